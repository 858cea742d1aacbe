package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSAntiAddictRet;

/**
 * Reports to the channel that an anti-addiction instruction was carried out.
 */
class ChannelReportRunnable implements Runnable {

    private final NSdk nsdk;
    private final NSAntiAddictRet ret;
    private final long time;

    ChannelReportRunnable(NSdk nsdk, NSAntiAddictRet ret, long time) {
        this.nsdk = nsdk;
        this.ret = ret;
        this.time = time;
    }

    @Override
    public void run() {
        nsdk.channelSdk.reportAntiAddictExecute(ret, time);
    }
}
