/*
 * Posts one string body on a background thread while a modal, non-cancelable progress dialog is
 * shown, from construction onward. On the UI thread it then dismisses the dialog and routes the
 * HttpResultBean either to onHandleResult as a JSONObject or to onHandleError.
 */
package com.tordetix.yynsdkdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpProgressAsyncTask extends AsyncTask<String, Integer, HttpResultBean> {

    private String url = null;
    private ProgressDialog dialog = null;

    public HttpProgressAsyncTask(Activity activity, String msg) {
        this(activity, null, msg);
    }

    public HttpProgressAsyncTask(Activity activity, String url, String msg) {
        this.url = url;
        dialog = ProgressDialog.show(activity, "", msg, true, false);
    }

    @Override
    protected HttpResultBean doInBackground(String... params) {
        HttpResultBean httpResultBean = null;
        // Exactly one non-null body is accepted; executing with none, several or null takes the
        // fallback.
        if (params != null && params.length == 1 && params[0] != null) {
            httpResultBean = HttpTool.post(url, params[0]);
        } else {
            httpResultBean = new HttpResultBean(); // code为0，由onPostExecute在UI线程回调onHandleError
        }
        return httpResultBean;
    }


    @Override
    protected void onPostExecute(HttpResultBean resultBean) {
        super.onPostExecute(resultBean);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // A null result ends here with no callback to either handler.
        if (resultBean == null) {
            return;
        }
        // Checks run in order: missing status, non-200 status, empty body and unparsable JSON each
        // end in onHandleError, e.g. a 404 reports the message 404.
        if (resultBean.code <= 0) {
            onHandleError("");
            return;
        }
        if (resultBean.code != 200) {
            onHandleError("" + resultBean.code);
            return;
        }
        if (TextUtils.isEmpty(resultBean.message)) {
            onHandleError("");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultBean.message);
            System.out.println("" + jsonObject);
            // An exception thrown inside onHandleResult is also caught below and reported as an
            // error.
            onHandleResult(jsonObject);
        } catch (Exception e) {
            onHandleError("");
        }

    }

    protected abstract void onHandleError(String msg);

    protected abstract void onHandleResult(JSONObject jsonObject) throws JSONException;
}
