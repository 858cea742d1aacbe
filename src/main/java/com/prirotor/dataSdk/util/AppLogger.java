/*
 * Sends the data SDK's messages to logcat under one fixed tag, at debug, info or warning level,
 * through static methods only.
 */
package com.prirotor.dataSdk.util;

import android.util.Log;

/**
 * Logcat output of the data SDK.
 */
public final class AppLogger {
    private static final String TAG = "YhDataSDK";

    private AppLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
