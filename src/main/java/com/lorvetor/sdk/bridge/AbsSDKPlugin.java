/*
 * Concrete plug-ins fill in the abstract channel hooks, while this base handles the backend and
 * the game callbacks. For login, tokenVerify checks a channel sid on a worker thread,
 * createUsdkUserInfo turns the answer into a UserInfo, setCurrentUser stores it and
 * notifyLoginSuccess reports it. For pay, createOrder posts the order on a new thread, stores the
 * backend's data in the PayInfo and calls pay on the UI thread, and the outcome is reported
 * through notifyPaySuccess or notifyPayFailed. Every game callback is posted to the main looper.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.lorvetor.sdk.api.OnAccountSwitchListener;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Base of a channel plug-in: the hooks the SDK calls, and what every plug-in shares: the SDK
 * settings (assets/xw_sdk_config.json), the SDK's backend, the logged-in user, the game's
 * listeners and the open activities.
 */
public abstract class AbsSDKPlugin {

    private static final String TAG = "XwSDK";
    private static final String CONFIG_FILE = "xw_sdk_config.json";

    /**
     * The application context, so the plug-in holds no activity; the constructor casts it to
     * Application.
     */
    private final Context mContext;
    /**
     * Parsed once in the constructor; request needs serverUrl, while sdkParams and debug have
     * defaults.
     */
    private final JSONObject mConfig;
    /**
     * Bound to the main looper, so runnables posted from worker threads run on the UI thread in
     * the order they were posted.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Activities that were created and not yet destroyed, oldest first; only the lifecycle
     * callbacks change it.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * The activity created or resumed most recently, or null when none is open.
     */
    private Activity mCurrentActivity;
    /**
     * Null until setCurrentUser; isLogin tests it, and createOrder sends its userId and token, or
     * empty strings when it is null.
     */
    private UserInfo mCurrentUser;
    /**
     * tokenVerify sets it on success, and the next UserInfo copies it into ext.
     */
    private String mInfoJson;
    /**
     * The last order passed to createOrder; notifyPaySuccess reports its orderId.
     */
    private PayInfo mPayInfo;
    /**
     * Each listener has a single slot: a new setter call replaces the old one, and an empty slot
     * drops results silently.
     */
    private OnLoginListener mOnLoginListener;
    private OnPayListener mOnPayListener;
    private OnLogoutListener mOnSdkLogoutListener;
    private OnAccountSwitchListener mOnAccountSwitchListener;

