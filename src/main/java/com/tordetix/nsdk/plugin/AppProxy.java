package com.tordetix.nsdk.plugin;

import java.util.Map;

/**
 * An application proxy named by the manifest meta-data NSdkAppProxyTordeTix; it gets the channel
 * parameters.
 */
public interface AppProxy {

    void setConfig(Map<String, String> config);
}
