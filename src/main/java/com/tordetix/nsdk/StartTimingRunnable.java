package com.tordetix.nsdk;

/**
 * Tells the channel that game timing starts.
 */
final class StartTimingRunnable implements Runnable {

    private final NSdk nsdk;

    StartTimingRunnable(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void run() {
        nsdk.channelSdk.setAntiAddictGameStart();
    }
}
