package com.prirotor.dataSdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The data SDK's cache of collected values in SharedPreferences. An Integer default reads and an
 * Integer value writes an int; anything else is text.
 */
public final class PrefStore {
    private static final String NAME = "yh_data_sdk";

    private PrefStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or defValue when none is stored; never null for a non-null default
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences prefs = prefs(context);
        if (defValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defValue));
        }
        String value = prefs.getString(key, null);
        return value == null ? defValue : (T) value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
