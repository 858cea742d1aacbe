package com.prirotor.dataSdk.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the generated device id in SharedPreferences, so it survives restarts of the app.
 */
public class SharedPrefIdHolder implements IdHolder {
    private final SharedPreferences prefs;

    public SharedPrefIdHolder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("yh_data_sdk_id", Context.MODE_PRIVATE);
    }

    @Override
    public String getId() {
        return prefs.getString("autoId", null);
    }

    @Override
    public void setId(String id) {
        prefs.edit().putString("autoId", id).commit();
    }
}
