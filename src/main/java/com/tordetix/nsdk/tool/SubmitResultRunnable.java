/*
 * Runs on the Handler's thread after a log submission and reports the response code and message
 * through NSdkLog.
 */
package com.tordetix.nsdk.tool;

class SubmitResultRunnable implements Runnable {

    final LogSubmitThread sender;

    final HttpResponse response;

    SubmitResultRunnable(LogSubmitThread sender, HttpResponse response) {
        this.sender = sender;
        this.response = response;
    }

    public void run() {
        NSdkLog.getInstance().infoAndRecord("-->submitLog code： " + response.code + "message：" + response.message);
    }
}
