/*
 * Holds one login request so the channel SDK's login can run later on another thread; channelSdk
 * must be set by then.
 */
package com.tordetix.nsdk;

import android.app.Activity;

/**
 * Starts the channel login; it answers through onLoginCallback.
 */
final class LoginRunnable implements Runnable {

    private final NSdk nsdk;
    private final Activity activity;

    LoginRunnable(NSdk nsdk, Activity activity) {
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        nsdk.channelSdk.login(activity);
    }
}
