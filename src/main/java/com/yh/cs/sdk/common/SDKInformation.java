/*
 * Holds one process-wide DeviceInfo in a static field; getDeviceInfo returns null until
 * setDeviceInfo is called.
 */
package com.yh.cs.sdk.common;

public class SDKInformation {
    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(DeviceInfo deviceInfo) {
        SDKInformation.deviceInfo = deviceInfo;
    }

    private static DeviceInfo deviceInfo;
}
