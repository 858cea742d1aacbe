/*
 * Holds one instruction in public, mutable fields that the single constructor sets. Nothing checks
 * type or modal, so any int is kept as given.
 */
package com.tordetix.nsdk.bean;

/**
 * An anti-addiction instruction: type 1/2 a dialog, 3 a web page; modal 1 ends the session.
 */
public class NSAntiAddictRet {
    public long id;
    public int type;
    public String title;
    public String content;
    public String url;
    public int modal;
    public String ruleFamily;
    /**
     * getTraceId returns this field. TraceIdReportRunnable handles the instructions that carry
     * one.
     */
    public String traceId;
    public String defaultRule;

    public NSAntiAddictRet(long id, int type, String title, String content, String url, int modal,
                           String ruleFamily, String traceId, String defaultRule) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.modal = modal;
        this.ruleFamily = ruleFamily;
        this.traceId = traceId;
        this.defaultRule = defaultRule;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        // defaultRule is left out of this text, so logs never show it.
        return "id=" + id + ", type=" + type + ", title=" + title + ", content=" + content + ", url=" + url
                + ", modal=" + modal + ", ruleFamily=" + ruleFamily + ", traceId=" + traceId;
    }
}
