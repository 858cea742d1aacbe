package com.prirotor.dataSdk.entity;

/**
 * The latest network measurements, written by NetworkMonitor and SignalStrengthListener and read
 * into the client_net record. Signal values are in dBm, delays in ms; "" when not measured.
 */
public class NetworkMetrics {
    public static String SIGNAL_INTENSITY;
    public static String WIFI_SIGNAL_INTENSITY;
    public static String MOBILE_SIGNAL_INTENSITY;
    public static String ROUTER_DELAY;
    public static String BASESTATION_DELAY;
    public static String INTERNET_DELAY;
}
