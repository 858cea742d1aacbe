/*
 * Lazily created singleton that writes to the Android log under one tag. Output is filtered by the
 * level and debug flag read from NSdkConfig when the instance is built. Debug output needs both
 * the debug flag and level 0, info output needs level 1 or lower, and warnings and errors are
 * always written. infoAndRecord also passes data|name messages to FunctionRecorder.
 */
package com.tordetix.nsdk.tool;

import android.util.Log;

import com.tordetix.nsdk.NSdkConfig;

public final class NSdkLog {

    private final static String TAG = "NSdk";
    private static NSdkLog instance = null;
    private boolean debugEnabled = false;

    private int logLevel = 0;

    private NSdkLog() {
        logLevel = NSdkConfig.getLogLevel();
        debugEnabled = NSdkConfig.isDebug();
    }

    public static NSdkLog getInstance() {
        if (instance == null) {
            instance = new NSdkLog();
        }
        return instance;
    }

    public void debug(String message) {
        if (debugEnabled) {
            if (logLevel <= 0) {
                Log.d(TAG, message);
            }
        }
    }

    public void info(String message, Throwable t) {
        if (logLevel <= 1) {
            if (debugEnabled) {
                Log.i(TAG, message, t);
            } else {
                Log.i(TAG, message, t);
            }
        }
    }

    public void infoAndRecord(String message) {
        if (message.contains("|")) {
            // The first part is passed as the data and the second as the function name, e.g.
            // payload|login records login; messages that split into other than two parts are not
            // recorded.
            String[] strs = message.split("\\|");
            if (strs.length == 2) {
                FunctionRecorder.recordFunction(strs[0], strs[1]);
            }
            if (message.contains("")) {
                return;
            }
        }
        if (logLevel <= 1) {
            if (debugEnabled) {
                Log.i(TAG, message);
            } else {
                Log.i(TAG, message);
            }
        }
    }

    public void warnWithCause(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void errorWithCause(String message, Throwable t) {
        Log.e(TAG, message, t);
        if (!debugEnabled) {
        }
    }

    public void error(String message) {
        Log.e(TAG, message);
    }

}
