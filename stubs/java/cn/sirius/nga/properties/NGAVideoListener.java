// Stand-in for the ad SDK's video ad listener (ad SDK, not available here).
package cn.sirius.nga.properties;

public interface NGAVideoListener {

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCompletedAd();

    void onCloseAd();

    void onErrorAd(int code, String message);
}
