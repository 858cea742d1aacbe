/*
 * Stand-in (not part of the product) for the MobService data SDK's bean of the init report,
 * com.yyxx.mobdata.bean.InitInfoBean: its fields, set by the callers, are what MobService sends.
 */
package com.yyxx.mobdata.bean;

public class InitInfoBean {
    String channelId;
    String channel;
    String appId;
    String sdkVersion;
    boolean debugMode;
    String logReportUrl;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setLogReportUrl(String logReportUrl) {
        this.logReportUrl = logReportUrl;
    }
}
