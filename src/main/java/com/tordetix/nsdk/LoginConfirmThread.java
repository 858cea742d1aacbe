package com.tordetix.nsdk;

import android.os.Handler;

import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.tool.HttpResponse;

import org.json.JSONObject;

/**
 * Has the SDK server confirm a channel login; then the game's notice is shown and the login
 * listener gets 20 with the user the server answers, or it gets 21.
 */
final class LoginConfirmThread extends PostThread {

    LoginConfirmThread(NSdk nsdk, JSONObject js, Handler handler) {
        super(nsdk, NSdkConfig.getLoginConfirmUrl(), js.toString(), handler);
    }

    @Override
    void onResponse(HttpResponse response) {
        JSONObject js = success(response);
        if (js == null) {
            nsdk.logger.warn("login confirmation refused: " + response.code + " " + response.message);
            nsdk.loginListener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
            return;
        }
        nsdk.showNotice(20, new NSLoginResult(js.optString("userId"), js.optString("sid"),
                js.optString("msg", "登录成功"), true), SDKState.Logined);
    }
}
