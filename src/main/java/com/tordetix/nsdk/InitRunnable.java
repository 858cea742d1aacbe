package com.tordetix.nsdk;

import android.app.Activity;

/**
 * Starts the channel SDK's init with the channel parameters; it answers through onInitCallback.
 */
final class InitRunnable implements Runnable {

    private final NSdk nsdk;
    private final Activity activity;

    InitRunnable(NSdk nsdk, Activity activity) {
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        nsdk.channelSdk.init(activity, nsdk.channelInfo.extras, nsdk.savedBundle);
    }
}
