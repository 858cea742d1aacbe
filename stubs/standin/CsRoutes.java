/*
 * Stand-in (not part of the product): the paths of the customer-service server (.../SDKServer/SDK/...)
 * inside StandInServer. The FAQ and the switches come from stubs/standin/cs-faq.json; sessions,
 * tickets (with their screenshots), statistics and reports are kept in memory (TICKETS, COLLECTED,
 * REPORTS). At .../SDKServer/SDK/agent/reply an agent answers a ticket.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the customer-service paths under one prefix: register parses the FAQ file once and hands
 * each request to answer, which is synchronized on that single instance. answer reads form or
 * multipart parameters, then serves open, player reports and agent replies without a token. Every
 * other path needs a token issued by open, which maps to a role "gameId/roleId". Tickets live in
 * the static TICKETS map and are shown only to the role that filed them. Every answer is a JSON
 * object with an int status (0 for success), a msg and an optional result, built by reply.
 */
public final class CsRoutes {
    private static final String BASE = "/SDKServer/SDK";

    /** One ticket: its role, type, status, the question/answer entries and the screenshot sizes. */
    public static final class Ticket {
        /**
         * Assigned in answer as 1000 + the number of tickets + 1, so the first ticket is "1001".
         */
        String id;
        public String role;
        public int type;
        /**
         * Reset to 0 by each question or follow-up; agentReply sets it to 2 or to the status it is
         * given.
         */
        int status;
        /**
         * One object per question with question and questionTime; agentReply adds answer and
         * answerTime to the last one.
         */
        public final JSONArray entries = new JSONArray();
        /**
         * Key "entryIndex/partName" -> byte length of the upload, e.g. "0/img" for a file sent
         * with the first question; the bytes themselves are not kept.
         */
        public final JSONObject images = new JSONObject();
    }

    /** The tickets filed, in order: feedbackId -> ticket. */
    public static final Map<String, Ticket> TICKETS = Collections.synchronizedMap(new LinkedHashMap<String, Ticket>());
    /** The statistics uploads received, each with the role that sent it. */
    public static final List<JSONObject> COLLECTED = new CopyOnWriteArrayList<JSONObject>();
    /** The player reports received. */
    public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<JSONObject>();

    /**
     * Expected keys: "faq" (objects with id, title, link and a qa array of question/answer),
     * "questionAnswersSwitch" and "weixinSwitch"; a missing key throws when open or robot reads
     * it.
     */
    private final JSONObject data;
    /**
     * token -> role; each open adds a token and none is removed, so a token stays valid while the
     * server runs.
     */
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();

    private CsRoutes(JSONObject data) {
        this.data = data;
    }

