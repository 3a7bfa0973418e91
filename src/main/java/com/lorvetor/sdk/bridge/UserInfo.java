/*
 * AbsSDKPlugin.createUsdkUserInfo fills the package-private fields, which the login bundle reads;
 * outside the package only userId and token can be read.
 */
package com.lorvetor.sdk.bridge;

/**
 * The user that the SDK's backend verified, with what the login result carries to the game.
 */
public class UserInfo {

    String userId;
    String token;
    String sid;
    String userName;
    String userNickname;
    String unixTime;
    String ext;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
