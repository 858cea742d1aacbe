/*
 * One bean is built per upload. The constructor reads the app id and key from NSdkConfig.appinfo
 * and the channel id from the NSdk singleton, so both must be set up before any bean is made. If
 * appinfo is null, the first dereference throws a NullPointerException.
 */
package com.tordetix.nsdk.bean;

import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.tool.HashUtil;

/**
 * One timing upload: the seconds played since the last one; endTiming 1 closes the session. It
 * fills the game, channel, role, server, version and sign itself.
 */
public class NSAntiAddictTimingBean {
    public String gameId;
    public String channelId;
    public String userId;
    public String roleId;
    public String serverId;
    public String imei;
    public int spent;
    public String voucher;
    public int endTiming;
    public String version;
    public String ip;
    public String ext;
    public String sign;

    public NSAntiAddictTimingBean(String account, String imei, int spent, String voucher, int endTiming, String ip, String ext) {
        this.gameId = NSdkConfig.appinfo.appId;
        this.channelId = NSdk.getInstance().getChannelId();
        this.userId = account;
        // Role and server are always sent as empty strings.
        this.roleId = "";
        this.serverId = "";
        this.imei = imei;
        this.spent = spent;
        this.voucher = voucher;
        this.endTiming = endTiming;
        this.version = NSdkConfig.sdkversion;
        this.ip = ip;
        this.ext = ext;
        // Only game id, user id, spent, voucher, endTiming and the app key are signed, joined by
        // "|". Example: game "g", user "u", 30 seconds, voucher "v" and endTiming 0 give
        // "g|u|30|v|0|" followed by the key. Changing any of these after construction leaves the
        // sign out of date.
        String text = gameId + "|" + userId + "|" + spent + "|" + voucher + "|" + endTiming + "|" + NSdkConfig.appinfo.appKey;
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        this.sign = HashUtil.hexDigest(text.getBytes());
    }
}
