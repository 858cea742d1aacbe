/*
 * Registers one signal-strength listener with the TelephonyManager through a lazily created
 * singleton, so repeated starts do not add listeners.
 */
package com.prirotor.dataSdk.services;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SignalStrengthMonitor {
    private static SignalStrengthMonitor instance = null;

    private volatile boolean started = false;
    private final int levelLow = 9;
    private final int levelHigh = 11;
    TelephonyManager telephonyManager;
    private SignalStrengthListener phoneListener;

    private SignalStrengthMonitor() {
        super();
    }

    public static synchronized SignalStrengthMonitor getInstance() {
        if (instance == null) {
            instance = new SignalStrengthMonitor();
        }
        return instance;
    }

    public void startListening(Context context) {
        // The flag is set before registering, so only the first call looks up the TelephonyManager
        // and registers; later calls ignore their context.
        if (!started) {
            this.started = true;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = new SignalStrengthListener(this);
            // The listener is given this monitor and is subscribed only to signal-strength
            // changes.
            telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }
}
