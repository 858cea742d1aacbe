/*
 * Stand-in (not part of the product): the paths of the game server's /verifyToken
 * inside StandInServer. The demo reaches it as http://sdk-api.example:4005/verifyToken and
 * http://203.0.113.1:5003/verifyToken. It checks the sid the demo sends (VerifyBean's JSON)
 * against the logins the NSdk server confirmed (NSdkRoutes.SESSIONS, sid -> userId).
 */
package standin;

import org.json.JSONObject;

final class GameRoutes {
    static final String OK = "YHYZ_000";
    static final String BAD_REQUEST = "YHYZ_001";
    static final String BAD_TOKEN = "YHYZ_002";
    static final String WRONG_USER = "YHYZ_003";

    private GameRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/verifyToken", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) throws Exception {
                return StandInServer.Response.json(verify(r.text()).toString());
            }
        });
    }

    static JSONObject verify(String body) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject req;
        try {
            req = new JSONObject(body);
        } catch (Exception e) {
            return answer.put("status", BAD_REQUEST).put("msg", "请求不是JSON");
        }
        String sid = req.optString("sid");
        String userId = req.optString("userId");
        String confirmed = NSdkRoutes.SESSIONS.get(sid);
        if (sid.isEmpty()) {
            answer.put("status", BAD_REQUEST).put("msg", "sid不能为空");
        } else if (confirmed == null) {
            answer.put("status", BAD_TOKEN).put("msg", "token无效或已过期");
        } else if (!userId.isEmpty() && !userId.equals(confirmed)) {
            answer.put("status", WRONG_USER).put("msg", "token与用户不匹配");
        } else {
            answer.put("status", OK).put("msg", "验证成功").put("userId", confirmed);
        }
        return answer;
    }
}
