package com.tordetix.nsdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.SDKState;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSignReqBean;
import com.tordetix.nsdk.tool.HttpClient;
import com.tordetix.nsdk.tool.HttpResponse;
import com.tordetix.nsdk.tool.NSdkLog;

import org.json.JSONObject;

/**
 * The base of the channel adapters: the shared fields, the pay order made on the SDK server
 * before the channel pay, and defaults for what a channel lacks.
 */
public abstract class BaseChannelSdk implements ChannelSdk {

    protected SDKState state = SDKState.Default;
    protected NSdk nsdk = NSdk.getInstance();
    protected NSdkLog log = NSdkLog.getInstance();
    protected ExtComponent extComponent;

    /**
     * Makes the order on the SDK server (the adapter may change the request in updateReqBean),
     * then hands it to the channel with startPay(activity, payInfo, orderId, ext). A refused or
     * failed order reports pay code 31.
     */
    @Override
    public void pay(final Activity activity, final NSPayInfo payInfo) {
        NSignReqBean.Builder builder = new NSignReqBean.Builder();
        builder.gameId = NSdkConfig.appinfo.appId;
        builder.uid = payInfo.uid;
        builder.productId = payInfo.productId;
        builder.productName = payInfo.productName;
        builder.price = payInfo.price;
        builder.serverId = payInfo.serverId + "";
        builder.roleId = payInfo.roleId;
        builder.channel = nsdk.getChannel();
        builder.extend = payInfo.privateField;
        updateReqBean(payInfo, builder);
        final String body;
        try {
            body = builder.build().toJson();
        } catch (Exception e) {
            nsdk.onPayCallback(31, "创建订单失败");
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final HttpResponse res = HttpClient.post(NSdkConfig.getPayOrderUrl(), body, "UTF-8");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject js;
                        try {
                            js = new JSONObject(res.message);
                        } catch (Exception e) {
                            nsdk.onPayCallback(31, "创建订单失败");
                            return;
                        }
                        if (!"0".equals(js.optString("status"))) {
                            nsdk.onPayCallback(31, "创建订单失败：" + js.optString("msg"));
                            return;
                        }
                        startPay(activity, payInfo, js.optString("orderId"), js.optString("ext"));
                    }
                });
            }
        }.start();
    }

    protected abstract void startPay(Activity activity, NSPayInfo payInfo, String orderId, String ext);

    /** A hook to change the pay-order request before it is signed. */
    protected void updateReqBean(NSPayInfo payInfo, NSignReqBean.Builder build) {
    }

    /** A channel without its own quit dialog confirms the exit at once. */
    @Override
    public void exit(Activity activity) {
        nsdk.onExitCallBack(50, null);
    }

    @Override
    public ExtComponent getNSExtComponent() {
        return extComponent;
    }

    @Override
    public void platform(Activity activity) {
        log.infoAndRecord("platform: the channel has no user centre");
    }

    @Override
    public void showToolBar(Activity activity) {
        log.infoAndRecord("showToolBar: the channel has no float button");
    }

    @Override
    public void hideToolBar(Activity activity) {
        log.infoAndRecord("hideToolBar: the channel has no float button");
    }
}
