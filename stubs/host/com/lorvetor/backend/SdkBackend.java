// Stand-in for the game SDK's backend server, which is not available here: a small HTTP server on
// loopback (JDK's com.sun.net.httpserver) that verifies channel sids, creates and signs orders for
// the users it verified, and answers an app's reward ad position ids from stubs/backend.properties.
// Every request is a form post; every answer is {"code":0 on success,"msg":...,"data":{...}}.
package com.lorvetor.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

public class SdkBackend {

    private final Properties mData = new Properties();
    private final HttpServer mServer;
    private final String mBaseUrl;
    /**
     * The backend's user id of each channel account, and each user's account and login token.
     */
    private final Map<String, String> mUserIds = new HashMap<>();
    private final Map<String, String> mAccounts = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();

    private SdkBackend(int port, File dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            mData.load(in);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBaseUrl = "http://127.0.0.1:" + port;
        mServer.createContext("/user/verify", handler(new Api() {
            public JSONObject answer(Map<String, String> form) {
                return verify(form);
            }
        }));
        mServer.createContext("/order/create", handler(new Api() {
            public JSONObject answer(Map<String, String> form) {
                return createOrder(form);
            }
        }));
        mServer.createContext("/ad/info", handler(new Api() {
            public JSONObject answer(Map<String, String> form) {
                return adInfo(form);
            }
        }));
    }

    public static SdkBackend start(int port, File dataFile) throws IOException {
        SdkBackend backend = new SdkBackend(port, dataFile);
        backend.mServer.start();
        return backend;
    }

    public void stop() {
        mServer.stop(0);
    }

    private interface Api {
        JSONObject answer(Map<String, String> form);
    }

    /**
     * A channel sid stands for one channel account; the account gets a user id here on its first
     * login, and each login a new token.
     */
    private synchronized JSONObject verify(Map<String, String> form) {
        String sid = form.getOrDefault("sid", "");
        if (sid.isEmpty()) {
            return reply(1, "sid is empty", null);
        }
        String account = md5("account:" + sid).substring(0, 12);
        String userId = mUserIds.get(account);
        if (userId == null) {
            userId = String.valueOf(100001 + mUserIds.size());
            mUserIds.put(account, userId);
            mAccounts.put(userId, account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(userId, token);
        JSONObject ext = new JSONObject();
        ext.put("uid", account);
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("token", token);
        data.put("userName", "uc_" + account);
        data.put("nickName", "player" + userId);
        data.put("unixTime", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("uSdkExt", ext.toJSONString());
        return reply(0, "ok", data);
    }

    /**
     * The channel's pay data for a logged-in user's order: the price is in fen, the amount in
     * yuan, and sign is the MD5 of the other fields as sorted key=value pairs, then the pay key.
     */
    private synchronized JSONObject createOrder(Map<String, String> form) {
        String userId = form.getOrDefault("userId", "");
        String token = form.get("token");
        if (userId.isEmpty() || token == null || !token.equals(mTokens.get(userId))) {
            return reply(2, "user not logged in", null);
        }
        int price;
        try {
            price = Integer.parseInt(form.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            return reply(3, "price is not a number", null);
        }
        JSONObject payInfoJson = JSONObject.parseObject(form.getOrDefault("payInfoJson", ""));
        String accountId = payInfoJson != null ? payInfoJson.getString("accountId") : null;
        Map<String, String> pay = new TreeMap<>();
        pay.put("callbackInfo", form.getOrDefault("ext", ""));
        pay.put("amount", String.format("%d.%02d", price / 100, price % 100));
        pay.put("notifyUrl", mBaseUrl + "/pay/notify");
        pay.put("cpOrderId", form.getOrDefault("orderId", ""));
        pay.put("accountId", accountId != null ? accountId : mAccounts.get(userId));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : pay.entrySet()) {
            signed.append(entry.getKey()).append('=').append(entry.getValue());
        }
        JSONObject data = new JSONObject(new HashMap<String, Object>(pay));
        data.put("sign", md5(signed + mData.getProperty("pay.key")));
        return reply(0, "ok", data);
    }

    private JSONObject adInfo(Map<String, String> form) {
        String prefix = "ad." + form.getOrDefault("appId", "") + ".";
        JSONObject data = new JSONObject();
        for (String name : mData.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                data.put(name.substring(prefix.length()), mData.getProperty(name));
            }
        }
        return data.isEmpty() ? reply(4, "no reward ads for app " + form.get("appId"), null) : reply(0, "ok", data);
    }

    private static JSONObject reply(int code, String msg, JSONObject data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static HttpHandler handler(final Api api) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    in.transferTo(body);
                }
                Map<String, String> form = new HashMap<>();
                for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
                    int split = pair.indexOf('=');
                    if (split > 0) {
                        form.put(decode(pair.substring(0, split)), decode(pair.substring(split + 1)));
                    }
                }
                byte[] answer = api.answer(form).toJSONString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        };
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
