package com.tordetix.nsdk;

/**
 * Runs a second after a login call and logs whether the login is still open.
 */
final class LoginDelayRunnable implements Runnable {

    private final NSdk nsdk;

    LoginDelayRunnable(NSdk nsdk) {
        this.nsdk = nsdk;
    }

    @Override
    public void run() {
        nsdk.logger.infoAndRecord("login after 1s, in progress: " + nsdk.loginInProgress);
    }
}
