/*
 * Implements PreferenceStore over a private SharedPreferences file, keeping the single value under
 * one fixed key.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

final class SharedPreferenceStore implements PreferenceStore {

    private SharedPreferences prefs = null;

    SharedPreferenceStore(Context context) {
        prefs = context.getSharedPreferences("yynsdk_sharepren_info",
                Activity.MODE_PRIVATE);
    }

    @Override
    public String getValue() {
        // Returns an empty string when nothing has been stored yet.
        return prefs.getString("", "");
    }

    @Override
    public void setValue(String token) {
        Editor editor = prefs.edit();
        editor.putString("", token);
        // commit writes synchronously, so the caller blocks until the value is saved.
        editor.commit();

    }
}
