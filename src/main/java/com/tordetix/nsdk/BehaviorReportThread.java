/*
 * Posts a behaviour JSON to the server's behavior path through PostThread and turns the answer
 * into a listener code.
 */
package com.tordetix.nsdk;

import android.os.Handler;

import com.tordetix.nsdk.tool.HttpResponse;

import org.json.JSONObject;

/**
 * Sends a game behaviour to the SDK server; the listener gets 67 or 68 whatever happens.
 */
final class BehaviorReportThread extends PostThread {

    private final NSdkListener<String> listener;

    BehaviorReportThread(NSdk nsdk, JSONObject js, Handler handler, NSdkListener<String> listener) {
        super(nsdk, NSdkConfig.getBehaviorUrl(), js.toString(), handler);
        this.listener = listener;
    }

    @Override
    void onResponse(HttpResponse response) {
        // A null from success counts as failure and gives 68; any other answer gives 67.
        if (success(response) == null) {
            listener.callback(68, message(response, "report failed"));
        } else {
            listener.callback(67, message(response, "report success"));
        }
    }
}
