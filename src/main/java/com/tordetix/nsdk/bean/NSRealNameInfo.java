package com.tordetix.nsdk.bean;

/**
 * The account whose real-name state the channel is asked for.
 */
public class NSRealNameInfo {
    public String account;
    public String imei;

    public NSRealNameInfo(String account, String imei) {
        this.account = account;
        this.imei = imei;
    }
}
