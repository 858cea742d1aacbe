package com.tordetix.nsdk.tool;

import android.os.AsyncTask;

/**
 * Posts its one JSON parameter to the url in the background and hands the answer to
 * onResponse on the main thread.
 */
public abstract class HttpTask extends AsyncTask<String, Void, HttpResponse> {

    protected final String url;

    protected HttpTask(String url) {
        this.url = url;
    }

    @Override
    protected HttpResponse doInBackground(String... params) {
        return HttpClient.post(url, params[0], "UTF-8");
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        onResponse(response);
    }

    protected abstract void onResponse(HttpResponse response);
}
