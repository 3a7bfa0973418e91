/*
 * Connects a game to a channel SDK (UCGameSdk) for init, login, logout, payment, role reporting,
 * account switching and exit, and to an ad SDK (NGASDK) for rewarded video. Calls go out through
 * UCGameSdk.defaultSdk(), and results come back through the eventReceiver subscriber. That
 * subscriber updates mJYInitStatus, runs the stored login chain listener, starts token
 * verification with the game server on a background thread, or passes pay, logout, switch and exit
 * results to the parent plugin's notify methods and listeners. Login goes through initChannelSDK,
 * so the channel login call is made only after initialization has succeeded. Rewarded ads first
 * resolve a slot id, check permissions, initialize the ad SDK, then load; the NGAVideoListener
 * queues the ready controller, shows it at once and forwards its events to the game's listener.
 */
package com.lorvetor.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.uc.gamesdk.UCGameSdk;

import com.lorvetor.sdk.api.OnEventChainListener;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnRewardVideoAdListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.AdAbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.permission.OnPermissionListener;
import com.lorvetor.sdk.permission.PermissionActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK源自定义渠道SDK插件实现类
 */
public class JiuYouSDKPlugin extends AdAbsSDKPlugin {

    /**
     * 渠道SDK的初始化状态值
     */
    private int mJYInitStatus = -1;
    /**
     * 第三方广告SDK初始化状态
     */
    private AdSDKInitStatus mAdSDKInitStatus = AdSDKInitStatus.UN_INIT;

    /**
     * Ad app id read from the "adAppId" key of the SDK params in onApplicationCreate.
     * onShowRewardAd refuses to show anything while it is empty, and it is passed to both the ad
     * SDK init and every load.
     */
    private String mAdAppId;
    /**
     * Channel game id parsed from the "gameId" string. It stays 0 when the key is missing or
     * empty, and it is copied into ParamInfo each time the channel SDK is initialized.
     */
    private int mGameId;


    /**
     * Saved by exit() and called from the exit-success event just before the process is killed;
     * each exit call replaces it.
     */
    private OnExitListener mOnExitListener;
    /**
     * 登录链式改造监听器
     */
    private OnEventChainListener mOnLoginEventChainListener;
    /**
     * 当前登陆成功的用户账号ID
     */
    private String mCacheAccountId;
    /**
     * Set by the order-created event and cleared at the start of each pay(). The pay-page-closed
     * event reports success only when this is true.
     */
    private boolean mIsReceiveJYOrderCallback;

