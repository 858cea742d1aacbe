/*
 * Holds the static request state shared by the customer-service SDK: the server address, the
 * endpoint paths, the signing key, the role id, the access result and the user information. It
 * also derives MD5 signatures by appending the key to the request fields. All fields are public,
 * static and mutable, so whatever code last assigns them decides what every later sign call and
 * request uses.
 */
package com.yh.cs.sdk.tool;

import com.yh.cs.sdk.bean.request.UserInformationParams;

import org.json.JSONObject;

/**
 * 请求相关：服务器地址、接口路径、会话信息与签名
 */
public class RequestHelper {

    /**
     * 服务器地址；initSDKWithGameId 首次调用时在前面加上 serviceURL
     */
    public static String SERVER_URL = "/SDKServer/SDK";

    /**
     * 客服SDK使用的 activity 请求码前缀（10263、10265、10266）
     */
    public static String YHCSSDK_KEY = "1026";

    /**
     * 签名密钥
     */
    public static String key = "";

    /**
     * 游戏设置的角色id
     */
    public static String roleIdTmp;

    /**
     * 打开客服时服务器返回的 result（token、faq、开关、历史反馈）
     */
    public static JSONObject access;

    /**********接口路径**********/
    public static String ACCESS = "/access/open";
    /**
     * Paths relative to the server address, one constant per endpoint.
     */
    public static String ACCESSCOLLECT = "/access/collect";
    public static String FAQQA = "/faq/faqQa";
    public static String FEEDBACKSTATUSQUERY = "/feedBack/feedBackStatusQuery";
    public static String PLAYERREPORT = "/player/playerReport";

    /**
     * Set through setUserInformation; it stays null until then.
     */
    private static UserInformationParams userInformation;

    public static void setUserInformation(UserInformationParams userInformationParams) {
        userInformation = userInformationParams;
    }

    public static UserInformationParams getUserInformation() {
        return userInformation;
    }

    /**
     * 打开客服的签名：gameId、channelId、serverId、roleId、imei 依次拼接后加上密钥
     */
    public static String getAccessSign(int gameId, int channelId, String serverId, String roleId, String imei) {
        // The leading "" makes every operand a string concatenation. For example, gameId 1001 and
        // channelId 0 give "10010", whereas without it they would be added as integers to 1001. A
        // null serverId, roleId or imei appears as the text "null".
        return MD5Tool.calcMD5("" + gameId + channelId + serverId + roleId + imei + key, "UTF-8");
    }

    /**
     * 带 token 的请求的签名
     */
    public static String getCommonSign(String token) {
        // A null token appears in the hashed text as "null".
        return MD5Tool.calcMD5(token + key, "UTF-8");
    }
}
