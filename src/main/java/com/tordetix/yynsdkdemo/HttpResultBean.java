/*
 * Holds an HTTP status code and the response body text as public fields.
 */
package com.tordetix.yynsdkdemo;

public class HttpResultBean {

    public int code;
    public String message;

}
