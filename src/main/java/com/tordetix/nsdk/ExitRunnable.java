package com.tordetix.nsdk;

import android.app.Activity;

/**
 * Asks the channel to quit; without a channel SDK the exit is confirmed (50) at once.
 */
final class ExitRunnable implements Runnable {

    private final NSdk nsdk;
    private final Activity activity;

    ExitRunnable(NSdk nsdk, Activity activity) {
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (nsdk.channelSdk == null) {
            nsdk.onExitCallBack(50, null);
        } else {
            nsdk.channelSdk.exit(activity);
        }
    }
}
