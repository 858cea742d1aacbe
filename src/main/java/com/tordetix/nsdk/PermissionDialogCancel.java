/*
 * Handles the quit button: it records the choice in NSdk's logger, dismisses the dialog, then
 * calls finishAll on the NSdkApplication instance.
 */
package com.tordetix.nsdk;

import android.content.DialogInterface;

/**
 * "退出" on the permission tip: closes the game's activities.
 */
final class PermissionDialogCancel implements DialogInterface.OnClickListener {

    private final NSdk nsdk;

    PermissionDialogCancel(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        nsdk.logger.infoAndRecord("permission tip: quit");
        dialog.dismiss();
        NSdkApplication.getInstance().finishAll();
    }
}
