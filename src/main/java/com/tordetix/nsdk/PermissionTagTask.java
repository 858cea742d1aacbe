/*
 * Handles the permission-tag answer and always goes on with initialisation. It first creates
 * NSdk's PermissionsChecker for the activity. If PostThread.success accepts the response, it
 * copies the allowedAppIds array into nsdk.allowedAppIds. A failed answer is only logged with its
 * HTTP code and body, and allowedAppIds keeps its earlier value.
 */
package com.tordetix.nsdk;

import android.app.Activity;

import com.tordetix.nsdk.tool.HttpResponse;
import com.tordetix.nsdk.tool.HttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the SDK server for the game's permission tags (which game ids may report data),
 * then goes on with sdkInit whatever the answer.
 */
final class PermissionTagTask extends HttpTask {

    private final NSdk nsdk;
    private final Activity activity;

    PermissionTagTask(NSdk nsdk, Activity context, String url, Activity activity) {
        super(url);
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    protected void onResponse(HttpResponse response) {
        nsdk.permissionsChecker = new PermissionsChecker(activity);
        JSONObject js = PostThread.success(response);
        if (js != null) {
            JSONArray ids = js.optJSONArray("allowedAppIds");
            if (ids != null) {
                // Entries are read with optString, so non-string ids are stored as text. A missing
                // key also leaves the earlier value in place.
                String[] allowed = new String[ids.length()];
                for (int i = 0; i < allowed.length; i++) {
                    allowed[i] = ids.optString(i);
                }
                nsdk.allowedAppIds = allowed;
            }
        } else {
            nsdk.logger.warn("permissionTag failed: " + response.code + " " + response.message);
        }
        // Runs on both success and failure.
        nsdk.sdkInit(activity);
    }
}
