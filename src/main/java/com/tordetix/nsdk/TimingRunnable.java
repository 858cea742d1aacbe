package com.tordetix.nsdk;

/**
 * Counts the seconds played while timing runs: each second after the first run adds one.
 */
final class TimingRunnable implements Runnable {

    private final NSdk nsdk;
    private boolean started = false;

    TimingRunnable(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void run() {
        if (started) {
            nsdk.timeSpent++;
        }
        started = true;
        nsdk.mainHandler.postDelayed(this, 1000);
    }
}
