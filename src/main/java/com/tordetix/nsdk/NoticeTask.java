/*
 * Runs when the notice request answers. When PostThread.success accepts the response and its
 * content is not empty, it shows an AlertDialog with the notice's title, its content and one
 * button that only closes it. Then, in every case, it hands the stored login code and result to
 * NSdk's login listener. show() does not block, so the callback runs while the dialog is still
 * open.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.tool.HttpResponse;
import com.tordetix.nsdk.tool.HttpTask;

import org.json.JSONObject;

/**
 * Fetches the game's notice, shows it if there is one, then hands the login result it carries to
 * the game's login listener.
 */
final class NoticeTask extends HttpTask {

    private final NSdk nsdk;
    private final Activity activity;
    private final int code;
    private final NSLoginResult result;

    NoticeTask(NSdk nsdk, Activity activity, String url, int code, NSLoginResult result, SDKState state) {
        super(url);
        this.nsdk = nsdk;
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    @Override
    protected void onResponse(HttpResponse response) {
        JSONObject js = PostThread.success(response);
        // A missing content key gives "" from optString, so it counts as no notice, the same as a
        // failed request.
        if (js != null && js.optString("content").length() > 0) {
            new AlertDialog.Builder(activity).setTitle(js.optString("title"))
                    .setMessage(js.optString("content")).setPositiveButton("知道了", null).show();
        }
        if (nsdk.loginListener != null) {
            nsdk.loginListener.callback(code, result);
        }
    }
}
