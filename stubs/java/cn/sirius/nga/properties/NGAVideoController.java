// Stand-in for the ad SDK's video ad controller (ad SDK, not available here).
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController {

    void destroyAd();
}
