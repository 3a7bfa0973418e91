/*
 * Static entry for reward video ads that hands each call to the plug-in XwSDK.init created, so
 * init must have run first.
 */
package com.lorvetor.sdk.api;

import android.app.Activity;

public class XwAdSDK {

    /**
     * Loads and shows the reward video of the game's ad position; every step reaches the listener.
     */
    public static void showRewardAd(Activity activity, int position, OnRewardVideoAdListener listener) {
        XwSDK.sPlugin.onShowRewardAd(activity, position, listener);
    }
}
