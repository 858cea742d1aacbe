/*
 * Reads and writes strings in one private SharedPreferences file whose name comes from Constants.
 */
package com.yh.cs.sdk.tool;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public final class SharedPreferenceTool {

    private SharedPreferenceTool() {
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread; its success flag is not returned.
        context.getSharedPreferences(Constants.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 没有该 key 时返回 Constants.FEEDBACK_ID_DEFAULT_VALUE
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(Constants.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(key, Constants.FEEDBACK_ID_DEFAULT_VALUE);
    }
}
