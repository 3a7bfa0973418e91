package com.tallerel.aar;

import android.os.Process;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.tallerel.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * One test a job, through MainActivity and SDKUtils as Unity calls them.
 */
public class AppJobsTest extends AppTestBase {

    /**
     * A JSON fragment without braces, spliced between other fields. The channel is expected to get
     * these values under other keys: ServerId becomes zoneId and ServerName becomes zoneName.
     */
    private static final String ROLE = "\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"35\","
            + "\"ServerId\":\"s1\",\"ServerName\":\"One\"";

    @Test
    public void startShowsThePlayerAndInitialisesTheChannel() {
        // The Unity player view must be the first child of the content view.
        assertSame(mActivity.mUnityPlayer, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(mActivity, SDKUtils.context);
        boolean initialised = false;
        // The channel's init success shows only in the log under tag "XwSDK", so every entry is
        // ORed and one matching message is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XwSDK")) {
            initialised |= item.msg.equals("九游SDK初始化成功");
        }
        assertTrue(initialised);
    }

    @Test
    public void valuesAnswerFromManifestAndChannel() {
        assertEquals("1010", SDKUtils.SDK_GetJson("OnGetAppId"));
        assertEquals("tallerel-demo-key", SDKUtils.SDK_GetJson("OnGetAppKey"));
        assertEquals("false", SDKUtils.SDK_GetJson("OnGetDeleteAccountSupport"));
        assertEquals("true", SDKUtils.SDK_GetJson("OnGetSwitchAccountSupport"));
        // An unknown name answers an empty string, not null.
        assertEquals("", SDKUtils.SDK_GetJson("OnGetUnknown"));
    }

    @Test
    public void privacyAgreementIsKept() {
        // Agreement starts as "false" in every test, because each test builds a new activity, and
        // a sent OnAgreePrivacy turns the getter to "true".
        assertEquals("false", SDKUtils.SDK_GetJson("OnGetAgreePrivacy"));
        send("{\"Name\":\"OnAgreePrivacy\"}");
        assertEquals("true", SDKUtils.SDK_GetJson("OnGetAgreePrivacy"));
    }

    @Test
    public void deleteAccountSupportIsSent() {
        // A getter name is also accepted as a sent message; the answer then comes back to Unity as
        // GetDeleteAccountSupport with a Result field.
        send("{\"Name\":\"OnGetDeleteAccountSupport\"}");
        assertEquals("false", message("GetDeleteAccountSupport").getString("Result"));
    }

    @Test
    public void loginSucceedsWithBackendUser() {
        login();
        JSONObject login = message("LoginSucceed");
        // These match SdkBackend.verify. User ids are digits counting from 100001, the token is a
        // dashless UUID of 32 hex characters, and Ext carries the backend's uSdkExt, which holds
        // "uid".
        assertTrue(login.getString("UserId").matches("\\d+"));
        assertEquals(32, login.getString("Token").length());
        assertEquals(32, login.getString("Sid").length());
        assertTrue(login.getString("Ext").contains("uid"));
    }

    @Test
    public void logoutReachesUnity() {
        login();
        send("{\"Name\":\"OnLogout\"}");
        // message() asserts exactly one LogoutSucceed, so a repeated logout callback fails as
        // well.
        message("LogoutSucceed");
    }

    @Test
    public void channelAccountSwitchVerifiesTheNewAccount() {
        login();
        // The switch starts in the channel's UI, not from Unity, and settle waits for the new
        // account to be verified. The backend gives a repeated sid the same user id, so different
        // ids, for example 100001 then 100002, prove that a new account was verified.
        UCGameSdk.defaultSdk().userSwitchAccount();
        AppHost.settle();
        JSONObject switched = message("AccountSwitchSucceed");
        assertNotEquals(message("LoginSucceed").getString("UserId"), switched.getString("UserId"));
        assertTrue(output().contains("UCGameSdk.switchAccountCallback {success=true, sid="));
    }

    @Test
    public void roleDataReachesTheChannel() {
        for (String name : Arrays.asList("OnCreateRole", "OnEnterGame", "OnRoleInfoChange")) {
            // RolePower is sent but must not appear in the line. A count of three means each event
            // gave exactly one submitRoleData.
            send("{\"Name\":\"" + name + "\"," + ROLE + ",\"RolePower\":\"99\"}");
        }
        List<String> lines = Arrays.asList(output().split("\n"));
        assertEquals(3, lines.stream().filter(line -> line.matches(
                "UCGameSdk.submitRoleData \\{roleId=r1, roleName=Hero, roleLevel=35, roleCTime=\\d+, zoneId=s1, zoneName=One}")).count());
    }

    @Test
    public void paidOrderReachesUnity() {
        login();
        UCGameSdk.defaultSdk().userPays(true);
        send("{\"Name\":\"OnPay\",\"Orderid\":\"G1\",\"Price\":\"600\",\"Ext\":\"x\"," + ROLE
                + ",\"ProductId\":\"p1\",\"ProductName\":\"Gems\"}");
        // Price is in fen, so "600" becomes 6.00 (600/100=6, 600%100=0), and Ext becomes
        // callbackInfo. accountId is the backend's 12-character account, and sign is a
        // 32-character MD5. The port comes from the settings file, hence \d+.
        assertTrue(output().matches("(?s).*UCGameSdk.pay \\{callbackInfo=x, amount=6.00, notifyUrl=http://127.0.0.1:\\d+/pay/notify, "
                + "cpOrderId=G1, accountId=\\w{12}, signType=MD5, sign=\\w{32}}.*"));
        assertEquals("G1", message("PaySucceed").getString("Orderid"));
    }

    @Test
    public void rewardAdIsShownAndRewarded() {
        send("{\"Name\":\"OnShowRewardAd\",\"Position\":\"2\"}");
        // Each ad message must arrive once with Position 2, and indexOf of its first occurrence
        // must rise, so the five arrive in this order.
        int last = -1;
        for (String name : Arrays.asList("AdLoadSuccess", "AdShown", "AdComplete", "AdReward", "AdClosed")) {
            assertEquals("2", message(name).getString("Position"));
            int at = output().indexOf("\"Name\":\"" + name + "\"");
            assertTrue(name, at > last);
            last = at;
        }
    }

    @Test
    public void exitFinishesActivitiesAndKillsTheProcess() {
        send("{\"Name\":\"OnExitGame\"," + ROLE + "}");
        message("ExitGameSucceed");
        assertTrue(mActivity.isFinishing());
        // ShadowProcess records the kill rather than ending the JVM, so the test can still check
        // it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deleteAccountFailsOnThisChannel() {
        send("{\"Name\":\"OnDeleteAccount\"}");
        message("AccountDeleteFailed");
        // Exactly one failure message and no success message.
        assertFalse(output().contains("AccountDeleteSucceed"));
    }
}
