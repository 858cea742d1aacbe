package com.tordetix.nsdk;

/**
 * Tells the channel that game timing ends.
 */
final class EndTimingRunnable implements Runnable {

    private final NSdk nsdk;

    EndTimingRunnable(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void run() {
        nsdk.channelSdk.setAntiAddictGameEnd();
    }
}
