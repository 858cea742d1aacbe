package com.tordetix.nsdk;

import android.os.Handler;

import com.tordetix.nsdk.tool.HttpResponse;

/**
 * Posts an anti-addiction check or timing upload and hands the answer to parseAntiCallBackData.
 */
final class AntiAddictRequestThread extends PostThread {

    private final String tag;

    AntiAddictRequestThread(NSdk nsdk, String url, String json, Handler handler, String tag) {
        super(nsdk, url, json, handler);
        this.tag = tag;
    }

    @Override
    void onResponse(HttpResponse response) {
        nsdk.parseAntiCallBackData(tag, response);
    }
}
