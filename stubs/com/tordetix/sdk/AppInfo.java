/*
 * Stand-in (not part of the product) for the YhSDK channel SDK's app description,
 * com.tordetix.sdk.AppInfo: only the members the channel adapter uses.
 */
package com.tordetix.sdk;

public class AppInfo {
    public String appId;
    public String appKey;
    public boolean isPortait;
    public String ext;
}
