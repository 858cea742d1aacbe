package com.tordetix.nsdk;

import java.util.TimerTask;

/**
 * Every five minutes, while timing runs, uploads the seconds played on the main thread.
 */
final class TimingTask extends TimerTask {

    private final NSdk nsdk;

    TimingTask(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void run() {
        nsdk.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nsdk.timingRunnable != null) {
                    nsdk.requestTiming(0);
                }
            }
        });
    }
}