    /**
     * 广告权限
     */
    private String[] mAdPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Controller of the most recently readied video. loadAd destroys it before requesting a new
     * ad, and onCloseAd clears it so that loadAd skips an ad that has already closed.
     */
    private NGAVideoController mNGAVideoController;
    /**
     * Game listener for the current ad request, set only after permissions are granted. Every
     * NGAVideoListener callback checks it for null because it is absent until then.
     */
    private OnRewardVideoAdListener mCpRewardVideoAdListener;
    /**
     * Thread-safe FIFO of ready controllers: onReadyAd offers each one and showAd polls the
     * oldest, so a queued controller is handed out by showAd at most once.
     */
    private final Queue<NGAdController> mControllerQueue = new ConcurrentLinkedQueue<>();
    /**
     * Single listener attached to every load request. It turns ad SDK events into calls on
     * mCpRewardVideoAdListener and always passes null as the extra argument.
     */
    private final NGAVideoListener mAdListener = new NGAVideoListener() {

        @Override
        public void onCompletedAd() {
            debug("九游广告SDK->onCompletedAd");
            if (null != mCpRewardVideoAdListener) {
                // Finishing a video counts as earning the reward, so the game receives
                // onAdComplete followed by onAdReward from this one event.
                mCpRewardVideoAdListener.onAdComplete(null);
                mCpRewardVideoAdListener.onAdReward(null);
            }
        }

        @Override
        public void onShowAd() {
            debug("九游广告SDK->onShowAd");
            if (null != mCpRewardVideoAdListener) {
                mCpRewardVideoAdListener.onAdShown(null);
            }
        }

        @Override

        public void onClickAd() {
            debug("九游广告SDK->onClickAd");
            if (null != mCpRewardVideoAdListener) {
                mCpRewardVideoAdListener.onAdClicked(null);
            }
        }

        @Override
        public void onCloseAd() {
            debug("九游广告SDK->onCloseAd");
            // Dropping the reference after close means the next loadAd does not call destroyAd on
            // this controller.
            mNGAVideoController = null;
            if (null != mCpRewardVideoAdListener) {
                mCpRewardVideoAdListener.onAdClosed(null);
            }
        }

        @Override
        public void onErrorAd(int code, String message) {
            debug("九游广告SDK->onErrorAd->code:" + code + ",message:" + message);
            if (null != mCpRewardVideoAdListener) {
                // The ad SDK's error code and message are passed on unchanged.
                mCpRewardVideoAdListener.onAdError(code, message, null);
            }
        }

        @Override
        public void onRequestAd() {
            debug("九游广告SDK->onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            debug("九游广告SDK->onReadyAd");
            if (null != mCpRewardVideoAdListener) {
                mCpRewardVideoAdListener.onAdLoadSuccess(null);
            }
            // The controller is both queued and kept as mNGAVideoController, and showAd
            // immediately polls it back out, so a ready ad is displayed as soon as it loads
            // instead of waiting for a separate show request.
            mControllerQueue.offer(controller);
            mNGAVideoController = (NGAVideoController) controller;
            showAd();
        }
    };

    /**
     * Lifecycle of the ad SDK init. onShowRewardAd starts init from UN_INIT or INIT_FAil and loads
     * directly on INIT_SUCCESS; while the state is INIT_ING, neither branch runs.
     */
    public enum AdSDKInitStatus {
        /**
         * 未初始化
         */
        UN_INIT,
        /**
         * 初始化中
         */
        INIT_ING,
        /**
         * 初始化成功
         */
        INIT_SUCCESS,
        /**
         * 初始化失败
         */
        INIT_FAil
    }

    /**
     * 渠道SDK的初始化状态
     */
    public interface JYInitStatus {
        /**
         * 未初始化
         */
        int UN_INIT = -1;

        /**
         * 初始化中
         */
        int INIT_ING = 0;
        /**
         * 初始化成功
         */
        int INIT_SUCCESS = 1;
        /**
         * 初始化失败
         */
        int INIT_FAIL = 2;
    }

    /**
     * Only hands the context to AdAbsSDKPlugin; the ids are read later in onApplicationCreate.
     */
    public JiuYouSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
        // Params are parsed only when MainProcessUtil reports the main process, so other processes
        // of the app neither read the ids nor call getAdInfo.
        if (MainProcessUtil.isMainProcess(application)) {
            String sdkParams = getSDKParams();
            try {
                JSONObject jsonObject = new JSONObject(sdkParams);
                // The empty default lets a missing gameId fall through to 0 instead of throwing;
                // for example {"gameId":"123"} gives 123 and {} gives 0.
                String gameIdStr = jsonObject.optString("gameId", "");
                mGameId = !TextUtils.isEmpty(gameIdStr) ? Integer.parseInt(gameIdStr) : 0;
                // Without a default, optString returns an empty string for an absent key, which
                // onShowRewardAd treats as "ad app id not set".
                mAdAppId = jsonObject.optString("adAppId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getAdInfo();
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        // Initializes the channel SDK with no chain listener, so the init result only updates
        // mJYInitStatus. A later login then finds INIT_SUCCESS and goes straight on.
        initChannelSDK(activity, null);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
    }

    @Override
    public void onRoleCreate(RoleInfo roleInfo) {
        debug("角色创建");
        // All three role events send the same fields through submitRoleInfo, using the activity
        // currently tracked by the parent plugin.
        submitRoleInfo(getCurrentActivity(), roleInfo);
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        debug("进入游戏");
        submitRoleInfo(getCurrentActivity(), roleInfo);
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        debug("角色信息变化");
        submitRoleInfo(getCurrentActivity(), roleInfo);
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        // Login is chained behind initialization. This listener runs either at once, when init
        // already succeeded, or later from the init success or failure event, and only a
        // successful init leads to the channel login call. The login outcome itself arrives later
        // through the eventReceiver's login events.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean success, String message) {
                if (success) {
                    try {
                        //登录获取授权码
                        UCGameSdk.defaultSdk().login(activity, null);
                    } catch (AliLackActivityException | AliNotInitException e) {
                        e.printStackTrace();
                        debug("九游SDK登录异常->" + e.getMessage());
                        // Exceptions thrown synchronously by the login call are reported as a
                        // login failure with a prefixed message.
                        notifyLoginFailed("[渠道]登录失败->" + e.getMessage());
                    }
                } else {
                    // The init failure text from initChannelSDK or the init-failed event becomes
                    // the login failure reason.
                    notifyLoginFailed(message);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        try {
            // The logout outcome comes later from the logout events in eventReceiver. Only
            // synchronous exceptions are handled here, by showing a message, with no listener
            // callback.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            debug("九游SDK退出账号异常." + e.getMessage());
            showMsg("退出账号失败." + e.getMessage());
        }
    }

    @Override
    public String createPayInfoJson(PayInfo payInfo) {
        //携带当前登录的渠道账号ID
        if (!TextUtils.isEmpty(mCacheAccountId)) {
            // Only the account id cached after token verification is included, for example
            // {"accountId":"u1"}. With no cached id the method returns null.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("accountId", mCacheAccountId);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when no account id is cached or building the JSON failed.
        return null;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");
        // Cleared first so that an order-created event from an earlier payment cannot make this
        // payment's page-close count as success.
        mIsReceiveJYOrderCallback = false;
        String serverPayData = payInfo.getServerPayData();
        // Payment needs server-prepared data; without it the call fails at once and the channel
        // SDK is never invoked.
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }
        try {
            // Every field except signType is copied as-is from the server JSON, and a missing key
            // becomes an empty string through optString. The sign is taken as the server computed
            // it, not calculated here.
            JSONObject jsonObject = new JSONObject(serverPayData);
            SDKParams sdkParams = new SDKParams();
            //游戏服务端回传信息
            sdkParams.put("callbackInfo", jsonObject.optString("callbackInfo"));
            //商品金额
            sdkParams.put("amount", jsonObject.optString("amount"));
            //支付结果通知地址
            sdkParams.put("notifyUrl", jsonObject.optString("notifyUrl"));
            //游戏订单号
            sdkParams.put("cpOrderId", jsonObject.optString("cpOrderId"));
            //渠道账号ID
            sdkParams.put("accountId", jsonObject.optString("accountId"));
            //固定传“MD5”
            sdkParams.put("signType", "MD5");
            sdkParams.put("sign", jsonObject.optString("sign"));
            //发起支付调用
            debug("九游SDK支付参数->sdkParams->" + sdkParams.toString());
            // The outcome is not returned here; the order-created and pay-page-closed events
            // decide whether notifyPaySuccess is called.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (JSONException | AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            debug("九游SDK支付异常." + e.getMessage());
            // The failure text includes the exception message when there is one, otherwise it is
            // just the fixed prefix.
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ?
                    "支付失败." + e.getMessage() : "支付失败.");
        }
    }

    @Override
    public void onShowRewardAd(final Activity activity, final int position, final OnRewardVideoAdListener listener) {
        final int adCount = getAdCount();
        debug("onShowRewardAd->position:" + position + ",adCount:" + adCount);
        // Checked before anything else, so a missing ad app id fails even before ad info or
        // permissions are looked at.
        if (TextUtils.isEmpty(mAdAppId)) {
            debug("未设置广告appId，无法展示广告");
            if (listener != null) {
                listener.onAdLoadFailed(-1, "未设置广告appId，无法展示广告", null);
            }
            return;
        }
        if (adCount == -1) {
            // After ad info is fetched, the same request is retried from the top with the same
            // activity, position and listener. A fetch failure goes to the listener with the
            // fetcher's message.
            getAdInfo(new OnEventChainListener() {
                @Override
                public void onExecute(boolean success, String message) {
                    if (success) {
                        onShowRewardAd(activity, position, listener);
                    } else {
                        if (listener != null) {
                            debug(message);
                            listener.onAdLoadFailed(-1, message, null);
                        }
                    }
                }
            });
        } else {
            // The position is mapped to a slot id. An empty result fails the request without
            // touching permissions or the ad SDK.
            final String adId = getAdId(position);
            if (TextUtils.isEmpty(adId)) {
                debug("未匹配到广告位ID");
                if (listener != null) {
                    listener.onAdLoadFailed(-1, "未匹配到广告位ID", null);
                }
            } else {
                debug("匹配到的广告位ID：" + adId);
                debug("开始检查权限->" + Arrays.toString(mAdPermissions));
                // The ad SDK is initialized and loaded only from the granted callback; a denial
                // reports a load failure instead.
                PermissionActivity.checkAndRequestPermissions(activity, mAdPermissions, false, new OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        debug("已允许所需权限");
                        // The game listener is adopted only here, so ad events go to the listener
                        // of the latest request that passed the permission check.
                        mCpRewardVideoAdListener = listener;
                        // A failed init is retried on the next request, because INIT_FAil is
                        // handled like UN_INIT.
                        if (mAdSDKInitStatus == AdSDKInitStatus.UN_INIT || mAdSDKInitStatus == AdSDKInitStatus.INIT_FAil) {
                            debug("开始初始化九游广告SDK");
                            // Marked before init starts so that a second request does not start
                            // another init. A request that arrives in this state matches neither
                            // branch and ends without any callback.
                            mAdSDKInitStatus = AdSDKInitStatus.INIT_ING;
                            Map<String, Object> args = new HashMap<>();
                            args.put("appId", mAdAppId);
                            // getIsDebug is compared with the string "1"; any other value, such as
                            // "0", turns debug mode off.
                            args.put("debugMode", getIsDebug().equals("1"));
                            NGASDKFactory.getNGASDK().init(activity, args, new NGASDK.InitCallback() {
                                @Override
                                public void success() {
                                    debug("九游广告SDK初始化成功");
                                    mAdSDKInitStatus = AdSDKInitStatus.INIT_SUCCESS;
                                    // The request that started init loads its own slot once init
                                    // succeeds; its activity and adId are captured by this
                                    // callback.
                                    loadAd(activity, adId);
                                }

                                @Override
                                public void fail(Throwable throwable) {
                                    // The status moves to INIT_FAil so that the next request
                                    // retries init.
                                    throwable.printStackTrace();
                                    debug("九游广告SDK初始化失败->" + throwable.getMessage());
                                    mAdSDKInitStatus = AdSDKInitStatus.INIT_FAil;
                                    if (listener != null) {
                                        listener.onAdLoadFailed(-1, "九游广告SDK初始化失败。", null);
                                    }
                                }
                            });
                        } else if (mAdSDKInitStatus == AdSDKInitStatus.INIT_SUCCESS) {
                            debug("初始化九游广告SDK已初始化成功");
                            loadAd(activity, adId);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        debug("已拒绝所需权限");
                        // A denial produces both a message to the user and a failure callback.
                        showMsg("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
                        if (listener != null) {
                            listener.onAdLoadFailed(-1, "已拒绝所需权限。", null);
                        }
                    }
                });
            }
        }


    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        debug("退出");
        try {
            // Stored before the call because the channel SDK reports the exit through the
            // exit-success event, which calls this listener.
            mOnExitListener = listener;
            // If the user cancels, the exit-canceled event only logs, so the listener is not
            // called in that case.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            debug("九游SDK退出账号异常." + e.getMessage());
            showMsg("退出账号失败." + e.getMessage());
        }
    }

    @Override
    public boolean isDeleteAccountSupport(Activity activity) {
        //不支持注销账号
        return false;
    }

    @Override
    public boolean isSwitchAccountSupport(Activity activity) {
        // Switching is reported as supported, but it is started only by the channel SDK through
        // its switch-request event.
        return true;
    }

    @Override
    public void switchAccount(Activity activity) {
        // Nothing is called here; the switch flow begins in onAccountSwitchRequest.
        debug("switchAccount->渠道只支持被动切换账号，无需主动调用");
    }

    /**
     * 登录成功，进行token验证
     *
     * @param sid 用户的唯一标识
     */
    private void tokenCheck(final String sid) {
        // Verification runs on a new thread, away from the event callback. Each path, including
        // any exception, ends in notifyLoginSuccess or notifyLoginFailed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //请求后台服务端进行token验证
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("sid", sid);
                    // tokenVerify receives the sid both directly and in the params table under
                    // "sid". A null response is treated as a login failure.
                    TokenVerifyResponse response = tokenVerify(getCurrentActivity(), sid, params);
                    if (response != null) {//返回验证结果
                        if (response.isSuccess()) {//验证成功
                            try {//获取接口返回的第三方账号唯一标识
                                // The channel account id is read from the "uid" key of the uSdkExt
                                // JSON and cached for createPayInfoJson; for example uSdkExt
                                // {"uid":"42"} caches "42". A missing key caches an empty string.
                                String cacheAccountId = new JSONObject(response.uSdkExt).optString("uid");
                                mCacheAccountId = cacheAccountId;
                                debug("get accountId->" + cacheAccountId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed uSdkExt clears the info JSON and leaves
                                // mCacheAccountId unchanged, but login still succeeds.
                                setInfoJson(null);
                                debug("get accountId catch->" + e.getMessage());
                            }
                            final UserInfo ui = createUsdkUserInfo(response);
                            // The user is stored before the success notification, so code that
                            // reacts to the notification already finds it set.
                            setCurrentUser(ui);
                            //登录成功
                            notifyLoginSuccess(ui);
                        } else {//验证失败
                            // The server's response message becomes the failure reason.
                            notifyLoginFailed(response.getRespMsg());
                        }
                    } else {//返回登录信息失败
                        notifyLoginFailed("登录失败.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败.");
                }

            }
        }).start();
    }

    /**
     * Runs the same verification as tokenCheck, but sends the result to the game's account switch
     * listener and back to the channel SDK through notifyAccountSwitchResult, both on the UI
     * thread.
     */
    private void tokenCheckAfterSwitch(final String sid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //请求后台服务端进行token验证
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("sid", sid);
                    TokenVerifyResponse response = tokenVerify(getCurrentActivity(), sid, params);
                    if (response != null) {//返回验证结果
                        if (response.isSuccess()) {//验证成功
                            try {//获取接口返回的第三方账号唯一标识
                                String cacheAccountId = new JSONObject(response.uSdkExt).optString("uid");
                                mCacheAccountId = cacheAccountId;
                                debug("get accountId->" + cacheAccountId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setInfoJson(null);
                                debug("get accountId catch->" + e.getMessage());
                            }
                            final UserInfo ui = createUsdkUserInfo(response);
                            setCurrentUser(ui);
                            debug("切换账号token验证成功->userId:" + ui.getUserId());
                            // The game listener gets the new user id and token first; then the
                            // channel SDK is told the switch succeeded, along with the cached
                            // account id.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle params = new Bundle();
                                    params.putString("key_user_id", ui.getUserId());
                                    params.putString("key_token", ui.getToken());
                                    debug("通知cp触发游戏内切换账号");
                                    getOnAccountSwitchListener().onSuccess(params);
                                    // mCacheAccountId is still null here when uSdkExt could not be
                                    // parsed, because onAccountSwitchRequest cleared it;
                                    // notifyAccountSwitchResult then sends an empty account_id.
                                    notifyAccountSwitchResult(true, sid, mCacheAccountId);
                                }
                            });
                        } else {//验证失败
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    debug("切换账号token验证失败->response.isSuccess is false->" + response.getRespMsg());
                                    Bundle params = new Bundle();
                                    params.putInt("code", -1);
                                    params.putString("message",
                                            !TextUtils.isEmpty(response.getRespMsg())
                                                    ? response.getRespMsg()
                                                    : "切换账号失败。");
                                    // Each failure path sends code -1 with a message to the game
                                    // and reports false to the channel SDK with no account id.
                                    getOnAccountSwitchListener().onFailed(params);
                                    notifyAccountSwitchResult(false, sid, null);
                                }
                            });
                        }
                    } else {//返回登录信息失败
                        runOnUiThread(new Runnable() {
                            public void run() {
                                debug("切换账号token验证失败->response is null");
                                Bundle params = new Bundle();
                                params.putInt("code", -1);
                                params.putString("message", "切换账号失败（response is null）。");
                                getOnAccountSwitchListener().onFailed(params);
                                notifyAccountSwitchResult(false, sid, null);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // e is effectively final in the catch, so the UI-thread runnable can
                            // read its message.
                            String msg = e.getMessage();
                            debug("切换账号token验证失败->catch->" + msg);
                            Bundle params = new Bundle();
                            params.putInt("code", -1);
                            params.putString("message", !TextUtils.isEmpty(msg)
                                    ? msg : "切换账号失败。");
                            getOnAccountSwitchListener().onFailed(params);
                            notifyAccountSwitchResult(false, sid, null);
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * 切换账号验证结果通知渠道SDK
     *
     * @param success   切换是否成功
     * @param sid       渠道SDK切换账号传入的sid
     * @param accountId 渠道用户唯一ID
     */
    private void notifyAccountSwitchResult(boolean success, String sid, String accountId) {
        // The sid from the switch request is sent back with the result, and a null accountId
        // becomes "" in account_id.
        debug("notifyAccountSwitchResult->success:" + success + ",sid:" + sid + ",accountId:" + accountId);
        try {
            SDKParams params = new SDKParams();
            // 切换账号结果
            params.put("success", success);
            // 切换账号sid，来自渠道SDK的账号切换请求事件
            params.put("sid", sid);
            // 当前登录渠道账号的唯一标识
            params.put("account_id", accountId != null ? accountId : "");
            UCGameSdk.defaultSdk().switchAccountCallback(getCurrentActivity(), params);
        } catch (AliNotInitException e) {
            // Exceptions are only logged, and in that case the switch result does not reach the
            // channel SDK.
            debug("notifyAccountSwitchResult->catch->" + e.getMessage());
        } catch (AliLackActivityException e) {
            debug("notifyAccountSwitchResult->catch->" + e.getMessage());
        }
    }

    /**
     * 提交用户当前信息到渠道SDK后台
     *
     * @param roleInfo 角色信息
     */
    private void submitRoleInfo(Activity activity, RoleInfo roleInfo) {
        try {
            SDKParams sdkParams = new SDKParams();
            // Empty or null text fields become empty strings.
            sdkParams.put("roleId", !TextUtils.isEmpty(roleInfo.getRoleId()) ? roleInfo.getRoleId() : "");
            sdkParams.put("roleName", !TextUtils.isEmpty(roleInfo.getRoleName()) ? roleInfo.getRoleName() : "");
            // roleLevel must be numeric: "12" becomes 12L, an empty level becomes 0L, and "abc"
            // throws NumberFormatException, which skips the whole submission.
            sdkParams.put("roleLevel", !TextUtils.isEmpty(roleInfo.getRoleLevel()) ? Long.parseLong(roleInfo.getRoleLevel()) : 0L);
            //角色创建时间
            sdkParams.put("roleCTime", System.currentTimeMillis() / 1000);
            // The server id and name are sent as the zone fields. roleCTime above is the submit
            // time in epoch seconds, recomputed on every call.
            sdkParams.put("zoneId", !TextUtils.isEmpty(roleInfo.getServerId()) ? roleInfo.getServerId() : "");
            sdkParams.put("zoneName", !TextUtils.isEmpty(roleInfo.getServerName()) ? roleInfo.getServerName() : "");
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
        } catch (NumberFormatException | AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            debug("九游SDK提交角色信息异常->" + e.getMessage());
        }
    }

    /**
     * 初始化渠道SDK
     *
     * @param activity                      当前界面的Activity
     * @param onLoginEventChainListener 事件链传递监听器
     */
    private void initChannelSDK(final Activity activity, OnEventChainListener onLoginEventChainListener) {
        // The listener is stored before the status check, so the eventReceiver's init events
        // deliver their result to this latest caller. A null listener, as passed by onCreate,
        // replaces any earlier one.
        mOnLoginEventChainListener = onLoginEventChainListener;
        if (mJYInitStatus == JYInitStatus.INIT_SUCCESS) {
            //已经初始化成功
            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(true, "渠道SDK已初始化成功。");
            }
        } else if (mJYInitStatus == JYInitStatus.INIT_ING) {
            //正在初始化
            debug("渠道SDK正在初始化，请稍候");
        } else {
            //未初始化或者初始化失败，重试初始化
            initChannelSDK(activity);
        }
    }

    /**
     * 初始化渠道SDK
     *
     * @param activity 当前界面的Activity
     */
    private void initChannelSDK(final Activity activity) {
        // 游戏参数设置
        ParamInfo gpi = new ParamInfo();
        // 游戏ID
        gpi.setGameId(mGameId);
        // 游戏方向
        gpi.setOrientation(getOrientation() == Configuration.ORIENTATION_PORTRAIT ?
                UCOrientation.PORTRAIT : UCOrientation.LANDSCAPE);

        // 初始化参数
        SDKParams sdkParams = new SDKParams();
        // Game id and orientation travel inside gameParams. Orientation is portrait only when
        // getOrientation equals Configuration.ORIENTATION_PORTRAIT, otherwise landscape.
        sdkParams.put("gameParams", gpi);
        //游戏已申请所需权限
        sdkParams.put("game_had_request_permission", true);
        try {
            // The status is set and the receiver registered before initSdk, so the init events
            // have a subscriber; the success or failure outcome arrives later through
            // eventReceiver.
            mJYInitStatus = JYInitStatus.INIT_ING;
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            debug("九游SDK初始化异常->" + e.getMessage());
            // Only the synchronous exception fails here; a later failure is handled by the
            // init-failed event.
            mJYInitStatus = JYInitStatus.INIT_FAIL;
            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化异常->" + e.getMessage());
            }
        }
    }

    /**
     * Destroys the previous ready controller before each request, then loads the given slot with
     * mAdListener. The result comes back through onReadyAd or onErrorAd.
     */
    public void loadAd(Activity activity, String posId) {
        debug("九游广告SDK->loadAd");
        if (null != mNGAVideoController) {
            mNGAVideoController.destroyAd();
        }
        NGAVideoProperties ngaVideoProperties = new NGAVideoProperties(activity, mAdAppId, posId);
        ngaVideoProperties.setListener(mAdListener);
        NGASDKFactory.getNGASDK().loadAd(ngaVideoProperties);
    }

    private void showAd() {
        // poll returns null when nothing is queued, and in that case the method only logs.
        final NGAdController controller = mControllerQueue.poll();
        if (null != controller) {
            debug("九游广告SDK->showAd->controller:" + controller.hashCode());
            controller.showAd();
        } else {
            debug("九游广告SDK->no showAd->NGAdController is null");
        }
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        /**
         * 初始化结果的回调
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            debug("九游SDK初始化成功");
            // Success runs the stored listener; for login, that listener goes on to the channel
            // login call.
            mJYInitStatus = JYInitStatus.INIT_SUCCESS;
            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(true, "渠道SDK初始化成功");
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            debug("九游SDK初始化失败->" + desc);
            // Failure marks INIT_FAIL, so the next onCreate or login starts init again.
            mJYInitStatus = JYInitStatus.INIT_FAIL;
            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化失败->desc:" + desc);
            }
        }

        /**
         * 登录成功之后使用时序号sid同游戏服务器通信校验
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            debug("九游SDK登录成功,sid:" + sid);
            // The sid is verified with the game server before the game sees any login result.
            tokenCheck(sid);
        }

        /**
         * 登录失败
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            debug("九游SDK登录失败,desc:" + desc);
            notifyLoginFailed("登录失败." + desc);
        }

        /**
         * 退出账号成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            debug("九游SDK退出账号成功");
            // The logout listener is called on the UI thread, and only if the game registered one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getOnSdkLogoutListener() != null) {
                        getOnSdkLogoutListener().onLogout(null);//登出
                    }
                }
            });
        }

        /**
         * 退出账号失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            debug("九游SDK退出账号失败");
            showMsg("退出账号失败");
        }

        /**
         * 退出成功
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            debug("九游SDK SDK退出");
            // Order matters: the receiver is unregistered, all activities are finished and the
            // game's exit listener is notified before killProcess ends the process, since nothing
            // after it runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //注销事件接收器
                    if (eventReceiver != null) {
                        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
                    }
                    //退出游戏
                    finishAllActivitys();
                    if (mOnExitListener != null) {
                        mOnExitListener.onSdkExit();
                    }
                    //结束进程
                    killProcess();
                }
            });


        }

        /**
         * 退出被取消，继续游戏，不需要处理
         */
        @Subscribe(event = 16)
        private void onExitCanceled() {
            debug("九游SDK 放弃退出，继续游戏");
        }

        /**
         * 下单成功回调
         *
         * @param orderInfo 用户支付相关信息
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                // Order details are only logged; for example orderId A1 and amount 6.00 log as
                // 'orderId':'A1''orderAmount':'6.00', with no separator.
                String orderIdStr = String.format("'orderId':'%s'", orderInfo.getOrderId());
                String orderAmountStr = String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
                String payWayStr = String.format("'payWay':'%s'", orderInfo.getPayWay());
                String payWayNameStr = String.format("'payWayName':'%s'", orderInfo.getPayWayName());
                debug("九游SDK支付回调->success->callback orderInfo->" + orderIdStr + orderAmountStr + payWayStr + payWayNameStr);
            } else {
                debug("九游SDK支付回调->success->callback orderInfo is null");
            }
            // Marks that an order was created for the current payment; success is reported only
            // when the pay page later closes.
            mIsReceiveJYOrderCallback = true;
        }

        /**
         * 支付界面关闭回调，已收到下单成功回调时视为支付成功
         *
         * @param orderInfo 用户支付相关信息
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                String orderIdStr = String.format("'orderId':'%s'", orderInfo.getOrderId());
                String orderAmountStr = String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
                String payWayStr = String.format("'payWay':'%s'", orderInfo.getPayWay());
                String payWayNameStr = String.format("'payWayName':'%s'", orderInfo.getPayWayName());
                debug("九游SDK⽀付界⾯关闭->callback orderInfo->" + orderIdStr + orderAmountStr + payWayStr + payWayNameStr);
            } else {
                debug("九游SDK⽀付界⾯关闭->callback orderInfo is null");
            }
            // Success is inferred from the order-created event having arrived before the page
            // closed. Without it, the close reports nothing, neither success nor failure.
            if (mIsReceiveJYOrderCallback) {
                debug("同时收到九游下单成功回调和⽀付界⾯关闭回调");
                notifyPaySuccess();
            }
        }

        /**
         * 账号切换请求
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(final String sid) {
            debug("九游SDK->SDK侧发起的账号切换请求->sid:" + sid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The local user and cached account id are cleared before the new sid is
                    // verified, so the old account is not kept during verification.
                    if (isLogin()) {
                        setCurrentUser(null);
                    }
                    mCacheAccountId = null;
                    // Without a game switch listener, no verification runs and the channel SDK is
                    // told the switch failed.
                    if (getOnAccountSwitchListener() != null) {
                        debug("游戏设置了切换账号监听，开始token验证");
                        tokenCheckAfterSwitch(sid);
                    } else {
                        debug("游戏未设置切换账号监听");
                        showMsg("游戏未设置切换账号监听，请检查");
                        notifyAccountSwitchResult(false, sid, null);
                    }
                }
            });
        }
    };
}
