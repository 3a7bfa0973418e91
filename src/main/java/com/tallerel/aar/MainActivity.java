/*
 * Hosts a UnityPlayer view as the whole screen and bridges it to XwSDK for login, payment,
 * account, role reporting and rewarded video ads. Public On* methods take requests from the game
 * side and call XwSDK or XwAdSDK. Results come back through the listener fields, which flatten
 * each outcome into "Key=Value" strings, pass them to SDKUtils.CompressJson and hand the JSON text
 * to SDKUtils.SDK_ReceiveJson. Lifecycle, focus, configuration, memory and input callbacks are
 * forwarded to the UnityPlayer, to XwSDK, or to both. The one piece of mutable state, mAdPosition,
 * is written by OnShowRewardAd and read by every ad callback.
 */
package com.tallerel.aar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.OnRewardVideoAdListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.XwAdSDK;
import com.lorvetor.sdk.api.XwSDK;

import com.alibaba.fastjson.JSONObject;

public class MainActivity extends Activity {

    /**
     * Assigned in onCreate and set as the content view; every lifecycle and input override below
     * dereferences it and relies on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * One field serves all ads, so callbacks report whatever position was stored last: calling
     * OnShowRewardAd(1) and then OnShowRewardAd(2) before the first ad closes makes the first ad's
     * AdClosed message carry Position=2.
     */
    private int mAdPosition = 0;

