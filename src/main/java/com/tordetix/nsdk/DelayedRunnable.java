package com.tordetix.nsdk;

/**
 * Runs a second after an account switch call and logs whether the switch is still open.
 */
final class DelayedRunnable implements Runnable {

    private final NSdk nsdk;

    DelayedRunnable(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void run() {
        nsdk.logger.infoAndRecord("account switch after 1s, in progress: " + nsdk.loginInProgress);
    }
}
