package com.prirotor.dataSdk.services;

import android.content.Context;

import com.prirotor.dataSdk.ResultCallback;
import com.prirotor.dataSdk.util.DataLogger;

public final class DataServiceManager {
    private static IdHolder ss = null;
    private static DataServiceManager ssm = null;

    public ResultCallback<String> stringCallback = null;
    private DataLogger infoCollector = null;

    private DataServiceManager() {
        this.infoCollector = DataLogger.getInstance();
    }

    public IdHolder getService(Context context) {
        if (ss == null) {
            // The context from the first call is kept; contexts passed on later calls are ignored.
            ss = new NetworkServiceImpl(context);
        }
        return ss;
    }

    /**
     * Created lazily on first call; every caller shares the one instance.
     */
    public static DataServiceManager getInstance() {
        if (ssm == null) {
            ssm = new DataServiceManager();
        }
        return ssm;
    }
}
