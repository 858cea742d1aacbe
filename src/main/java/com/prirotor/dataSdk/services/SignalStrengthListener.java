package com.prirotor.dataSdk.services;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.prirotor.dataSdk.entity.NetworkMetrics;

import java.util.List;

/**
 * Keeps the mobile signal strength, in dBm, in NetworkMetrics.MOBILE_SIGNAL_INTENSITY. It must be
 * made on a thread with a Looper.
 */
class SignalStrengthListener extends PhoneStateListener {

    SignalStrengthListener(SignalStrengthMonitor monitor) {
        super();
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
            if (!cells.isEmpty()) {
                NetworkMetrics.MOBILE_SIGNAL_INTENSITY = String.valueOf(cells.get(0).getDbm());
            }
        } else if (signalStrength.getGsmSignalStrength() != 99) {
            // GSM strength is in ASU: dBm = 2 * ASU - 113; 99 means unknown.
            NetworkMetrics.MOBILE_SIGNAL_INTENSITY = String.valueOf(2 * signalStrength.getGsmSignalStrength() - 113);
        }
    }
}
