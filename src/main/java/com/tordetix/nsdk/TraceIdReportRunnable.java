package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSAntiAddictRet;

/**
 * Reports a channel-issued instruction (one with a traceId) back to the channel.
 */
final class TraceIdReportRunnable extends ChannelReportRunnable {

    TraceIdReportRunnable(NSdk nsdk, NSAntiAddictRet ret, long time) {
        super(nsdk, ret, time);
    }
}
