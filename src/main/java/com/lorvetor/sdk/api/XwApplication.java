/*
 * Calls XwSDK.init once per process start, right after the platform's own Application setup.
 */
package com.lorvetor.sdk.api;

import android.app.Application;

/**
 * The game's Application extends this, so the SDK and its channel plug-in are set up before any
 * activity starts.
 */
public class XwApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XwSDK.init(this);
    }
}
