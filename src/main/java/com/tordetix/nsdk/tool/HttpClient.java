package com.tordetix.nsdk.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to the SDK server.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static HttpResponse post(String url, String body, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(charset));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, buf.toString(charset));
        } catch (Exception e) {
            NSdkLog.getInstance().warnWithCause("post " + url + " failed", e);
            return new HttpResponse(-1, "");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
