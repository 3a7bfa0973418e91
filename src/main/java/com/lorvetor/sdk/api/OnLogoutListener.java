/*
 * Tells the game that the channel logged the user out.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

public interface OnLogoutListener {

    void onLogout(Bundle bundle);
}
