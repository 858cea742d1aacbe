/*
 * A plain holder whose constructor copies its ten arguments into the public fields of the same
 * names. It computes nothing and adds no sign, unlike the request beans.
 */
package com.tordetix.nsdk.bean;

/**
 * One log line sent to the SDK server with the device it came from.
 */
public class NSLogBean {
    public String content;
    public String imei;
    public String ip;
    public String mac;
    public String model;
    public String osVersion;
    public String roleId;
    public String serverId;
    public String ext;
    public String account;

    /**
     * Every parameter is a String, so a swapped pair still compiles. The order is content, the
     * device fields, role and server, ext, then account.
     */
    public NSLogBean(String content, String imei, String ip, String mac, String model, String osVersion,
                     String roleId, String serverId, String ext, String account) {
        this.content = content;
        this.imei = imei;
        this.ip = ip;
        this.mac = mac;
        this.model = model;
        this.osVersion = osVersion;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ext = ext;
        this.account = account;
    }
}
