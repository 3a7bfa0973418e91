/*
 * Lets the game run its last work once the channel confirms the exit.
 */
package com.lorvetor.sdk.api;

public interface OnExitListener {

    /**
     * The channel confirmed the exit; the SDK kills the process right after this call.
     */
    void onSdkExit();
}