    static void register(StandInServer s) {
        final CsRoutes cs;
        try {
            // The path is resolved against the basedir system property, or the working directory
            // when it is unset.
            File f = new File(System.getProperty("basedir", "."), "stubs/standin/cs-faq.json");
            cs = new CsRoutes(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A missing or malformed file stops registration here instead of failing later
            // requests.
            throw new IllegalStateException("cs-faq.json: " + e, e);
        }
        s.route(BASE + "/", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) throws Exception {
                // Cutting BASE keeps the leading slash, so /SDKServer/SDK/faq/faqQa is answered as
                // /faq/faqQa.
                return StandInServer.Response.json(cs.answer(r.path.substring(BASE.length()), r).toString());
            }
        });
    }

    /**
     * Synchronized because tokens is a plain map and ticket ids come from TICKETS.size(); two
     * requests filing at once could otherwise get the same id.
     */
    private synchronized JSONObject answer(String path, StandInServer.Request r) throws Exception {
        Map<String, String> p = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        if (r.contentType != null && r.contentType.startsWith("multipart/form-data")) {
            parseMultipart(r, p, files);
        } else {
            // File parts are collected only from multipart bodies, so a form-encoded feedBackAdd
            // records no images.
            p = r.params();
        }
        if (path.equals("/access/open")) {
            return open(p);
        }
        if (path.equals("/player/playerReport")) {
            return report(p);
        }
        if (path.equals("/agent/reply")) {
            return agentReply(p);
        }
        String role = tokens.get(p.get("token"));
        // A missing token looks up null and also gets 202.
        if (role == null) {
            return reply(202, "登录凭证失效", null);
        }
        if (path.equals("/access/collect")) {
            // The record holds every parameter plus the session's role, which replaces any
            // parameter also named "role".
            COLLECTED.add(new JSONObject(p).put("role", role));
            return reply(0, "统计已上传", null);
        }
        if (path.equals("/faq/faqQa")) {
            JSONObject faq = faq(p.get("id"));
            return faq == null ? reply(1, "没有这个分类", null) : reply(0, "ok", faq.getJSONArray("qa"));
        }
        if (path.equals("/robot/answer")) {
            return robot(p.get("message"));
        }
        Ticket t = TICKETS.get(p.get("feedBackId"));
        // A ticket of another role is treated as absent: the status query then answers -1 and the
        // other ticket paths answer "no such question".
        if (t != null && !t.role.equals(role)) {
            t = null;
        }
        if (path.equals("/feedBack/feedBackStatusQuery")) {
            return reply(0, "ok", t == null ? -1 : t.status);
        }
        if (path.equals("/feedBack/feedBackQuery")) {
            if (t == null) {
                return reply(1, "没有这个问题", null);
            }
            // A ticket always has an entry, since it is created with its first question. A reply
            // shows only while the last entry has an answer, so after a follow-up it disappears
            // until an agent answers again.
            JSONObject last = t.entries.getJSONObject(t.entries.length() - 1);
            JSONObject result = new JSONObject().put("status", t.status);
            if (last.has("answer")) {
                result.put("reply", last.getString("answer")).put("replyTime", last.getString("answerTime"));
            }
            return reply(0, "ok", result);
        }
        if (path.equals("/feedBack/feedBackAdd") || path.equals("/feedBack/feedBackFollow")) {
            boolean add = path.endsWith("Add");
            if (isEmpty(p.get("content"))) {
                return reply(401, "问题描述不能为空", null);
            }
            if (!add && t == null) {
                return reply(1, "没有这个问题", null);
            }
            if (add) {
                t = new Ticket();
                // E.g. with two tickets filed the next id is "1003".
                t.id = String.valueOf(1000 + TICKETS.size() + 1);
                t.role = role;
                // A missing or non-numeric type throws NumberFormatException out of answer.
                t.type = Integer.parseInt(p.get("type"));
                TICKETS.put(t.id, t);
            }
            t.status = 0;
            t.entries.put(new JSONObject().put("question", p.get("content")).put("questionTime", now()));
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                // The index is that of the entry just added: a third question with part "img"
                // gives "2/img".
                t.images.put(t.entries.length() - 1 + "/" + f.getKey(), f.getValue().length);
            }
            return add ? reply(0, "提交成功，问题编号 " + t.id, t.id) : reply(0, "补充资料已提交", t.id);
        }
        return reply(404, "no such action " + path, null);
    }

    /** Opens a session for the role and answers its token, the FAQ, the switches and its tickets. */
    private JSONObject open(Map<String, String> p) throws Exception {
        if (isEmpty(p.get("roleId")) || isEmpty(p.get("gameId"))) {
            return reply(401, "缺少角色信息", null);
        }
        String role = p.get("gameId") + "/" + p.get("roleId");
        // E.g. the first token ends in "0": the hex hash of role plus nanoTime, then the count of
        // tokens issued so far.
        String token = "t" + Integer.toHexString((role + System.nanoTime()).hashCode()) + tokens.size();
        tokens.put(token, role);
        JSONArray faq = new JSONArray();
        JSONArray all = data.getJSONArray("faq");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            faq.put(new JSONObject().put("id", f.getInt("id")).put("title", f.getString("title"))
                    .put("link", f.getBoolean("link")));
        }
        JSONArray history = new JSONArray();
        for (Ticket t : TICKETS.values()) {
            if (t.role.equals(role)) {
                history.put(new JSONObject().put("type", String.valueOf(t.type)).put("feedbackId", t.id)
                        .put("status", String.valueOf(t.status)).put("feedBackContent", t.entries));
            }
        }
        return reply(0, "ok", new JSONObject().put("token", token).put("faq", faq).put("historyList", history)
                .put("questionAnswersSwitch", data.getInt("questionAnswersSwitch"))
                .put("weixinSwitch", data.getInt("weixinSwitch")));
    }

    /**
     * Needs no token. The number given is the list size after adding, so the first report is told
     * "1".
     */
    private JSONObject report(Map<String, String> p) throws Exception {
        if (isEmpty(p.get("type")) || isEmpty(p.get("byReportId")) || isEmpty(p.get("reportContent"))) {
            return reply(401, "举报信息不完整", null);
        }
        REPORTS.add(new JSONObject(p));
        return reply(0, "举报已受理，编号 " + REPORTS.size(), null);
    }

    /** An agent answers the last entry of a ticket and sets its status (2 unless given). */
    private JSONObject agentReply(Map<String, String> p) throws Exception {
        // No token or role check: any ticket can be answered by id.
        Ticket t = TICKETS.get(p.get("feedBackId"));
        if (t == null || isEmpty(p.get("reply"))) {
            return reply(1, "没有这个问题或回复为空", null);
        }
        t.entries.getJSONObject(t.entries.length() - 1).put("answer", p.get("reply")).put("answerTime", now());
        // A non-numeric status throws NumberFormatException.
        t.status = isEmpty(p.get("status")) ? 2 : Integer.parseInt(p.get("status"));
        return reply(0, "ok", t.id);
    }

    /** The answer of the FAQ question that shares the most character pairs with the message. */
    private JSONObject robot(String message) throws Exception {
        String best = null;
        int bestScore = 0;
        JSONArray all = data.getJSONArray("faq");
        for (int i = 0; i < all.length(); i++) {
            JSONArray qa = all.getJSONObject(i).getJSONArray("qa");
            for (int j = 0; j < qa.length(); j++) {
                String q = qa.getJSONObject(j).getString("question");
                int score = 0;
                // Each two-character window of the message found in the question scores one. E.g.
                // "充值失败" gives 充值, 值失 and 失败; a question containing 充值 and 失败 scores 2. A null or
                // one-character message scores 0.
                for (int k = 0; message != null && k + 2 <= message.length(); k++) {
                    if (q.contains(message.substring(k, k + 2))) {
                        score++;
                    }
                }
                // Strictly greater, so the first question with the top score wins, and a best
                // score of 0 leaves no answer.
                if (score > bestScore) {
                    bestScore = score;
                    best = qa.getJSONObject(j).getString("answer");
                }
            }
        }
        return best == null ? reply(1, "没有找到相关答案", null) : reply(0, "ok", best);
    }

    private JSONObject faq(String id) throws Exception {
        JSONArray all = data.getJSONArray("faq");
        for (int i = 0; i < all.length(); i++) {
            // Ids are compared as text, so "01" does not match id 1.
            if (String.valueOf(all.getJSONObject(i).getInt("id")).equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject reply(int status, String msg, Object result) throws Exception {
        JSONObject o = new JSONObject().put("status", status).put("msg", msg);
        // A null result leaves out the "result" key.
        return result == null ? o : o.put("result", result);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        // Server local time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Splits a multipart/form-data body into its text fields and its file parts. */
    private static void parseMultipart(StandInServer.Request r, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] body = r.body;
        // The boundary is everything after "boundary=" in the content type, and the delimiter is
        // "--" plus it.
        byte[] sep = ("--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<Integer>();
        for (int i = indexOf(body, sep, 0); i >= 0; i = indexOf(body, sep, i + sep.length)) {
            marks.add(i);
        }
        // Each part lies between two consecutive delimiters, so the closing "--boundary--" only
        // ends the last part.
        for (int m = 0; m + 1 < marks.size(); m++) {
            // The 2 skips the CRLF after the delimiter.
            int start = marks.get(m) + sep.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // The content ends 2 bytes before the next delimiter, dropping the CRLF that precedes
            // it.
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, marks.get(m + 1) - 2);
            // Takes the quoted name from the header; a header without `; name="` leaves the whole
            // header as the key.
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Plain byte-by-byte search; returns -1 when the pattern is absent or longer than what remains
     * after from.
     */
    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