    /**
     * Passed to XwSDK.login by OnLogin; turns the SDK's result bundle into a LoginSucceed or
     * LoginFail message.
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(Bundle params) {
            String userId = params.getString("key_user_id");
            String token = params.getString("key_token");
            String sid = params.getString("key_sid");
            String userName = params.getString("key_user_name");
            String userNickName = params.getString("key_user_nickname");
            String unixTime = params.getString("key_unix_time");
            String ext = params.getString("key_ext");

            // Only these five values are replaced by "0" when null or empty, so a missing nickname
            // gives UserNickname=0. userId and token are not defaulted, so a null one is
            // concatenated as the text null.
            if (sid == null || sid.length() == 0) {
                sid = "0";
            }
            if (userName == null || userName.length() == 0) {
                userName = "0";
            }
            if (userNickName == null || userNickName.length() == 0) {
                userNickName = "0";
            }
            if (unixTime == null || unixTime.length() == 0) {
                unixTime = "0";
            }
            if (ext == null || ext.length() == 0) {
                ext = "0";
            }

            // Name tags the message type; each further argument is one "Key=Value" string carrying
            // a field of the account data.
            JSONObject json = SDKUtils.CompressJson(
                    "Name=LoginSucceed",
                    "UserId=" + userId,
                    "Token=" + token,
                    "Sid=" + sid,
                    "UserName=" + userName,
                    "UserNickname=" + userNickName,
                    "UnixTime=" + unixTime,
                    "Ext=" + ext);
            SDKUtils.SDK_ReceiveJson(json.toString());

        }

        @Override
        public void onLoginFailed(String error) {
            // The error text is not forwarded; the game side only learns that login failed.
            JSONObject json = SDKUtils.CompressJson(
                    "Name=LoginFail");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }
    };

    /**
     * Passed to XwSDK.pay by OnPay; each of the three callbacks sends one message, named
     * PaySucceed, PayFail or PayCancel.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {

        @Override
        public void onPaySuccess(Bundle bundle) {
            // On success only the order id from the SDK bundle is reported, under the key Orderid.
            String orderId = bundle.getString("key_order_id");
            JSONObject json = SDKUtils.CompressJson(
                    "Name=PaySucceed",
                    "Orderid=" + orderId);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onPayFailed(String error) {
            // As with login, the error string is dropped.
            JSONObject json = SDKUtils.CompressJson(
                    "Name=PayFail");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onPayCancel() {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=PayCancel");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }
    };

    /**
     * Passed to XwAdSDK.showRewardAd by OnShowRewardAd. Every callback tags its message with
     * mAdPosition rather than anything from the bundle, and the two failure callbacks add the
     * numeric code and the message text.
     */
    private OnRewardVideoAdListener mOnRewardVideoAdListener = new OnRewardVideoAdListener() {

        @Override
        public void onAdLoadSuccess(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdLoadSuccess",
                    "Position=" + mAdPosition);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdLoadFailed(int errCode, String errMsg, Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdLoadFailed",
                    "Position=" + mAdPosition,
                    "ErrCode=" + errCode,
                    "ErrMsg=" + errMsg);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdShown(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdShown",
                    "Position=" + mAdPosition);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdError(int errCode, String errMsg, Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdError",
                    "Position=" + mAdPosition,
                    "ErrCode=" + errCode,
                    "ErrMsg=" + errMsg);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdClicked(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdClicked",
                    "Position=" + mAdPosition);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdClosed(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdClosed",
                    "Position=" + mAdPosition);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdComplete(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdComplete",
                    "Position=" + mAdPosition);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        @Override
        public void onAdReward(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AdReward",
                    "Position=" + mAdPosition);
            SDKUtils.SDK_ReceiveJson(json.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    // Window features must be requested before any content is added, so this call precedes
	    // super.onCreate and setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // XwSDK receives the activity before the UnityPlayer is built, and SDKUtils is initialised
        // last, after the player exists and is the content view.
        XwSDK.onCreate(this);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        SDKUtils.InitUtils(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        XwSDK.onNewIntent(this, intent);
        // Replaces the stored intent so that later getIntent calls return the newest one; XwSDK
        // handles it first.
        setIntent(intent);
    }


    @Override
    protected void onDestroy() {
        XwSDK.onDestroy(this);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // onPause and onResume both call super first, then notify XwSDK, then pause or resume the
        // player.
        super.onPause();
        XwSDK.onPause(this);
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XwSDK.onResume(this);
        mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        XwSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XwSDK.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XwSDK.onStop(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level reaches the player; every other trim level is left to
        // the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onBackPressed() {
        // The framework's default back handling runs before XwSDK is told about the press.
        super.onBackPressed();
        XwSDK.onBackPressed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not filtered, so XwSDK sees the result of every request after the
        // framework has.
        XwSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character events go straight to the player. All other events take the normal
        // dispatch path, which can end in the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * These key and motion overrides return the player's answer and never call super, so the
     * Activity's own handling of these events is never invoked.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * 1211 is returned only if the manifest lookup fails or there is no meta-data. If meta-data
     * exists but lacks "tallerel_appid", Bundle.getInt gives 0 instead.
     */
    public int OnGetAppId() {
        int appId = 1211;
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled in; without the flag the
            // bundle is null and the default is returned.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                appId = metaData.getInt("tallerel_appid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * The placeholder is returned only when the lookup fails or there is no meta-data. A meta-data
     * bundle without "tallerel_appkey" makes getString return null, which replaces the placeholder.
     */
    public String OnGetAppKey() {
        String appkey = "YOUR_APP_KEY";
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                appkey = metaData.getString("tallerel_appkey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    public boolean OnGetDeleteAccountSupport(){
        // Answers synchronously; OnDeleteAccountSupport below reports the same answer as a message
        // instead.
        return XwSDK.isDeleteAccountSupport(this);
    }

    public boolean OnGetSwitchAccountSupport(){
        return XwSDK.isSwitchAccountSupport(this);
    }

    public boolean OnGetAgreePrivacy() {
        return XwSDK.isAgreePrivacy();
    }

    public void OnDeleteAccountSupport() {
        // The boolean is concatenated into the string, so the message carries Result=true or
        // Result=false.
        JSONObject json = SDKUtils.CompressJson(
                "Name=GetDeleteAccountSupport",
                "Result=" + XwSDK.isDeleteAccountSupport(this));
        SDKUtils.SDK_ReceiveJson(json.toString());
    }

    public void OnLogin() {
        // Returns nothing; the outcome arrives later through mOnLoginListener.
        XwSDK.login(this, mOnLoginListener);
    }

    public void OnLogout() {
        // No listener is passed here; a LogoutSucceed message depends on the listener registered
        // in MyApplication.
        XwSDK.logout(this);
    }

    public void OnDeleteAccount() {
        // The outcome is reported through the account-delete listener registered in MyApplication.
        XwSDK.deleteAccount(this);
    }

    public void OnAgreePrivacy() {

        // runOnUiThread runs the task at once if the caller is already on the UI thread and queues
        // it otherwise.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XwSDK.agreePrivacy();
            }
        });
    }

    /**
     * OnCreateRole, OnEnterGame and OnRoleInfoChange build the same six-field RoleInfo and differ
     * only in the XwSDK event they report.
     */
    public void OnCreateRole(String roleId, String roleName, String roleLevel, String serverId, String serverName, String rolePower) {
        RoleInfo info = new RoleInfo();
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setRolePower(rolePower);
        XwSDK.onRoleCreate(info);
    }

    public void OnEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName, String rolePower) {
        RoleInfo info = new RoleInfo();
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setRolePower(rolePower);
        XwSDK.onEnterGame(info);
    }

    public void OnRoleInfoChange(String roleId, String roleName, String roleLevel, String serverId, String serverName, String rolePower) {
        RoleInfo info = new RoleInfo();
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setRolePower(rolePower);
        XwSDK.onRoleInfoChange(info);
    }

    /**
     * Takes no role power, so that field of RoleInfo is never set here.
     */
    public void OnExitGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        RoleInfo info = new RoleInfo();
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setServerId(serverId);
        info.setServerName(serverName);
        // ExitGameSucceed is sent only when the SDK calls onSdkExit; if the SDK never calls it, no
        // message is sent.
        XwSDK.exitSdk(this, info, new OnExitListener() {
            @Override
            public void onSdkExit() {
                JSONObject json = SDKUtils.CompressJson(
                        "Name=ExitGameSucceed");
                SDKUtils.SDK_ReceiveJson(json.toString());
            }
        });
    }

    /**
     * price goes to PayInfo unchanged as an int, and the payment outcome arrives asynchronously
     * through mOnPayListener.
     */
    public void OnPay(String orderId, int price, String serverId, String serverName, String roleId, String roleName, String roleLevel, String ext, String productId, String productName) {
        PayInfo info = new PayInfo();
        info.setPrice(price);
        info.setOrderId(orderId);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setProductId(productId);
        info.setProductName(productName);
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setExt(ext);
        XwSDK.pay(this, info, mOnPayListener);
    }

    public void OnShowRewardAd(int position) {
        // Stored before the ad is requested, so the callbacks fired by this request can label
        // their messages with it.
        mAdPosition = position;
        final Activity activity = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parameter is read directly here, so the SDK gets this call's position even
                // if mAdPosition has been overwritten by the time the runnable runs.
                XwAdSDK.showRewardAd(activity, position, mOnRewardVideoAdListener);
            }
        });
    }
}
