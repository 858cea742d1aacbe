/*
 * Checks a list of permission names against the application context and returns at the first one
 * that is denied.
 */
package com.tordetix.nsdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the app lacks any of the given permissions.
 */
public final class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        // Only the application context is kept, so the activity passed in is not referenced
        // afterwards.
        this.context = context.getApplicationContext();
    }

    /**
     * An empty array gives false.
     */
    public boolean lacksPermissions(String[] permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
