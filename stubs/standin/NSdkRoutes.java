/*
 * Stand-in (not part of the product): the paths of the NSdk server (permission tags, update,
 * notice, login confirmation, pay order, logs, MobService reports, anti-addiction, real-name
 * save, behaviour reports) inside StandInServer. Every body is JSON; every answer is JSON with
 * "status" ("0" success) and "msg". It keeps what it is sent and computes its answers from it.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registers JSON handlers on StandInServer through route, which parses each body and answers
 * fail("请求不是JSON") before any handler runs when it is not a JSON object. State sits in static
 * concurrent collections shared by all handlers, by tests and by GameRoutes, which reads SESSIONS.
 * The anti-addiction paths work together: realname/save fills REAL_NAMES and indulge/verification
 * issues a voucher with a verdict. indulge/timing accepts only that voucher and adds to PLAYED,
 * and indulge/report accepts only ids of instructions that verdict created. ok and fail build the
 * envelope with status "0" or "1" as strings.
 */
public final class NSdkRoutes {
    /** Every login the server confirmed: sid -> userId. */
    public static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();
    /** Every body posted to /nsdk/logReport (MobService reports). */
    public static final List<JSONObject> LOG_REPORTS = new CopyOnWriteArrayList<JSONObject>();
    /** Every body posted to /nsdk/log. */
    public static final List<JSONObject> LOGS = new CopyOnWriteArrayList<JSONObject>();
    /** Pay orders made: orderId -> request. */
    public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<String, JSONObject>();
    /** Saved real-name data per account: {flag, realName, age, adult}. */
    public static final Map<String, JSONObject> REAL_NAMES = new ConcurrentHashMap<String, JSONObject>();
    /** Seconds played per account, summed from the timing uploads. */
    public static final Map<String, Integer> PLAYED = new ConcurrentHashMap<String, Integer>();
    /** Every timing upload. */
    public static final List<JSONObject> TIMINGS = new CopyOnWriteArrayList<JSONObject>();
    /** Ids of the instructions the client reported as carried out. */
    public static final List<Long> EXECUTED = new CopyOnWriteArrayList<Long>();
    /** Every behaviour report accepted. */
    public static final List<JSONObject> BEHAVIORS = new CopyOnWriteArrayList<JSONObject>();
    /** Accounts the server refuses (login confirmation and anti-addiction check); only tests add. */
    public static final Set<String> BANNED = ConcurrentHashMap.newKeySet();

    /**
     * Daily seconds: 3600 (60 minutes) for guests, 5400 (90) on workdays, 10800 (180) on weekends.
     */
    static final int GUEST_LIMIT = 3600;
    static final int WORKDAY_LIMIT = 5400;
    static final int HOLIDAY_LIMIT = 10800;

    /**
     * Every gameId that asked for permission tags; each answer lists all of them, in no set order.
     */
    private static final Set<String> GAMES = ConcurrentHashMap.newKeySet();
    /**
     * Per gameId, the highest versionCode reported so far and its name.
     */
    private static final Map<String, JSONObject> VERSIONS = new ConcurrentHashMap<String, JSONObject>();
    /**
     * voucher -> userId; vouchers are never removed, and each ties timing uploads to one account.
     */
    private static final Map<String, String> VOUCHERS = new ConcurrentHashMap<String, String>();
    /**
     * Instructions made by verdict, by id; indulge/report accepts only these ids.
     */
    private static final Map<Long, JSONObject> INSTRUCTIONS = new ConcurrentHashMap<Long, JSONObject>();
    /**
     * Shared by order numbers and instruction ids, so the first id drawn is 1001 and neither
     * sequence is contiguous.
     */
    private static final AtomicLong IDS = new AtomicLong(1000);

    private NSdkRoutes() {
    }

    private interface Json {
        JSONObject answer(JSONObject req) throws Exception;
    }

