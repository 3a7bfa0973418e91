/*
 * Adds reward ads to the base plug-in: getAdInfo fetches the game's map from position to ad id
 * from the backend on a worker thread, and getAdCount and getAdId read that map from any thread
 * through a volatile field. Concrete plug-ins load and show the ad in onShowRewardAd.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.lorvetor.sdk.api.OnEventChainListener;
import com.lorvetor.sdk.api.OnRewardVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A channel plug-in that also shows ads. The SDK's backend holds the game's ad position ids.
 */
public abstract class AdAbsSDKPlugin extends AbsSDKPlugin {

    /**
     * Ad id by the game's position, null until the backend has answered.
     */
    private volatile JSONObject mAdIds;

    public AdAbsSDKPlugin(Context context) {
        super(context);
    }

    public abstract void onShowRewardAd(Activity activity, int position, OnRewardVideoAdListener listener);

    public void getAdInfo() {
        getAdInfo(null);
    }

    /**
     * Fetches the ad position ids again; the listener hears on the UI thread whether that worked.
     */
    public void getAdInfo(final OnEventChainListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false for a non-zero code, a reply without data or a thrown error, and in
                // each case the old ids are kept.
                boolean success = false;
                String message;
                try {
                    Map<String, Object> params = new HashMap<>();
                    // getAppId gives 0 when the manifest has no app id.
                    params.put("appId", getAppId());
                    JSONObject response = request("/ad/info", params);
                    if (response.optInt("code", -1) == 0) {
                        // Replaces the whole map with one volatile write, so readers see either
                        // the old map or the new one.
                        mAdIds = response.getJSONObject("data");
                        success = true;
                    }
                    message = response.optString("msg");
                } catch (IOException | JSONException e) {
                    message = "Ad info not available: " + e.getMessage();
                }
                debug("getAdInfo->success:" + success + ",message:" + message);
                // Without a listener, the result reaches only the debug log.
                if (listener != null) {
                    final boolean result = success;
                    final String resultMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onExecute(result, resultMessage);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * -1 until the ad info has arrived.
     */
    public int getAdCount() {
        JSONObject adIds = mAdIds;
        // Counts the positions, so a map with the keys "1" and "2" gives 2.
        return adIds == null ? -1 : adIds.length();
    }

    /**
     * The ad id of the game's position, or "" when it has none.
     */
    public String getAdId(int position) {
        JSONObject adIds = mAdIds;
        // A position with no entry, such as 7, gives "" because optString defaults to an empty
        // string.
        return adIds == null ? "" : adIds.optString(String.valueOf(position));
    }
}
