/*
 * Stand-in server (not part of the product). It answers, on this machine, every server the
 * app talks to: the NSdk server, the game server's /verifyToken, the customer-service server,
 * the data receiver and the IP lookup. The app reaches it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the URLs in the code stay as they are.
 * It keeps what it is sent in memory and computes its answers from it; each request is logged
 * on one line. Each server's paths are registered by its own Routes class.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One request as the server received it. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String query;
        public String contentType;
        public byte[] body;
        public String remoteAddress;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The query string and, for a form body, its fields. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<String, String>();
            parseForm(query, map);
            if (contentType == null || contentType.contains("x-www-form-urlencoded")) {
                parseForm(text(), map);
            }
            return map;
        }
    }

    /** An answer: status code, content type and body. */
    public static final class Response {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Response(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json);
        }

        public static Response text(int code, String text) {
            return new Response(code, "text/plain; charset=utf-8", text);
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static StandInServer running;

    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private HttpServer server;

    /** Registers a handler for a path; a path ending in '/' also takes every path below it. */
    public synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts the server on the proxy port of this JVM once; later calls return the same server. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = start(Integer.parseInt(System.getProperty("http.proxyPort", "18080")));
        }
        return running;
    }

    public static StandInServer start(int port) throws IOException {
        final StandInServer s = new StandInServer();
        NSdkRoutes.register(s);
        GameRoutes.register(s);
        CsRoutes.register(s);
        DataRoutes.register(s);
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            throw new IOException("port " + port + " is in use", e);
        }
        s.server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.serve(exchange);
            }
        });
        s.server.setExecutor(Executors.newCachedThreadPool());
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.host = exchange.getRequestHeaders().getFirst("Host");
        r.path = exchange.getRequestURI().getPath();
        r.query = exchange.getRequestURI().getRawQuery();
        r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        r.body = readAll(exchange.getRequestBody());
        r.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        Response answer;
        try {
            Handler h = find(r.path);
            answer = h == null ? Response.text(404, "no such path") : h.handle(r);
        } catch (Exception e) {
            answer = Response.text(500, String.valueOf(e));
        }
        String said = new String(answer.body, StandardCharsets.UTF_8).replace('\n', ' ');
        System.out.println("[stand-in] " + r.method + " " + r.host + r.path + " " + r.body.length
                + "B -> " + answer.code + " " + (said.length() > 160 ? said.substring(0, 160) : said));
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.body);
        out.close();
    }

    private synchronized Handler find(String path) {
        Handler h = routes.get(path);
        String best = null;
        if (h == null) {
            for (String p : routes.keySet()) {
                if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            h = best == null ? null : routes.get(best);
        }
        return h;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // not a form field
            }
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stand-in] listening");
    }
}