    /**
     * The backend's answer to a channel sid.
     */
    public static class TokenVerifyResponse {
        /**
         * The channel account's extra info, a JSON object with its "uid".
         */
        public String uSdkExt;
        /**
         * True only when the backend answered code 0; data and uSdkExt are set only then.
         */
        private boolean success;
        private String respMsg;
        private String sid;
        /**
         * Null on failure, so createUsdkUserInfo must be given only a successful response.
         */
        private JSONObject data;

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }
    }

    protected static final class MainProcessUtil {

        /**
         * Compares the package name with the name of the running process, so a secondary process
         * such as "pkg:remote" gives false; Application.getProcessName needs API 28 or later.
         */
        public static boolean isMainProcess(Application application) {
            return application.getPackageName().equals(Application.getProcessName());
        }
    }

    /**
     * Throws IllegalStateException when the settings file is missing or is not a JSON object, so
     * no plug-in can exist without settings; the context's application context must be an
     * Application, because it is cast to one.
     */
    public AbsSDKPlugin(Context context) {
        mContext = context.getApplicationContext();
        try {
            mConfig = new JSONObject(readText(mContext.getAssets().open(CONFIG_FILE)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("SDK settings " + CONFIG_FILE + " not readable", e);
        }
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities created before the constructor ran are never added, so the plug-in
                // must exist before the first activity starts; XwApplication makes sure of this.
                mActivities.add(activity);
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
                if (mCurrentActivity == activity) {
                    // Falls back to the newest activity still alive: with the list [A, B] and B
                    // current, destroying B makes A current; an empty list gives null.
                    mCurrentActivity = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
                }
            }
        });
    }

    public abstract void onApplicationCreate(Application application);

    public abstract void onUSDKInit();

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRoleCreate(RoleInfo roleInfo);

    public abstract void onEnterGame(RoleInfo roleInfo);

    public abstract void onRoleInfoChange(RoleInfo roleInfo);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    /**
     * The channel's own data for the backend's order, a JSON object, or null.
     */
    public abstract String createPayInfoJson(PayInfo payInfo);

    /**
     * Pays with the channel; payInfo holds the backend's pay data.
     */
    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public abstract boolean isDeleteAccountSupport(Activity activity);

    public abstract boolean isSwitchAccountSupport(Activity activity);

    public abstract void switchAccount(Activity activity);

    public void setOnLoginListener(OnLoginListener listener) {
        mOnLoginListener = listener;
    }

    public void setOnPayListener(OnPayListener listener) {
        mOnPayListener = listener;
    }

    public void setOnSdkLogoutListener(OnLogoutListener listener) {
        mOnSdkLogoutListener = listener;
    }

    public void setOnAccountSwitchListener(OnAccountSwitchListener listener) {
        mOnAccountSwitchListener = listener;
    }

    /**
     * The concrete plug-in uses these getters to reach the logout and switch listeners, which this
     * base never calls itself.
     */
    public OnLogoutListener getOnSdkLogoutListener() {
        return mOnSdkLogoutListener;
    }

    public OnAccountSwitchListener getOnAccountSwitchListener() {
        return mOnAccountSwitchListener;
    }

    /**
     * Logs only when the settings' debug value is exactly "1"; any other value, or none, stays
     * silent.
     */
    public void debug(String msg) {
        if ("1".equals(getIsDebug())) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Can be called from worker threads, because the toast is posted to the main looper; it uses
     * the application context, so it needs no open activity.
     */
    public void showMsg(final String msg) {
        debug("showMsg->" + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current code returns
     * and never inline.
     */
    public void runOnUiThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public int getOrientation() {
        return mContext.getResources().getConfiguration().orientation;
    }

    /**
     * The plug-in's own params from the SDK settings, a JSON object.
     */
    public String getSDKParams() {
        // When sdkParams is missing or is not an object, the result is "{}", so plug-ins always
        // get JSON they can parse.
        JSONObject params = mConfig.optJSONObject("sdkParams");
        return params != null ? params.toString() : "{}";
    }

    /**
     * "1" when the SDK settings ask for debug output.
     */
    public String getIsDebug() {
        // A missing key gives "0"; optString also turns the number 1 into "1".
        return mConfig.optString("debug", "0");
    }

    /**
     * The game's id with the SDK, the manifest's meta-data tallerel_appid.
     */
    protected int getAppId() {
        // Gives 0 when there is no meta-data, no such key or no such package; Bundle.getInt also
        // gives 0 when the value is not an integer.
        try {
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getInt("tallerel_appid") : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Asks the SDK's backend to verify the channel's sid. Runs on a worker thread.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String sid, Hashtable<String, Object> params)
            throws IOException, JSONException {
        // The sid argument is only copied into the response for createUsdkUserInfo, so the caller
        // must put whatever the backend needs into params itself; network failures throw
        // IOException.
        JSONObject result = request("/user/verify", params);
        TokenVerifyResponse response = new TokenVerifyResponse();
        // Any code other than 0, or no code at all (default -1), counts as failure; msg is kept
        // either way.
        response.success = result.optInt("code", -1) == 0;
        response.respMsg = result.optString("msg");
        response.sid = sid;
        if (response.success) {
            // getJSONObject throws JSONException when data is missing, so a code-0 reply without
            // data ends the call with an exception.
            response.data = result.getJSONObject("data");
            response.uSdkExt = response.data.optString("uSdkExt");
            // Stores uSdkExt as the info JSON, so the next createUsdkUserInfo puts it into ext; it
            // is an empty string when the field is absent.
            setInfoJson(response.uSdkExt);
        }
        return response;
    }

    /**
     * Needs a successful response, because data is null otherwise and the first read throws.
     * Missing fields become empty strings, and ext comes from the stored info JSON, not from this
     * response.
     */
    public UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = response.data.optString("userId");
        userInfo.token = response.data.optString("token");
        userInfo.userName = response.data.optString("userName");
        userInfo.userNickname = response.data.optString("nickName");
        userInfo.unixTime = response.data.optString("unixTime");
        userInfo.sid = response.sid;
        userInfo.ext = mInfoJson;
        return userInfo;
    }

    /**
     * The channel's extra login info, handed to the game as key_ext.
     */
    public void setInfoJson(String infoJson) {
        mInfoJson = infoJson;
    }

    /**
     * Null makes isLogin false again and makes createOrder send empty credentials.
     */
    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    public boolean isLogin() {
        return mCurrentUser != null;
    }

    /**
     * Builds the bundle on the UI thread with the keys that OnLoginListener documents; nothing is
     * delivered if no listener is set when the runnable runs. It does not store the user:
     * setCurrentUser must be called separately for isLogin and createOrder to see it.
     */
    public void notifyLoginSuccess(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLoginListener != null) {
                    Bundle params = new Bundle();
                    params.putString("key_user_id", userInfo.userId);
                    params.putString("key_token", userInfo.token);
                    params.putString("key_sid", userInfo.sid);
                    params.putString("key_user_name", userInfo.userName);
                    params.putString("key_user_nickname", userInfo.userNickname);
                    params.putString("key_unix_time", userInfo.unixTime);
                    params.putString("key_ext", userInfo.ext);
                    mOnLoginListener.onLoginSuccess(params);
                }
            }
        });
    }

    /**
     * Logged in debug mode first, then posted; like success, it is dropped when no listener is
     * set.
     */
    public void notifyLoginFailed(final String message) {
        debug("notifyLoginFailed->" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnLoginListener != null) {
                    mOnLoginListener.onLoginFailed(message);
                }
            }
        });
    }

    /**
     * Asks the SDK's backend for the order and the channel's signed pay data, then pays with the
     * channel on the UI thread.
     */
    public void createOrder(final Activity activity, final PayInfo payInfo) {
        // Stored before the request, so notifyPaySuccess can later report this order's id.
        mPayInfo = payInfo;
        // The user and the channel JSON are read on the caller's thread, so a login that ends
        // during the request does not change what is sent.
        final UserInfo user = mCurrentUser;
        final String payInfoJson = createPayInfoJson(payInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", user != null ? user.userId : "");
                    params.put("token", user != null ? user.token : "");
                    params.put("orderId", payInfo.getOrderId());
                    // request turns numbers into text and nulls into empty values.
                    params.put("price", payInfo.getPrice());
                    params.put("productId", payInfo.getProductId());
                    params.put("productName", payInfo.getProductName());
                    params.put("roleId", payInfo.getRoleId());
                    params.put("roleName", payInfo.getRoleName());
                    params.put("roleLevel", payInfo.getRoleLevel());
                    params.put("serverId", payInfo.getServerId());
                    params.put("serverName", payInfo.getServerName());
                    params.put("ext", payInfo.getExt());
                    params.put("payInfoJson", payInfoJson);
                    JSONObject response = request("/order/create", params);
                    // A non-zero or missing code ends the flow with the backend's msg as the
                    // failure text, and pay is never called.
                    if (response.optInt("code", -1) != 0) {
                        notifyPayFailed(response.optString("msg"));
                        return;
                    }
                    // serverPayData is filled before pay runs; when data is absent, getJSONObject
                    // throws and the catch reports a failure.
                    payInfo.setServerPayData(response.getJSONObject("data").toString());
                    // pay is posted to the main looper, so the plug-in's pay runs on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pay(activity, payInfo);
                        }
                    });
                } catch (IOException | JSONException e) {
                    // Network errors and bad JSON both reach the game as one failure text that
                    // begins with "Order not created: ".
                    notifyPayFailed("Order not created: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * The order id is read on the caller's thread from the last createOrder, and is null when none
     * has run.
     */
    public void notifyPaySuccess() {
        final String orderId = mPayInfo != null ? mPayInfo.getOrderId() : null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnPayListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", orderId);
                    mOnPayListener.onPaySuccess(bundle);
                }
            }
        });
    }

    public void notifyPayFailed(final String message) {
        debug("notifyPayFailed->" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnPayListener != null) {
                    mOnPayListener.onPayFailed(message);
                }
            }
        });
    }

    /**
     * Loops over a copy, so removals made by the destroy callback cannot disturb the loop.
     */
    public void finishAllActivitys() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /**
     * Ends the process at once, with no further lifecycle callbacks.
     */
    public void killProcess() {
        Process.killProcess(Process.myPid());
    }

    /**
     * Posts the params as a form to the SDK's backend and answers its JSON reply.
     */
    protected JSONObject request(String path, Map<String, ?> params) throws IOException, JSONException {
        // Form-encodes each entry in UTF-8 as key=value and joins the pairs with &; a null value
        // becomes empty, so {a=1, b=null} gives a=1&b= in the map's order.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            Object value = entry.getValue();
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value != null ? value.toString() : "", "UTF-8"));
        }
        // Without serverUrl in the settings, getString throws JSONException; the path is appended
        // unchanged, so a serverUrl that ends in a slash gives a double slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(mConfig.getString("serverUrl") + path).openConnection();
        // Allows up to 5 s to connect and 10 s per read; a timeout reaches the caller as an
        // IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // setDoOutput above makes this a POST; an HTTP status of 400 or more makes getInputStream
        // throw IOException, and a body that is not a JSON object throws JSONException.
        return new JSONObject(readText(connection.getInputStream()));
    }

    /**
     * Reads the whole stream in 4096-byte chunks, decodes it as UTF-8 and closes the stream, even
     * when reading fails.
     */
    private static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}
