/*
 * Receives the outcome of a login: a bundle of user credentials on success, or an error text on
 * failure.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * Login result. The success bundle carries key_user_id, key_token, key_sid, key_user_name,
 * key_user_nickname, key_unix_time and key_ext.
 */
public interface OnLoginListener {

    void onLoginSuccess(Bundle params);

    void onLoginFailed(String error);
}
