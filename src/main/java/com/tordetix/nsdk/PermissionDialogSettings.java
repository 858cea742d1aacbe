/*
 * When the settings button is pressed, it opens the system's app-details screen for this package,
 * after setting the static flag NSdk.permissionTipShown.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "设置" on the permission tip: opens the app's settings; coming back (request 1111) restarts
 * the app.
 */
final class PermissionDialogSettings implements DialogInterface.OnClickListener {

    private final NSdk nsdk;
    private final Activity activity;

    PermissionDialogSettings(NSdk nsdk, Activity activity) {
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is static, so it stays set for the whole process, not just for this dialog.
        NSdk.permissionTipShown = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The return shows up in the activity's onActivityResult under request code 1111, and only
        // a handler that checks that code will see it.
        activity.startActivityForResult(intent, 1111);
    }
}
