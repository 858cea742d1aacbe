package com.tordetix.nsdk.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.bean.NSLogBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Device facts and small helpers of NSdk.
 */
public final class NSdkTools {

    private NSdkTools() {
    }

    /** The text stays as it is given (it is not decoded). */
    public static String asciiToString(String value) {
        return value;
    }

    public static String getDeviceIP(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            NSdkLog.getInstance().warn("getDeviceIP: " + e);
        }
        return "127.0.0.1";
    }

    /** The device id (the Android id; the IMEI needs a permission apps no longer get). */
    public static String getDeviceImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            if (mac != null) {
                return mac;
            }
        } catch (Exception e) {
            NSdkLog.getInstance().warn("getMacAddress: " + e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Sends the log line to the SDK server's log address in the background. */
    public static void submitLog(NSLogBean bean) {
        JSONObject js = new JSONObject();
        try {
            js.put("gameId", NSdkConfig.appinfo == null ? "" : NSdkConfig.appinfo.appId);
            js.put("content", bean.content);
            js.put("imei", bean.imei);
            js.put("ip", bean.ip);
            js.put("mac", bean.mac);
            js.put("model", bean.model);
            js.put("osVersion", bean.osVersion);
            js.put("roleId", bean.roleId);
            js.put("serverId", bean.serverId);
            js.put("ext", bean.ext);
            js.put("account", bean.account);
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("submitLog-->Json异常：", e);
            return;
        }
        new LogSubmitThread(js, new Handler(Looper.getMainLooper())).start();
    }

    /** Formats a time in milliseconds; an empty or bad value gives "". */
    public static String timeStamp2Date(String millis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return "";
        }
    }
}
