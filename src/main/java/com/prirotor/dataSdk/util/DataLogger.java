/*
 * Logs collected values to logcat at info level under a tag of its own, through one lazily made
 * instance.
 */
package com.prirotor.dataSdk.util;

import android.util.Log;

/**
 * Logs the values the data SDK collects.
 */
public final class DataLogger {
    private static DataLogger instance = null;

    private DataLogger() {
    }

    /**
     * Synchronized, so two first calls at once still make only one instance.
     */
    public static synchronized DataLogger getInstance() {
        if (instance == null) {
            instance = new DataLogger();
        }
        return instance;
    }

    public void log(String message) {
        Log.i("YhDataSDK-info", message);
    }
}
