package com.yh.cs.sdk.services;

import android.content.Context;

import com.yh.cs.sdk.common.IDataService;

/**
 * 数据服务分发
 */
public final class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public IDataService getIdaoFactory(Context context) {
        return new SharedPrefDataService(context);
    }
}
