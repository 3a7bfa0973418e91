/*
 * Registers three process-wide XwSDK listeners when the application starts. They turn logout,
 * account deletion and account switch events into JSON messages for SDKUtils.SDK_ReceiveJson, in
 * the same "Key=Value" style as MainActivity. Registration happens once in Application.onCreate,
 * so these listeners also cover logouts that MainActivity.OnLogout starts without a listener of
 * its own.
 */
package com.tallerel.aar;

import android.os.Bundle;

import com.lorvetor.sdk.api.OnAccountDeleteListener;
import com.lorvetor.sdk.api.OnAccountSwitchListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.XwApplication;
import com.lorvetor.sdk.api.XwSDK;

import com.alibaba.fastjson.JSONObject;

public class MyApplication extends XwApplication {

    /**
     * Only a success message exists for logout, and the bundle contents are not read.
     */
    private OnLogoutListener mOnSdkLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=LogoutSucceed");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }
    };

    private OnAccountDeleteListener mOnAccountDeleteListener = new OnAccountDeleteListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AccountDeleteSucceed");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }

        // The failure carries no detail; the bundle is ignored.
        @Override
        public void onFailed(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AccountDeleteFailed");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }
    };

    private OnAccountSwitchListener mOnAccountSwitchListener = new OnAccountSwitchListener() {

        // Builds the same fields as a login success, with the same "0" defaults for the five
        // optional values and no default for userId or token. The message is tagged
        // AccountSwitchSucceed, so the game can tell a switch from a first login.
        @Override
        public void onSuccess(Bundle bundle) {
            String userId = bundle.getString("key_user_id");
            String token = bundle.getString("key_token");
            String sid = bundle.getString("key_sid");
            String userName = bundle.getString("key_user_name");
            String userNickName = bundle.getString("key_user_nickname");
            String unixTime = bundle.getString("key_unix_time");
            String ext = bundle.getString("key_ext");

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

            JSONObject json = SDKUtils.CompressJson(
                    "Name=AccountSwitchSucceed",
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
        public void onFailed(Bundle bundle) {
            JSONObject json = SDKUtils.CompressJson(
                    "Name=AccountSwitchFailed");
            SDKUtils.SDK_ReceiveJson(json.toString());
        }
    };

    @Override
    public void onCreate() {
        // super.onCreate runs before the listeners are set, so XwApplication's own startup
        // finishes first.
        super.onCreate();
        XwSDK.setOnSdkLogoutListener(mOnSdkLogoutListener);
        XwSDK.setOnAccountDeleteListener(mOnAccountDeleteListener);
        XwSDK.setOnAccountSwitchListener(mOnAccountSwitchListener);
    }
}
