package com.prirotor.dataSdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirotor.dataSdk.services.DataServiceManager;
import com.prirotor.dataSdk.services.DeviceInfo;
import com.prirotor.dataSdk.services.NetworkMonitor;
import com.prirotor.dataSdk.util.AppLogger;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Entry point of the data SDK. Records are lists of items: time, log kind, serverId, time, event,
 * the common user and device part (serverId ... mac), then the event's own items. Each is posted
 * as one line, its items filtered and joined with "|", to the data reception url plus "/" and
 * its event: client_device (the device profile), client_app (the installed apps) and client_net
 * (the network monitor's record).
 */
public final class YhDataSDK {
    private static final YhDataSDK instance = new YhDataSDK();
    private static volatile String receptionUrl;
    private static volatile Context appContext;

    private YhDataSDK() {
    }

    public static YhDataSDK getInstance() {
        return instance;
    }

    /**
     * Stores the user info, collects and uploads the device profile off the main thread, with the
     * installed-app list when flag is 0, and starts the network monitor with the last three
     * arguments (it does not start for a cycleTime under 30000 ms).
     *
     * @param url          the data reception url, e.g. "http://host:port"
     * @param userInfoJson the user and game fields read by DeviceInfo.updateUserInfo
     * @param flag         0: collect the installed-app list; otherwise not
     */
    public void dataSdkInit(Activity activity, String url, String userInfoJson, final int flag,
                            final long cycleTime, final String serverIp, final String serverType) {
        final Context context = activity.getApplicationContext();
        receptionUrl = url;
        appContext = context;
        DeviceInfo.updateUserInfo(userInfoJson);
        DataServiceManager.getInstance().getService(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.initDeviceInfo(context);
                if (flag == 0) {
                    ArrayList<String> apps = newRecord("client_app");
                    apps.add(DeviceInfo.getAppList(context));
                    uploadWithArray(apps);
                }
                ArrayList<String> device = newRecord("client_device");
                device.addAll(Arrays.asList(DeviceInfo.brand, DeviceInfo.sysVersion, DeviceInfo.androidVersion,
                        DeviceInfo.processName, DeviceInfo.cpuModel, DeviceInfo.cpuFreq, "" + DeviceInfo.cpuNums,
                        DeviceInfo.gpuType, DeviceInfo.gpuFreq, "" + DeviceInfo.gpuNums, "" + DeviceInfo.runCache,
                        "" + DeviceInfo.bodyStore, "" + DeviceInfo.sdCardStore, "" + DeviceInfo.screenDpi,
                        DeviceInfo.screenDpiDes, DeviceInfo.baseVersion, DeviceInfo.kernelVersion,
                        DeviceInfo.openGlRenderer, DeviceInfo.openGlVendor, DeviceInfo.openGlVersion,
                        DeviceInfo.sdkVersion, DeviceInfo.gameClientVersion));
                uploadWithArray(device);
            }
        }, "YhDataSDK-init").start();
        // The signal listener that start registers needs the main thread's Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkMonitor.getInstance().start(context, cycleTime, serverIp, serverType);
            }
        });
    }

    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The header and common part of a static record of the given event.
     */
    private static ArrayList<String> newRecord(String event) {
        String time = getTimeString();
        return new ArrayList<String>(Arrays.asList(time, "static_client", DeviceInfo.serverId, time, event,
                DeviceInfo.serverId, DeviceInfo.userAccount, DeviceInfo.userId, DeviceInfo.roleId,
                DeviceInfo.registerChannel, DeviceInfo.loginChannel, DeviceInfo.platform, DeviceInfo.gameId,
                DeviceInfo.gameVersion, DeviceInfo.sdkId, DeviceInfo.registerTime, DeviceInfo.operators,
                DeviceInfo.networkType, DeviceInfo.model, DeviceInfo.gameVersion, DeviceInfo.ip,
                DeviceInfo.imei, DeviceInfo.mac));
    }

    /**
     * Posts a record to the data reception url plus "/" and its event (item 5). It blocks; call it
     * off the main thread.
     */
    public static void uploadWithArray(List<String> items) {
        String url = receptionUrl;
        if (url == null || items.size() < 5) {
            AppLogger.warn("uploadWithArray: no reception url or no event");
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            line.append(i == 0 ? "" : "|").append(DeviceInfo.filterString(items.get(i) == null ? "" : items.get(i)));
        }
        String target = (url.endsWith("/") ? url : url + "/") + items.get(4);
        HttpURLConnection conn = DeviceInfo.getHttpURLConnection(appContext, target, true, line.toString());
        try {
            AppLogger.debug("upload " + target + " -> " + conn.getResponseCode());
        } catch (Exception e) {
            AppLogger.warn("upload " + target + " failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