    private static void route(StandInServer s, String path, final Json json) {
        s.route(path, new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) throws Exception {
                JSONObject req;
                try {
                    req = new JSONObject(r.text());
                } catch (Exception e) {
                    return StandInServer.Response.json(fail("请求不是JSON").toString());
                }
                // Exceptions from the handler propagate out of handle.
                return StandInServer.Response.json(json.answer(req).toString());
            }
        });
    }

    static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("status", "0").put("msg", msg);
    }

    /**
     * Wraps any exception from put, so fail declares none and can be called in route's catch
     * block.
     */
    static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", "1").put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StandInServer s) {
        route(s, "/nsdk/permissionTag", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                String gameId = req.optString("gameId");
                if (gameId.isEmpty()) {
                    return fail("gameId不能为空");
                }
                GAMES.add(gameId);
                return ok("成功").put("allowedAppIds", new JSONArray(GAMES));
            }
        });
        route(s, "/nsdk/update", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                String gameId = req.optString("gameId");
                JSONObject latest = VERSIONS.get(gameId);
                // The stored version is replaced only by a greater versionCode, so a client
                // reporting 5 after 7 was recorded gets 7 back. A missing versionCode counts as 0.
                if (latest == null || req.optInt("versionCode") > latest.optInt("versionCode")) {
                    latest = new JSONObject().put("versionCode", req.optInt("versionCode"))
                            .put("versionName", req.optString("versionName"));
                    VERSIONS.put(gameId, latest);
                }
                return ok("成功").put("versionCode", latest.optInt("versionCode"))
                        .put("versionName", latest.optString("versionName"))
                        .put("url", "http://nsdk-api.example:8080/nsdk/download/" + gameId);
            }
        });
        route(s, "/nsdk/notice", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                return ok("成功").put("title", "").put("content", "");
            }
        });
        route(s, "/nsdk/loginConfirm", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                String sid = req.optString("sid");
                String userId = req.optString("userId");
                // E.g. sid "u42:tok|x" gives userId "u42"; a sid starting with ':' is not split.
                if (userId.isEmpty() && sid.indexOf(':') > 0) {
                    // YhSDK's login payload is "userId:token[|...]"
                    userId = sid.substring(0, sid.indexOf(':'));
                }
                if (req.optString("gameId").isEmpty() || sid.isEmpty() || userId.isEmpty()) {
                    return fail("登录参数不完整");
                }
                if (BANNED.contains(userId)) {
                    return fail("账号已封禁");
                }
                // Each sid is confirmed once, while GameRoutes.verify can check a confirmed sid
                // any number of times.
                if (SESSIONS.containsKey(sid)) {
                    return fail("sid已使用");
                }
                SESSIONS.put(sid, userId);
                return ok("登录成功").put("userId", userId).put("sid", sid);
            }
        });
        route(s, "/nsdk/pay/order", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                String uid = req.optString("uid");
                // A missing or non-numeric price reads as 0 and fails.
                if (uid.isEmpty() || req.optString("productId").isEmpty() || req.optInt("price") <= 0) {
                    return fail("订单参数错误");
                }
                // E.g. game "g1" gives "g1_1001" and ext "g1@" plus the uid.
                String orderId = req.optString("gameId") + "_" + IDS.incrementAndGet();
                ORDERS.put(orderId, req);
                return ok("下单成功").put("orderId", orderId).put("ext", req.optString("gameId") + "@" + uid);
            }
        });
        route(s, "/nsdk/log", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                LOGS.add(req);
                return ok("成功");
            }
        });
        route(s, "/nsdk/logReport", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                LOG_REPORTS.add(req);
                return ok("成功");
            }
        });
        route(s, "/nsdk/realname/save", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                return saveRealName(req);
            }
        });
        route(s, "/nsdk/indulge/verification", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                String userId = req.optString("userId");
                if (userId.isEmpty()) {
                    return fail("userId不能为空");
                }
                if (BANNED.contains(userId)) {
                    return fail("账号已封禁");
                }
                // Every verification issues a new voucher; earlier ones stay valid.
                String voucher = UUID.randomUUID().toString();
                VOUCHERS.put(voucher, userId);
                return verdict(userId, true).put("voucher", voucher);
            }
        });
        route(s, "/nsdk/indulge/timing", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                String userId = req.optString("userId");
                String voucher = req.optString("voucher");
                // An unknown voucher maps to null, which never equals a userId.
                if (!userId.equals(VOUCHERS.get(voucher))) {
                    return fail("voucher无效");
                }
                TIMINGS.add(req);
                Integer played = PLAYED.get(userId);
                // A negative spent adds 0. PLAYED is not reset in this class, so verdict compares
                // the limit with all seconds uploaded for the account.
                PLAYED.put(userId, (played == null ? 0 : played) + Math.max(0, req.optInt("spent")));
                return verdict(userId, false).put("voucher", voucher);
            }
        });
        route(s, "/nsdk/indulge/report", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                // A missing id reads as 0, which never matches because ids start at 1001. Repeated
                // reports add the id to EXECUTED again.
                long id = req.optLong("id");
                if (!INSTRUCTIONS.containsKey(id)) {
                    return fail("没有这条指令");
                }
                EXECUTED.add(id);
                return ok("成功");
            }
        });
        route(s, "/nsdk/behavior", new Json() {
            public JSONObject answer(JSONObject req) throws Exception {
                // Only action types 0 to 3 pass; a missing one reads as -1 and fails.
                int type = req.optInt("actionType", -1);
                if (req.optString("uid").isEmpty() || type < 0 || type > 3) {
                    return fail("行为数据不合法");
                }
                BEHAVIORS.add(req);
                return ok("上报成功");
            }
        });
    }

    /** flag "1": the age comes from the 18-digit ID number; flag "2": as the client sends it. */
    static JSONObject saveRealName(JSONObject req) throws Exception {
        String account = req.optString("account");
        String flag = req.optString("flag");
        if (account.isEmpty()) {
            return fail("account不能为空");
        }
        int age = req.optInt("age");
        if ("1".equals(flag)) {
            age = ageOf(req.optString("cardNum"));
            if (req.optString("realName").isEmpty() || age < 0) {
                return fail("姓名或证件号不合法");
            }
        }
        String adult = "1".equals(flag) ? (age >= 18 ? "1" : "0") : req.optString("adult");
        REAL_NAMES.put(account, new JSONObject().put("flag", flag).put("realName", req.optString("realName"))
                .put("age", age).put("adult", adult));
        return ok("实名信息保存成功").put("adult", adult).put("age", age);
    }

    /** The age from an 18-digit ID number (birth date at 6..14), or -1. */
    static int ageOf(String cardNum) {
        if (cardNum == null || !cardNum.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int y = Integer.parseInt(cardNum.substring(6, 10));
        int md = Integer.parseInt(cardNum.substring(10, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - y;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md) {
            age--;
        }
        return age < 0 || age > 150 ? -1 : age;
    }

    /**
     * The control for an account: adults none; minors and accounts without real name a daily
     * limit on the seconds played. Past the limit an instruction that ends play; at login, below
     * it, a tip (a web page to the real-name form for guests).
     */
    static JSONObject verdict(String userId, boolean login) throws Exception {
        JSONObject rec = REAL_NAMES.get(userId);
        int age = rec == null ? 0 : rec.optInt("age");
        JSONObject answer = ok("成功").put("channelAnti", 1);
        if (age >= 18) {
            return answer.put("anti", 0);
        }
        boolean guest = age <= 0;
        // Only Saturday and Sunday of the server's local calendar count as holidays.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean holiday = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        String family = guest ? "xg_tourist_" : holiday ? "xg_holiday_" : "xg_work_";
        int limit = guest ? GUEST_LIMIT : holiday ? HOLIDAY_LIMIT : WORKDAY_LIMIT;
        Integer played = PLAYED.get(userId);
        int left = limit - (played == null ? 0 : played);
        // anti: 0 adult, 1 workday minor, 2 weekend minor, 3 guest; channelAnti is always 1.
        answer.put("anti", guest ? 3 : holiday ? 2 : 1);
        JSONObject ins = null;
        // Past the limit a modal ending instruction (type 1) comes with every login and timing.
        // Below it, a tip comes only at login: type 3 for guests with the real-name form url, type
        // 2 for minors with an empty url. E.g. a minor on a workday with 5000 seconds played has
        // 400 left and is told 6 minutes (400/60).
        if (left <= 0) {
            ins = new JSONObject().put("type", 1).put("title", "防沉迷提醒").put("modal", 1)
                    .put("content", "今日游戏时间已用完，请下线休息").put("ruleFamily", family + "noplay");
        } else if (login) {
            ins = new JSONObject().put("type", guest ? 3 : 2).put("title", "防沉迷提醒").put("modal", 0)
                    .put("content", "今日剩余游戏时间" + (left / 60) + "分钟").put("ruleFamily", family + "tip")
                    .put("url", guest ? "http://nsdk-api.example:8080/nsdk/realname/form?account=" + userId : "");
        }
        if (ins != null) {
            // Each call makes a new instruction with a fresh id, so every timing past the limit
            // adds another entry to INSTRUCTIONS.
            long id = IDS.incrementAndGet();
            ins.put("id", id);
            INSTRUCTIONS.put(id, ins);
            answer.put("instructions", new JSONArray().put(ins));
        }
        return answer;
    }
}
