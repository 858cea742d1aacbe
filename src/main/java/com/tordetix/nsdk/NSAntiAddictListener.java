/*
 * Receives anti-addiction outcomes: a failure or success message, or a login-limit or time-limit
 * notice.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSAntiAddictRet;

/**
 * The game's anti-addiction callbacks.
 */
public interface NSAntiAddictListener {

    void onFailed(String msg);

    void onSuccess(String msg);

    void onLoginLimitNotify(NSAntiAddictRet ret);

    void onTimeLimitNotify(NSAntiAddictRet ret);
}
