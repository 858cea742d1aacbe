package com.tordetix.nsdk.ui;

/**
 * Whether the game's activity is in the foreground.
 */
public final class PauseResumeTracker {

    private static boolean resumed = false;

    private PauseResumeTracker() {
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
