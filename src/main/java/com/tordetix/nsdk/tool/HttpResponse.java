package com.tordetix.nsdk.tool;

/**
 * An HTTP answer: the status code (-1 when nothing came back) and the body, never null.
 */
public class HttpResponse {
    public int code;
    public String message;

    public HttpResponse(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }
}
