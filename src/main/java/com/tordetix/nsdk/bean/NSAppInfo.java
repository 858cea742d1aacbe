package com.tordetix.nsdk.bean;

/**
 * The game's id and key, given to init.
 */
public class NSAppInfo {
    public String appId;
    public String appKey;
}
