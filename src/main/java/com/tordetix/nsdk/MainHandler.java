package com.tordetix.nsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread, whatever thread creates it.
 */
final class MainHandler extends Handler {

    MainHandler() {
        super(Looper.getMainLooper());
    }
}
