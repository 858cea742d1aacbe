/*
 * Writes SDK messages to the Android log through one shared instance, always under the same tag.
 * Filtering the log by YhCustomerServiceSdk therefore shows all of them.
 */
package com.yh.cs.sdk.tool;

import android.util.Log;

/**
 * 客服SDK日志
 */
public final class YhCustomerServiceSdkLog {

    private static final String TAG = "YhCustomerServiceSdk";
    private static final YhCustomerServiceSdkLog INSTANCE = new YhCustomerServiceSdkLog();

    private YhCustomerServiceSdkLog() {
    }

    public static YhCustomerServiceSdkLog getInstance() {
        return INSTANCE;
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void v(String msg) {
        Log.v(TAG, msg);
    }
}
