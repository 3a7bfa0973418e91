// Stand-in for the ad SDK's video ad request (ad SDK, not available here).
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {

    private final String appId;
    private final String posId;
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public NGAVideoListener getListener() {
        return listener;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }
}
