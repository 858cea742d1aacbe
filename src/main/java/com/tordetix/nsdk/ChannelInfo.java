/*
 * Holds the running channel's id, sub-channel and parameters in one shared instance; loadConfig
 * reads sdkconf.xml through NSdkConfig.load and copies its channelId, subChannel and params, and
 * attach keeps the application context.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.Context;

import com.tordetix.nsdk.exception.NSdkException;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel this build runs: its id, sub-channel and parameters, from sdkconf.xml.
 */
public final class ChannelInfo {

    private static ChannelInfo instance;

    public String channelId;
    public String subChannel;
    /**
     * Empty until loadConfig; afterwards it is the very map NSdkConfig.params held at that load,
     * not a copy.
     */
    public Map<String, String> extras = new HashMap<String, String>();
    Context context;

    private ChannelInfo() {
    }

    public static synchronized ChannelInfo getInstance() {
        if (instance == null) {
            instance = new ChannelInfo();
        }
        return instance;
    }

    public void loadConfig(Activity activity) throws NSdkException {
        NSdkConfig.load(activity);
        channelId = NSdkConfig.loadedConfig.get("channelId");
        subChannel = NSdkConfig.loadedConfig.get("subChannel");
        extras = NSdkConfig.params;
    }

    public void attach(Activity activity) {
        context = activity.getApplicationContext();
    }
}
