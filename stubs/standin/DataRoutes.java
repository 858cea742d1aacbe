/*
 * Stand-in (not part of the product): the paths of the data receiver and the IP lookup
 * inside StandInServer.
 * - Data receiver (the data SDK's reception url): POST /client_device, /client_app, /client_net,
 *   each body one record whose items are URL-encoded and joined with "|". Every record is kept,
 *   its items decoded, in the list of its kind; the answer counts the items and the records.
 * - IP lookup (pv.sohu.com/cityjson): answers the caller's address as "cip", wrapped in a
 *   JavaScript assignment as the real service does.
 */
package standin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataRoutes {
    /** The device and user profiles received. */
    public static final List<List<String>> CLIENT_DEVICE = Collections.synchronizedList(new ArrayList<List<String>>());
    /** The installed-app lists received. */
    public static final List<List<String>> CLIENT_APP = Collections.synchronizedList(new ArrayList<List<String>>());
    /** The network monitor's records received. */
    public static final List<List<String>> CLIENT_NET = Collections.synchronizedList(new ArrayList<List<String>>());

    private DataRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/client_device", receiver(CLIENT_DEVICE));
        s.route("/client_app", receiver(CLIENT_APP));
        s.route("/client_net", receiver(CLIENT_NET));
        s.route("/cityjson", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return new StandInServer.Response(200, "text/html; charset=utf-8",
                        "var returnCitySN = {\"cip\": \"" + r.remoteAddress + "\", \"cid\": \"00\", \"cname\": \"\"};");
            }
        });
    }

    private static StandInServer.Handler receiver(final List<List<String>> kept) {
        return new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) throws Exception {
                if (!"POST".equals(r.method)) {
                    return StandInServer.Response.text(405, "POST a record");
                }
                List<String> items = new ArrayList<String>();
                for (String item : r.text().split("\\|", -1)) {
                    items.add(URLDecoder.decode(item, "UTF-8"));
                }
                kept.add(items);
                return StandInServer.Response.json("{\"code\":0,\"items\":" + items.size()
                        + ",\"records\":" + kept.size() + "}");
            }
        };
    }
}
