// Stand-in for the ad SDK's entry (ad SDK, not available here).
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public interface NGASDK {

    /**
     * Needs a non-empty "appId" in args.
     */
    void init(Activity activity, Map<String, Object> args, InitCallback callback);

    /**
     * The listener hears onRequestAd, then onReadyAd with the ad's controller.
     */
    void loadAd(NGAVideoProperties properties);

    interface InitCallback {

        void success();

        void fail(Throwable throwable);
    }
}
