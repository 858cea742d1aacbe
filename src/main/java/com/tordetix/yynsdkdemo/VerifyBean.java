package com.tordetix.yynsdkdemo;

import com.tordetix.nsdk.tool.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向游戏服务器验证登录token的请求参数
 */
public class VerifyBean {
    public String gameId;
    public String sid;
    public String userId;
    public String channel;
    public String version;

    /**
     * 签名串为 gameId|sid|userId|channel|version|appKey
     */
    public String toJson(String appKey) {
        JSONObject js = new JSONObject();
        try {
            StringBuilder sb = new StringBuilder(256);
            sb.append(gameId).append("|");
            sb.append(sid).append("|");
            sb.append(userId).append("|");
            sb.append(channel).append("|");
            sb.append(version).append("|");
            sb.append(appKey);
            js.put("gameId", gameId);
            js.put("sid", sid);
            js.put("userId", userId);
            js.put("channel", channel);
            js.put("version", version);
            js.put("sign", HashUtil.hexDigest(sb.toString().getBytes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }
}
