/*
 * Tells the game whether a channel account switch worked, with the new credentials or an error.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

public interface OnAccountSwitchListener {

    /**
     * The bundle carries the new account's key_user_id and key_token.
     */
    void onSuccess(Bundle bundle);

    /**
     * The bundle carries "code" and "message".
     */
    void onFailed(Bundle bundle);
}
