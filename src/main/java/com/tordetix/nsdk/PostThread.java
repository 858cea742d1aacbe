package com.tordetix.nsdk;

import android.os.Handler;

import com.tordetix.nsdk.tool.HttpClient;
import com.tordetix.nsdk.tool.HttpResponse;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Posts a JSON body to the SDK server on its own thread and hands the answer to onResponse on
 * the handler's thread.
 */
abstract class PostThread extends Thread {

    final NSdk nsdk;
    private final String url;
    private final String body;
    private final Handler handler;

    PostThread(NSdk nsdk, String url, String body, Handler handler) {
        this.nsdk = nsdk;
        this.url = url;
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void run() {
        final HttpResponse response = HttpClient.post(url, body, "UTF-8");
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(response);
            }
        });
    }

    abstract void onResponse(HttpResponse response);

    /** The answer as JSON when it came with code 200 and status "0", else null. */
    static JSONObject success(HttpResponse response) {
        if (response.code != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try {
            JSONObject js = new JSONObject(response.message);
            return "0".equals(js.optString("status")) ? js : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The server's msg, or the given text when there is none. */
    static String message(HttpResponse response, String otherwise) {
        try {
            String msg = new JSONObject(response.message).optString("msg");
            return msg.isEmpty() ? otherwise : msg;
        } catch (Exception e) {
            return otherwise;
        }
    }
}
