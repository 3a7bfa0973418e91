// Stand-in for the Unity engine's player view (Unity, not available here): a plain view that takes
// the activity's lifecycle, focus, configuration and input calls, and prints each message sent to
// a Unity object as "object.method message".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Unity calls the named method on that GameObject in the running scene; this stub only prints
     * and reaches no game code.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + " " + message);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /**
     * The game takes every key and motion event.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
