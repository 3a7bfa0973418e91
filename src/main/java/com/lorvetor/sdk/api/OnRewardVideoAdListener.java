/*
 * Follows one reward video through load, show, click, completion, reward and close; load and show
 * errors carry a code and a text.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

public interface OnRewardVideoAdListener {

    void onAdLoadSuccess(Bundle bundle);

    void onAdLoadFailed(int errCode, String errMsg, Bundle bundle);

    void onAdShown(Bundle bundle);

    void onAdError(int errCode, String errMsg, Bundle bundle);

    void onAdClicked(Bundle bundle);

    void onAdClosed(Bundle bundle);

    void onAdComplete(Bundle bundle);

    void onAdReward(Bundle bundle);
}
