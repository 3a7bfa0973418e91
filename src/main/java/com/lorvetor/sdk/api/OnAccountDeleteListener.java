/*
 * Callbacks that tell the game how an account deletion it asked for ended.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

public interface OnAccountDeleteListener {

    void onSuccess(Bundle bundle);

    /**
     * The bundle carries "code" and "message".
     */
    void onFailed(Bundle bundle);
}
