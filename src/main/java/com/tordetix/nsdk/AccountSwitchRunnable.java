package com.tordetix.nsdk;

import android.app.Activity;

/**
 * Starts the channel's account switch; it answers through onAccountSwitchCallBack and
 * onLoginCallback.
 */
final class AccountSwitchRunnable implements Runnable {

    private final NSdk nsdk;
    private final Activity activity;

    AccountSwitchRunnable(NSdk nsdk, Activity activity) {
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        nsdk.channelSdk.accountSwitch(activity);
    }
}
