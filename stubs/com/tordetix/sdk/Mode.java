/*
 * Stand-in (not part of the product) for the YhSDK channel SDK's run mode, com.tordetix.sdk.Mode.
 */
package com.tordetix.sdk;

public enum Mode {
    debug, release
}
