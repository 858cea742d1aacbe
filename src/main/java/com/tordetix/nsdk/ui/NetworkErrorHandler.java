package com.tordetix.nsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that there is no network.
 */
public final class NetworkErrorHandler {

    private static NetworkErrorHandler instance;

    private NetworkErrorHandler() {
    }

    public static synchronized NetworkErrorHandler getInstance() {
        if (instance == null) {
            instance = new NetworkErrorHandler();
        }
        return instance;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("网络错误")
                .setMessage("网络连接不可用，请检查网络设置后重试")
                .setPositiveButton("确定", null)
                .show();
    }
}
