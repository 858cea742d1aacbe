package com.tordetix.yynsdkdemo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的http post工具，在后台线程调用
 */
public class HttpTool {
    private static final String TAG = "HttpTool";

    /**
     * @return code为http状态码，网络失败时为0；message为返回的内容
     */
    public static HttpResultBean post(String url, String body) {
        HttpResultBean result = new HttpResultBean();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            result.code = conn.getResponseCode();
            InputStream in = result.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            result.message = bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "请求失败：" + url, e);
            result.code = 0;
            result.message = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
