/*
 * Handles the update-check answer. If PostThread.success rejects the response, it logs the HTTP
 * code and body and leaves NSdk.updateInfo as it was. Otherwise it builds a new NSUpdateInfo from
 * the JSON and stores it.
 */
package com.tordetix.nsdk;

import android.app.Activity;

import com.tordetix.nsdk.bean.NSUpdateInfo;
import com.tordetix.nsdk.tool.HttpResponse;
import com.tordetix.nsdk.tool.HttpTask;
import com.tordetix.nsdk.tool.NSdkTools;

import org.json.JSONObject;

/**
 * Asks the SDK server for the game's newest version and keeps it in NSdk.updateInfo.
 */
final class UpdateCheckTask extends HttpTask {

    private final NSdk nsdk;
    private final Activity activity;

    UpdateCheckTask(NSdk nsdk, Activity context, String url, Activity activity) {
        super(url);
        this.nsdk = nsdk;
        this.activity = activity;
    }

    @Override
    protected void onResponse(HttpResponse response) {
        JSONObject js = PostThread.success(response);
        if (js == null) {
            nsdk.logger.warn("checkUpdate failed: " + response.code + " " + response.message);
            return;
        }
        NSUpdateInfo info = new NSUpdateInfo();
        // Missing keys fall back to 0 from optInt, "" from optString and false from optBoolean.
        info.versionCode = js.optInt("versionCode");
        info.versionName = js.optString("versionName");
        info.url = js.optString("url");
        info.force = js.optBoolean("force");
        // Example: a server versionCode of 12 against 11 from NSdkTools.getVerCode sets hasUpdate
        // to true; an equal or lower code sets it to false.
        info.hasUpdate = info.versionCode > NSdkTools.getVerCode(activity);
        nsdk.updateInfo = info;
    }
}
