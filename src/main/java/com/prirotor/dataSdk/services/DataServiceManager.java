/*
 * Keeps one shared DataServiceManager and one IdHolder, a SharedPrefIdHolder that is created
 * lazily the first time it is requested.
 */
package com.prirotor.dataSdk.services;

import android.content.Context;

import com.prirotor.dataSdk.ResultCallback;
import com.prirotor.dataSdk.util.DataLogger;

public final class DataServiceManager {
    private static IdHolder idHolder = null;
    private static DataServiceManager instance = null;

    public ResultCallback<String> stringCallback = null;
    private DataLogger dataLogger = null;

    private DataServiceManager() {
        this.dataLogger = DataLogger.getInstance();
    }

    /**
     * The holder is static and is built from the first context passed in; later calls return that
     * same holder and ignore their context.
     */
    public IdHolder getService(Context context) {
        if (idHolder == null) {
            idHolder = new SharedPrefIdHolder(context);
        }
        return idHolder;
    }

    public static DataServiceManager getInstance() {
        if (instance == null) {
            instance = new DataServiceManager();
        }
        return instance;
    }
}
