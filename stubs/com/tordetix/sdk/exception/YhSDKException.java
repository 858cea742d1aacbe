/*
 * Stand-in (not part of the product) for the YhSDK channel SDK's checked exception,
 * com.tordetix.sdk.exception.YhSDKException.
 */
package com.tordetix.sdk.exception;

public class YhSDKException extends Exception {
    public YhSDKException(String message) {
        super(message);
    }
}
