package com.tordetix.nsdk.adapter;

import android.app.Activity;

import com.tordetix.nsdk.bean.NSRoleInfo;

/**
 * A channel's extras; null means "use NSdk's own value", the role hook does nothing.
 */
public class ExtComponent {

    public String getCurrentChannel() {
        return null;
    }

    public String getCurrentAppId() {
        return null;
    }

    public void submitLoginGameRole(Activity activity, NSRoleInfo data) {
    }
}
