/*
 * Posts a JSON log body to NSdkConfig's log URL on its own thread, then hands the response to the
 * Handler's thread in a SubmitResultRunnable.
 */
package com.tordetix.nsdk.tool;

import android.os.Handler;

import com.tordetix.nsdk.NSdkConfig;

import org.json.JSONObject;

final class LogSubmitThread extends Thread {

    final JSONObject json;

    final Handler handler;

    LogSubmitThread(JSONObject json, Handler handler) {
        this.json = json;
        this.handler = handler;
    }

    public void run() {
        HttpResponse res = HttpClient.post(NSdkConfig.getLogUrl(), json.toString(), "UTF-8");
        handler.post(new SubmitResultRunnable(this, res));
    }
}
