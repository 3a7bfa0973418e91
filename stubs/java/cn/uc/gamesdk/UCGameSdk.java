// Stand-in for the channel's login and billing SDK, which is not available here. It answers each
// call with the channel's events, posted to the main thread to every registered receiver's
// @Subscribe method, and prints each call that carries data with its params. Billing answers
// unpaid unless a test's own call to userPays(true) says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {

    private static UCGameSdk sDefault = new UCGameSdk();

    private final Set<SDKEventReceiver> mReceivers = new CopyOnWriteArraySet<>();
    private boolean mInitialized;
    /**
     * The logged-in session, null when nobody is logged in.
     */
    private String mSid;
    private boolean mUserPays;
    private int mOrderCount;

    public static UCGameSdk defaultSdk() {
        return sDefault;
    }

    /**
     * A fresh process for the next test: no receivers, not initialised, nobody logged in, unpaid.
     */
    public static void reset() {
        sDefault = new UCGameSdk();
    }

    /**
     * Tests only: whether the user completes the next payments in the channel's pay screen.
     */
    public void userPays(boolean pays) {
        mUserPays = pays;
    }

    /**
     * The user switches to another channel account in the channel's own UI.
     */
    public void userSwitchAccount() {
        userSwitchAccount(UUID.randomUUID().toString().replace("-", ""));
    }

    public void userSwitchAccount(String sid) {
        if (mInitialized) {
            post(23, sid);
        }
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    /**
     * Event 1 when the game params hold a game id, else event 2.
     */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an activity");
        }
        Object gameParams = params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            mInitialized = true;
            post(1);
        } else {
            post(2, "gameId is missing: " + gameParams);
        }
    }

    /**
     * Event 4 with the new session's sid.
     */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        mSid = UUID.randomUUID().toString().replace("-", "");
        post(4, mSid);
    }

    /**
     * Event 13, or 14 when nobody is logged in.
     */
    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (mSid == null) {
            post(14);
        } else {
            mSid = null;
            post(13);
        }
    }

    /**
     * The user confirms the channel's exit dialog: event 15.
     */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        System.out.println("UCGameSdk.submitRoleData " + params);
    }

    /**
     * Opens the pay screen: an unpaid close is event 8 alone; a payment is event 7 with the new
     * order, then event 8.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        System.out.println("UCGameSdk.pay " + params);
        if (mUserPays) {
            OrderInfo order = new OrderInfo("UC" + System.currentTimeMillis() + (++mOrderCount),
                    String.valueOf(params.get("amount")), 101, "alipay");
            post(7, order);
            post(8, order);
        } else {
            post(8, (Object) null);
        }
    }

    /**
     * The game's answer to event 23; a success makes the switched sid the session.
     */
    public void switchAccountCallback(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        System.out.println("UCGameSdk.switchAccountCallback " + params);
        if (Boolean.TRUE.equals(params.get("success"))) {
            mSid = (String) params.get("sid");
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!mInitialized) {
            throw new AliNotInitException("the channel SDK is not initialised");
        }
        if (activity == null) {
            throw new AliLackActivityException("the call needs an activity");
        }
    }

    private void post(final int event, final Object... data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : mReceivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, Arrays.copyOf(data, method.getParameterCount()));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        }
                    }
                }
            }
        });
    }
}
