// Stand-in for the channel SDK's screen orientation (channel login/billing SDK, not available here).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT,
    LANDSCAPE
}
