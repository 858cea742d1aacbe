/*
 * Stand-in (not part of the product) for the 4399 operate SDK's main class,
 * cn.m4399.operate.OperateCenter: only the members the channel adapter calls.
 * Sign-in is plain: the user id is stored once per device (app data), each login gets a fresh
 * token. The SDK's own screens (login, quit, recharge, name authentication) are not rebuilt: each
 * answers through its listener at once, on the main thread. Recharge answers unpaid.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OperateCenter {

    public interface OnInitGloabListener {
        void onInitFinished(boolean isOK, User user);

        void onUserAccountLogout(boolean isUserInitiative);

        void onSwitchUserAccountFinished(boolean isOK, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isOK, int resultCode, User user);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isNeedQuitGame);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuc, int code, String msg);
    }

    public interface NameAuthSuccessListener {
        void onAuthSuccess(int idCardState);

        void onCancel();
    }

    static final int OK = 0;
    static final int NOT_INITED = 1;
    static final int NOT_LOGGED_IN = 2;
    static final int BAD_AMOUNT = 3;
    static final int UNPAID = 4;

    /** uid -> verified age, kept for the process. */
    static final Map<String, Integer> VERIFIED_AGES = new ConcurrentHashMap<String, Integer>();

    private static volatile int authAge = -1;
    private static OperateCenter instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OperateCenterConfig config;
    private boolean inited;
    private User current;
    private String server;

    public static synchronized OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    /**
     * Set only by tests: the age the user enters in name authentication, which verifies the
     * current account with it; negative (the default) means the user cancels.
     */
    public static void setAuthAgeForTests(int age) {
        authAge = age;
    }

    public static String getResultMsg(int code) {
        switch (code) {
            case OK:
                return "成功";
            case NOT_INITED:
                return "未初始化或游戏Key为空";
            case NOT_LOGGED_IN:
                return "用户未登录";
            case BAD_AMOUNT:
                return "充值金额无效";
            case UNPAID:
                return "用户未支付";
            default:
                return "未知错误" + code;
        }
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Activity activity, final OnInitGloabListener listener) {
        inited = config != null && !TextUtils.isEmpty(config.gameKey);
        final boolean ok = inited;
        final User user = current;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinished(ok, user);
            }
        });
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        final User user = inited ? new User(deviceUid(activity), UUID.randomUUID().toString().replace("-", "")) : null;
        current = user;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginFinished(user != null, user != null ? OK : NOT_INITED, user);
            }
        });
    }

    public void logout() {
        current = null;
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        logout();
        login(activity, listener);
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onQuitGame(true);
            }
        });
    }

    public void setSupportExcess(boolean supportExcess) {
    }

    public void recharge(Activity activity, int amount, String mark, String productName,
                         final OnRechargeFinishedListener listener) {
        final int code = current == null ? NOT_LOGGED_IN : amount <= 0 ? BAD_AMOUNT : UNPAID;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRechargeFinished(false, code, getResultMsg(code));
            }
        });
    }

    public void setServer(String server) {
        this.server = server;
    }

    public User getCurrentAccount() {
        return current;
    }

    public void nameAuthentication(Activity activity, final NameAuthSuccessListener listener) {
        final User user = current;
        final int age = authAge;
        if (user != null && age >= 0) {
            VERIFIED_AGES.put(user.getUid(), age);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (user != null && age >= 0) {
                    listener.onAuthSuccess(user.getIdCardState());
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    /** The device's 4399 user id: made once, then read from the app's data. */
    private static String deviceUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_m4399", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000000 + new Random().nextInt(900000000));
            sp.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
