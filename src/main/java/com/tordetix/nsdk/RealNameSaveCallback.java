package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSRealNameSaveResult;

/**
 * After the automatic save that follows a real-name query, hands the query's own result to the
 * game's real-name listener.
 */
final class RealNameSaveCallback implements NSdkListener<NSRealNameSaveResult> {

    private final NSdk nsdk;
    private final int code;
    private final NSRealNameResult result;

    RealNameSaveCallback(NSdk nsdk, int code, NSRealNameResult result) {
        this.nsdk = nsdk;
        this.code = code;
        this.result = result;
    }

    @Override
    public void callback(int saveCode, NSRealNameSaveResult saveResult) {
        nsdk.logger.infoAndRecord("initial real-name save: " + saveCode + " " + saveResult);
        if (nsdk.realNameListener != null) {
            nsdk.realNameListener.callback(code, result);
        }
    }
}
