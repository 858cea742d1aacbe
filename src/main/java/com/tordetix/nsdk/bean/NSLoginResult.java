package com.tordetix.nsdk.bean;

/**
 * A login result: the channel user id and session id.
 */
public class NSLoginResult {
    public String uid;
    public String sid;
    public String msg;
    public boolean success;

    public NSLoginResult(String uid, String sid, String msg, boolean success) {
        this.uid = uid;
        this.sid = sid;
        this.msg = msg;
        this.success = success;
    }
}
