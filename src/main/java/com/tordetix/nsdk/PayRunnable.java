package com.tordetix.nsdk;

import android.app.Activity;

import com.tordetix.nsdk.bean.NSPayInfo;

/**
 * Hands the order to the channel; the result comes through onPayCallback.
 */
final class PayRunnable implements Runnable {

    private final NSdk nsdk;
    private final Activity activity;
    private final NSPayInfo payInfo;

    PayRunnable(NSdk nsdk, Activity activity, NSPayInfo payInfo) {
        this.nsdk = nsdk;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        nsdk.channelSdk.pay(activity, payInfo);
    }
}
