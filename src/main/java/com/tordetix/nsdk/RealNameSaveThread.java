/*
 * Posts the real-name save JSON to the configured save URL on its own thread, then reports the
 * outcome to NSdk.onSaveRealNameCallBack on the handler's thread.
 */
package com.tordetix.nsdk;

import android.os.Handler;

import com.tordetix.nsdk.bean.NSRealNameSaveResult;
import com.tordetix.nsdk.tool.HttpResponse;

import org.json.JSONObject;

/**
 * Saves real-name data on the SDK server: 64 with the saved state, or 65.
 */
final class RealNameSaveThread extends PostThread {

    RealNameSaveThread(NSdk nsdk, JSONObject js, Handler handler) {
        super(nsdk, NSdkConfig.getRealNameSaveUrl(), js.toString(), handler);
    }

    @Override
    void onResponse(HttpResponse response) {
        JSONObject js = success(response);
        if (js == null) {
            // A non-200 code, a body that is not JSON, or any status other than "0" gives code 65
            // with the server's msg, or the default failure text when msg is empty.
            nsdk.onSaveRealNameCallBack(65, new NSRealNameSaveResult(null, null, 0, message(response, "保存实名认证失败")));
            return;
        }
        // The status passed here is always "0", because success only returns objects with that
        // status.
        nsdk.onSaveRealNameCallBack(64, new NSRealNameSaveResult(js.optString("status"), js.optString("adult"),
                js.optInt("age"), js.optString("msg")));
    }
}
