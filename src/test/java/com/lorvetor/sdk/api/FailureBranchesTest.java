/*
 * Robolectric tests that drive the SDK through inherited helpers such as send, login and message,
 * and check the failure paths: a refused channel init, an unreachable backend, the pay rules, a
 * refused account switch, missing ad ids, a missing ad app id or permission, and a role level that
 * is not a number.
 */
package com.lorvetor.sdk.api;

import android.Manifest;
import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.lorvetor.sdk.permission.PermissionActivity;
import com.lorvetor.sdk.plugin.JiuYouSDKPlugin;
import com.tallerel.aar.AppTestBase;
import com.tallerel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The failure branches the jobs rest on, and the plug-in's own rules.
 */
public class FailureBranchesTest extends AppTestBase {

    /**
     * A game pay request; its price 100 and ext "e" show up in the channel pay call as amount=1.00
     * and callbackInfo=e.
     */
    private static final String PAY = "{\"Name\":\"OnPay\",\"Orderid\":\"G2\",\"Price\":\"100\",\"Ext\":\"e\","
            + "\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\",\"ServerName\":\"One\","
            + "\"ProductId\":\"p1\",\"ProductName\":\"Gems\"}";

    /**
     * Starts a plug-in as XwSDK.init does, with other params.
     */
    private void startPlugin(final String params) {
        // Takes the place of XwSDK.init with only getSDKParams overridden, so a test can leave out
        // keys such as gameId or adAppId; onUSDKInit is not called.
        XwSDK.sPlugin = new JiuYouSDKPlugin(mApplication) {
            @Override
            public String getSDKParams() {
                return params;
            }
        };
        XwSDK.sPlugin.onApplicationCreate(mApplication);
        AppHost.settle();
    }

    private void showAd(String position) {
        send("{\"Name\":\"OnShowRewardAd\",\"Position\":\"" + position + "\"}");
    }

    @Test
    public void loginFailsWhenTheChannelRefusesInit() {
        // The settings have no gameId, and the test expects exactly one login failure and no
        // success.
        startPlugin("{\"adAppId\":\"ad2001\"}");
        XwSDK.onCreate(mActivity);
        AppHost.settle();
        login();
        assertEquals(1, messages("LoginFail").size());
        assertTrue(messages("LoginSucceed").isEmpty());
    }

    @Test
    public void backendOutOfReachFailsLoginPayAndAds() throws IOException {
        login();
        // The backend is stopped after a good login, so pay, a second login and an ad load each
        // take their network-failure path; finally starts it again for the other tests.
        AppHost.stopBackend();
        try {
            send(PAY);
            message("PayFail");
            login();
            message("LoginFail");
            startPlugin("{\"gameId\":\"2001\",\"adAppId\":\"ad2001\"}");
            showAd("1");
            // Ad load failures report the error code -1 as text.
            assertEquals("-1", message("AdLoadFailed").getString("ErrCode"));
        } finally {
            AppHost.startBackend();
        }
    }

    @Test
    public void payFailsOrStaysSilentByTheRules() {
        send(PAY);
        message("PayFail");
        // Calling pay directly with an empty PayInfo, without createOrder, must also fail, which
        // makes two failures.
        XwSDK.sPlugin.pay(mActivity, new PayInfo());
        AppHost.settle();
        assertEquals(2, messages("PayFail").size());
        login();
        send(PAY);
        // Once logged in, the order reaches the channel's pay call, and neither another failure
        // nor a success message may appear.
        assertTrue(output().contains("UCGameSdk.pay {callbackInfo=e, amount=1.00,"));
        assertEquals(2, messages("PayFail").size());
        assertTrue(messages("PaySucceed").isEmpty());
    }

    @Test
    public void switchWithARefusedSidFails() {
        login();
        // A switch with an empty sid must fail, with the switch callback showing success=false.
        UCGameSdk.defaultSdk().userSwitchAccount("");
        AppHost.settle();
        message("AccountSwitchFailed");
        assertTrue(output().contains("UCGameSdk.switchAccountCallback {success=false, sid=, account_id=}"));
    }

    @Test
    public void adLoadFailsWithoutIdAppIdOrPermission() {
        // Position 7 is expected to have no ad id, so the load fails with code -1.
        showAd("7");
        assertEquals("-1", message("AdLoadFailed").getString("ErrCode"));

        // With the phone-state permission denied, showing an ad opens PermissionActivity; a -1
        // result (denied) must close it and add a second load failure.
        shadowOf(mApplication).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        showAd("1");
        Activity asking = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        AppHost.settle();
        assertTrue(asking.isFinishing());
        assertEquals(2, messages("AdLoadFailed").size());

        // Settings without adAppId must give a third load failure and no shown ad.
        startPlugin("{\"gameId\":\"2001\"}");
        showAd("1");
        assertEquals(3, messages("AdLoadFailed").size());
        assertTrue(messages("AdShown").isEmpty());
    }

    @Test
    public void roleWithANonNumericLevelIsNotSubmitted() {
        // RoleLevel "high" is not a number, so no role submission may appear in the output.
        send("{\"Name\":\"OnEnterGame\",\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"high\","
                + "\"ServerId\":\"s1\",\"ServerName\":\"One\",\"RolePower\":\"9\"}");
        assertFalse(output().contains("UCGameSdk.submitRoleData"));
    }
}
