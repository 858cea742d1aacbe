/*
 * Like the timing bean, its constructor reads NSdkConfig.appinfo and the NSdk channel id, so both
 * must be available before a bean is built.
 */
package com.tordetix.nsdk.bean;

import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.tool.HashUtil;

/**
 * The anti-addiction check request; it fills the game, channel, role, server, version and sign
 * itself.
 */
public class NSAntiAddictionBean {
    public String gameId;
    public String channelId;
    public String userId;
    public String roleId;
    public String serverId;
    public String imei;
    public String version;
    public String ip;
    public String ext;
    public String sign;

    public NSAntiAddictionBean(String uid, String imei, String ip, String ext) {
        this.gameId = NSdkConfig.appinfo.appId;
        this.channelId = NSdk.getInstance().getChannelId();
        this.userId = uid;
        this.roleId = "";
        this.serverId = "";
        this.imei = imei;
        this.version = NSdkConfig.sdkversion;
        this.ip = ip;
        this.ext = ext;
        // Here the signed fields are game, channel, user and imei in that order, joined by "|" and
        // ended by the app key. ip, ext and version are sent unsigned. A null imei is signed as
        // the text "null".
        String text = gameId + "|" + channelId + "|" + userId + "|" + imei + "|" + NSdkConfig.appinfo.appKey;
        this.sign = HashUtil.hexDigest(text.getBytes());
    }
}
