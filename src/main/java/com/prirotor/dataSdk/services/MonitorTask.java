package com.prirotor.dataSdk.services;

import com.prirotor.dataSdk.util.AppLogger;

import java.util.TimerTask;

/**
 * One cycle of the network monitor on its Timer thread.
 */
class MonitorTask extends TimerTask {
    private final NetworkMonitor monitor;

    MonitorTask(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // An exception escaping run() would end the Timer thread and with it every later cycle.
        try {
            monitor.doMonitor();
        } catch (Throwable t) {
            AppLogger.warn("networkMonitor cycle failed: " + t);
        }
    }
}
