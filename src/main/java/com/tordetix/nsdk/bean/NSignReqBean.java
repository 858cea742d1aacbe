package com.tordetix.nsdk.bean;

import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.tool.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed pay-order request sent to the SDK server before the channel pay.
 */
public class NSignReqBean {
    public final String gameId;
    public final String uid;
    public final String productId;
    public final String productName;
    public final int price;
    public final String serverId;
    public final String roleId;
    public final String channel;
    public final String extend;
    public final String sign;

    NSignReqBean(Builder b) {
        gameId = b.gameId;
        uid = b.uid;
        productId = b.productId;
        productName = b.productName;
        price = b.price;
        serverId = b.serverId;
        roleId = b.roleId;
        channel = b.channel;
        extend = b.extend;
        String text = gameId + "|" + uid + "|" + productId + "|" + price + "|" + channel + "|" + NSdkConfig.appinfo.appKey;
        sign = HashUtil.hexDigest(text.getBytes());
    }

    public String toJson() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("gameId", gameId);
        js.put("uid", uid);
        js.put("productId", productId);
        js.put("productName", productName);
        js.put("price", price);
        js.put("serverId", serverId);
        js.put("roleId", roleId);
        js.put("channel", channel);
        js.put("extend", extend);
        js.put("sign", sign);
        return js.toString();
    }

    public static class Builder {
        public String gameId;
        public String uid;
        public String productId;
        public String productName;
        public int price;
        public String serverId;
        public String roleId;
        public String channel;
        public String extend;

        public NSignReqBean build() {
            return new NSignReqBean(this);
        }
    }
}
