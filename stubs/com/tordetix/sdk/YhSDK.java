/*
 * Stand-in (not part of the product) for the YhSDK channel SDK, com.tordetix.sdk.YhSDK: only the
 * members the channel adapter calls. Sign-in is plain: the user id is stored once per device (app
 * data) and each login answers "userId:token" with a fresh token. The SDK's own screens (login,
 * pay, real-name) are not rebuilt: each answers through its listener at once, on the main thread.
 * Pay answers unpaid. Codes: init 0; login 0 (new login), 300 (already logged in), 301; pay
 * 501, 502; real name 603 (JSON status/msg/adult/age), 604 (failed), 605 (cancelled).
 */
package com.tordetix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tordetix.sdk.exception.YhSDKException;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YhSDK {

    private static final Map<String, Integer> VERIFIED_AGES = new ConcurrentHashMap<String, Integer>();
    private static volatile boolean cancelNextRealName;
    private static YhSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Mode mode = Mode.release;
    private boolean inited;
    private boolean toolBarShown;
    private String userId;

    public static synchronized YhSDK getInstance() {
        if (instance == null) {
            instance = new YhSDK();
        }
        return instance;
    }

    /** Set only by tests: the account is verified with this age; a negative age removes it. */
    public static void setVerifiedAgeForTests(String account, int age) {
        if (age < 0) {
            VERIFIED_AGES.remove(account);
        } else {
            VERIFIED_AGES.put(account, age);
        }
    }

    /** Set only by tests: the next real-name call is cancelled by the user (605). */
    public static void setCancelNextRealNameForTests(boolean cancel) {
        cancelNextRealName = cancel;
    }

    public void setSdkMode(Mode mode) {
        this.mode = mode;
    }

    /** Init takes effect when it answers, as a real init ends after the call returns. */
    public void init(Activity activity, AppInfo appInfo, final YhCallbackListener<String> listener) {
        final boolean ok = appInfo != null && !TextUtils.isEmpty(appInfo.appId) && !TextUtils.isEmpty(appInfo.appKey);
        answer(new YhCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                inited = ok;
                listener.callback(code, msg);
            }
        }, ok ? 0 : 1, ok ? "初始化成功" : "appId或appKey为空");
    }

    public void login(Activity activity, YhCallbackListener<String> listener) {
        if (!inited) {
            answer(listener, 301, "SDK未初始化");
            return;
        }
        int code = userId == null ? 0 : 300;
        userId = deviceUserId(activity);
        answer(listener, code, userId + ":" + UUID.randomUUID().toString().replace("-", ""));
    }

    public void showToolBar(Activity activity) {
        toolBarShown = true;
    }

    public void logout() {
        userId = null;
        toolBarShown = false;
    }

    public void startPay(Activity activity, String appId, String userId, String productName, int price,
                         String gameName, YhCallbackListener<String> listener) {
        if (this.userId == null || TextUtils.isEmpty(userId)) {
            answer(listener, 501, "用户未登录");
        } else if (price <= 0) {
            answer(listener, 501, "金额无效");
        } else {
            answer(listener, 502, "用户未支付");
        }
    }

    public void onSdkDestory(Activity activity) {
        inited = false;
    }

    public void realNameAuthentication(Activity activity, String account, YhCallbackListener<String> listener)
            throws YhSDKException {
        if (!inited) {
            throw new YhSDKException("SDK未初始化");
        }
        if (TextUtils.isEmpty(account)) {
            answer(listener, 604, "账号为空");
            return;
        }
        if (cancelNextRealName) {
            cancelNextRealName = false;
            answer(listener, 605, "用户取消实名认证");
            return;
        }
        Integer age = VERIFIED_AGES.get(account);
        try {
            JSONObject json = new JSONObject();
            json.put("status", age == null ? "1" : "0");
            json.put("msg", age == null ? "账号未实名" : "已实名");
            json.put("adult", age != null && age >= 18 ? "1" : "0");
            json.put("age", age == null ? 0 : age);
            answer(listener, 603, json.toString());
        } catch (Exception e) {
            answer(listener, 604, String.valueOf(e));
        }
    }

    private void answer(final YhCallbackListener<String> listener, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.callback(code, msg);
            }
        });
    }

    /** The device's user id: made once, then read from the app's data. */
    private static String deviceUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_yhsdk", Context.MODE_PRIVATE);
        String id = sp.getString("userId", null);
        if (id == null) {
            id = "yh" + (100000000 + new Random().nextInt(900000000));
            sp.edit().putString("userId", id).commit();
        }
        return id;
    }
}
