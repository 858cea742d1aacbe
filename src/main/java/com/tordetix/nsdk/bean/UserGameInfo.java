package com.tordetix.nsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user and game facts handed to the data SDK.
 */
public class UserGameInfo {
    public String serverId;
    public String userAccount;
    public String userId;
    public String roleId;
    public String registerChannel;
    public String loginChannel;
    public String registerTime;
    public String gameId;
    public String gameVersion;
    public String sdkVersion;
    public String gameClientVersion;

    public String toJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("serverId", serverId);
            js.put("userAccount", userAccount);
            js.put("userId", userId);
            js.put("roleId", roleId);
            js.put("registerChannel", registerChannel);
            js.put("loginChannel", loginChannel);
            js.put("registerTime", registerTime);
            js.put("gameId", gameId);
            js.put("gameVersion", gameVersion);
            js.put("sdkVersion", sdkVersion);
            js.put("gameClientVersion", gameClientVersion);
        } catch (JSONException e) {
            // a null value is left out
        }
        return js.toString();
    }
}
