// Stand-in for the ad SDK, not available here: an app id is all init needs, a load is ready at
// once on the main thread, and a shown video plays to its end.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDKFactory {

    private static final NGASDK SDK = new NGASDK() {

        private String mAppId;

        @Override
        public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
            Object appId = args.get("appId");
            if (appId == null || TextUtils.isEmpty(appId.toString())) {
                callback.fail(new IllegalArgumentException("appId is missing"));
                return;
            }
            mAppId = appId.toString();
            callback.success();
        }

        @Override
        public void loadAd(final NGAVideoProperties properties) {
            final NGAVideoListener listener = properties.getListener();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestAd();
                    if (mAppId == null || !mAppId.equals(properties.getAppId())) {
                        listener.onErrorAd(1, "the ad SDK is not initialised for app " + properties.getAppId());
                    } else if (TextUtils.isEmpty(properties.getPosId())) {
                        listener.onErrorAd(2, "no ad position id");
                    } else {
                        listener.onReadyAd(new Controller(listener));
                    }
                }
            });
        }
    };

    public static NGASDK getNGASDK() {
        return SDK;
    }

    private static class Controller implements NGAVideoController {

        private final NGAVideoListener mListener;
        private boolean mDone;

        Controller(NGAVideoListener listener) {
            mListener = listener;
        }

        @Override
        public void showAd() {
            if (mDone) {
                mListener.onErrorAd(3, "the ad was already shown or destroyed");
                return;
            }
            mDone = true;
            // Show, complete and close are all heard within showAd and onClickAd is never called,
            // while a real video ad reports these as it plays and the user acts.
            mListener.onShowAd();
            mListener.onCompletedAd();
            mListener.onCloseAd();
        }

        @Override
        public void destroyAd() {
            mDone = true;
        }
    }
}
