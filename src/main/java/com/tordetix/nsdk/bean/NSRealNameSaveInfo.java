/*
 * Built for one save request. NSdkConfig.appinfo and the NSdk channel id must be available when it
 * is constructed. type is always "android" and version is always the configured SDK version.
 */
package com.tordetix.nsdk.bean;

import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.tool.HashUtil;

/**
 * The real-name save request; it fills the game, channel, client type, version and sign itself.
 */
public class NSRealNameSaveInfo {
    public String appId;
    public String channelId;
    public String type;
    public String account;
    public String realName;
    public int cardType;
    public String cardNum;
    public String ext;
    public String version;
    public String ip;
    public String mac;
    public String imei;
    public String adult;
    public String flag;
    public int age;
    public String sign;

    public NSRealNameSaveInfo(String account, String realName, int cardType, String cardNum, String ext, String ip,
                              String mac, String imei, String adult, String flag, int age) {
        this.appId = NSdkConfig.appinfo.appId;
        this.channelId = NSdk.getInstance().getChannelId();
        this.type = "android";
        this.account = account;
        this.realName = realName;
        this.cardType = cardType;
        this.cardNum = cardNum;
        this.ext = ext;
        this.version = NSdkConfig.sdkversion;
        this.ip = ip;
        this.mac = mac;
        this.imei = imei;
        this.adult = adult;
        this.flag = flag;
        this.age = age;
        // The signed text is app id, channel, account, card number and flag, joined by "|" and
        // followed by the app key. realName, cardType, adult and age are sent unsigned. Example:
        // account "a", card "c" and flag "1" give "appId|channel|a|c|1|" and then the key; any
        // null part appears as "null".
        String text = appId + "|" + channelId + "|" + account + "|" + cardNum + "|" + flag + "|" + NSdkConfig.appinfo.appKey;
        // getBytes uses the default charset, which is UTF-8 on Android, so non-ASCII text in the
        // signed fields is hashed as UTF-8.
        this.sign = HashUtil.hexDigest(text.getBytes());
    }
}
