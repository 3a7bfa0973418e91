/*
 * Static facade that keeps one plug-in in sPlugin and forwards lifecycle, login, pay, role and
 * exit calls to it. Every non-empty method reads sPlugin or sApplication, which only init sets, so
 * calling one before init throws NullPointerException. Login and pay store their listener on the
 * plug-in just before the call that reports to it. Account deletion and privacy consent are
 * handled here: the delete listener sits in a static field and the consent flag in
 * SharedPreferences.
 */
package com.lorvetor.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvetor.sdk.bridge.AdAbsSDKPlugin;
import com.lorvetor.sdk.plugin.JiuYouSDKPlugin;

/**
 * The game's entry to the SDK. Every call goes to the channel plug-in that init created.
 */
public class XwSDK {

    /**
     * Name of the SharedPreferences file; under KEY_AGREE_PRIVACY it holds the privacy consent.
     */
    private static final String PREFERENCES = "xw_sdk";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";

    private static Application sApplication;
    /**
     * Package-private so that XwAdSDK can reach it and the tests can replace it.
     */
    static AdAbsSDKPlugin sPlugin;
    private static OnAccountDeleteListener sOnAccountDeleteListener;

    /**
     * Order matters: the plug-in's constructor reads the settings and starts tracking activities,
     * then the application hook runs, then the channel init.
     */
    static void init(Application application) {
        sApplication = application;
        sPlugin = new JiuYouSDKPlugin(application);
        sPlugin.onApplicationCreate(application);
        sPlugin.onUSDKInit();
    }

    public static void onCreate(Activity activity) {
        sPlugin.onCreate(activity);
    }

    public static void onResume(Activity activity) {
        sPlugin.onResume(activity);
    }

    public static void onPause(Activity activity) {
        sPlugin.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        sPlugin.onDestroy(activity);
    }

    // The plug-ins have no hooks for these calls; the SDK tracks open activities by itself.

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        sPlugin.setOnSdkLogoutListener(listener);
    }

    public static void setOnAccountSwitchListener(OnAccountSwitchListener listener) {
        sPlugin.setOnAccountSwitchListener(listener);
    }

    public static void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
        sOnAccountDeleteListener = listener;
    }

    /**
     * The plug-in reads its single listener field only when it delivers a result, so a later
     * login's listener also receives an earlier login's pending result.
     */
    public static void login(Activity activity, OnLoginListener listener) {
        sPlugin.setOnLoginListener(listener);
        sPlugin.login(activity);
    }

    public static void logout(Activity activity) {
        sPlugin.logout(activity);
    }

    /**
     * No channel of this SDK deletes accounts: where the channel says it cannot, the game hears a
     * failure.
     */
    public static void deleteAccount(Activity activity) {
        // The failure has code -1 and a fixed text; when no listener is set, nothing is reported.
        if (!sPlugin.isDeleteAccountSupport(activity) && sOnAccountDeleteListener != null) {
            Bundle params = new Bundle();
            params.putInt("code", -1);
            params.putString("message", "This channel does not support deleting accounts.");
            sOnAccountDeleteListener.onFailed(params);
        }
    }

    public static boolean isDeleteAccountSupport(Activity activity) {
        return sPlugin.isDeleteAccountSupport(activity);
    }

    public static boolean isSwitchAccountSupport(Activity activity) {
        return sPlugin.isSwitchAccountSupport(activity);
    }

    /**
     * Stays false until agreePrivacy has run for this install, because the default is false.
     */
    public static boolean isAgreePrivacy() {
        return sApplication.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void agreePrivacy() {
        // apply writes to disk in the background, but isAgreePrivacy in the same process reads
        // true at once from the in-memory preferences.
        sApplication.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AGREE_PRIVACY, true).apply();
    }

    public static void onRoleCreate(RoleInfo roleInfo) {
        sPlugin.onRoleCreate(roleInfo);
    }

    public static void onEnterGame(RoleInfo roleInfo) {
        sPlugin.onEnterGame(roleInfo);
    }

    public static void onRoleInfoChange(RoleInfo roleInfo) {
        sPlugin.onRoleInfoChange(roleInfo);
    }

    public static void exitSdk(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        sPlugin.exit(activity, roleInfo, listener);
    }

    /**
     * The SDK's backend creates the order and signs the channel's pay data, then the plug-in pays.
     */
    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        // As with login, the listener goes onto the plug-in first; createOrder then does its
        // network work on its own thread.
        sPlugin.setOnPayListener(listener);
        sPlugin.createOrder(activity, payInfo);
    }
}
