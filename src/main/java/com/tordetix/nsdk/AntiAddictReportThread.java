package com.tordetix.nsdk;

import android.os.Handler;

import com.tordetix.nsdk.tool.HttpResponse;

import org.json.JSONObject;

/**
 * Reports to the SDK server that an anti-addiction instruction was carried out; the answer is
 * only logged.
 */
final class AntiAddictReportThread extends PostThread {

    AntiAddictReportThread(NSdk nsdk, JSONObject js, Handler handler) {
        super(nsdk, NSdkConfig.getNSIndulgeReport(), js.toString(), handler);
    }

    @Override
    void onResponse(HttpResponse response) {
        nsdk.logger.infoAndRecord("reportNSExecute back: " + response.code + " " + response.message);
    }
}
