package com.tordetix.nsdk.exception;

/**
 * A wrong argument or config given to NSdk.
 */
public class NSdkException extends Exception {

    public NSdkException(String message) {
        super(message);
    }
}
