// Stand-in for the ad SDK's ad controller (ad SDK, not available here).
package cn.sirius.nga.properties;

public interface NGAdController {

    void showAd();
}
