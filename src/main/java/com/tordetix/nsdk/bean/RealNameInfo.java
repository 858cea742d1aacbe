package com.tordetix.nsdk.bean;

/**
 * Real-name data the game saves; flag "1" verified data, "2" unverified placeholder.
 */
public class RealNameInfo {
    public String account;
    public String realName;
    public int cardType;
    public String cardNum;
    public String ext;
    public String adult;
    public String flag;
    public int age;
}
