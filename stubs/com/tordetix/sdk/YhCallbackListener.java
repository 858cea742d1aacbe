/*
 * Stand-in (not part of the product) for the YhSDK channel SDK's result callback,
 * com.tordetix.sdk.YhCallbackListener.
 */
package com.tordetix.sdk;

public interface YhCallbackListener<T> {
    void callback(int code, T msg);
}
