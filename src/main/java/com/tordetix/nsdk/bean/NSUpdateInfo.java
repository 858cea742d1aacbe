package com.tordetix.nsdk.bean;

/**
 * The newest version the SDK server knows for this game.
 */
public class NSUpdateInfo {
    public int versionCode;
    public String versionName;
    public String url;
    public boolean hasUpdate;
    public boolean force;
}
