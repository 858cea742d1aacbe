/*
 * Stand-in (not part of the product) for the MobService data SDK, com.yyxx.mobdata.MobService:
 * only the members NSdk calls. Each report goes, as one JSON object
 * {"event":"init"|"login"|"pay"|"role", ...the bean's fields}, by POST to the log-report URL that
 * init was given (InitInfoBean.setLogReportUrl), on a background thread, in order. Reports made
 * before init has given a URL are dropped.
 */
package com.yyxx.mobdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yyxx.mobdata.bean.InitInfoBean;
import com.yyxx.mobdata.bean.PayInfoBean;
import com.yyxx.mobdata.bean.RoleInfoBean;

import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MobService {
    private static final String TAG = "MobService";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static volatile String reportUrl;

    private MobService() {
    }

    public static void init(Context context, InitInfoBean bean) {
        JSONObject json = toJson("init", bean);
        reportUrl = json.optString("logReportUrl", null);
        send(json);
    }

    public static void loginReport(String uid) {
        JSONObject json = toJson("login", null);
        try {
            json.put("uid", uid == null ? JSONObject.NULL : uid);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        send(json);
    }

    public static void payReport(PayInfoBean bean) {
        send(toJson("pay", bean));
    }

    public static void roleReport(RoleInfoBean bean) {
        send(toJson("role", bean));
    }

    /** The event name and each field of the bean, under the field's name. */
    private static JSONObject toJson(String event, Object bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            if (bean != null) {
                for (Field f : bean.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        Object v = f.get(bean);
                        json.put(f.getName(), v == null ? JSONObject.NULL : v);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return json;
    }

    private static void send(final JSONObject json) {
        final String url = reportUrl;
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no log-report url, dropped: " + json);
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.toString().getBytes("UTF-8"));
                    out.close();
                    Log.i(TAG, "report " + json.optString("event") + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    Log.w(TAG, "report failed: " + json, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
