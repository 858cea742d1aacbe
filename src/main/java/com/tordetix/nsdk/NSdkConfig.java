/*
 * Parses sdkconf.xml from the assets into static fields and maps, and builds every SDK server url
 * from the loaded server address. load walks the XML once with a pull parser, sorting start tags
 * into components, channel params and plain values, then checks the required entries before it
 * replaces any global state, so a failed load leaves the earlier config in place. The url getters
 * load the config on demand from the first activity NSdkApplication holds while server is still
 * unset. The anti-addiction and account fields are public statics with no logic here.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.exception.NSdkException;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's global config: what sdkconf.xml holds (debug, log level, SDK version, the SDK
 * server's address, the channel and its parameters, the components), the game's app info and
 * the anti-addiction state the server last answered.
 */
public final class NSdkConfig {

    /** The config file in the assets. */
    static String configPath = "yynsdk/config/sdkconf.xml";

    public static NSAppInfo appinfo;
    /** 0 no control, 1 NSDK control, 2 channel control. */
    public static int CHANNELANTI = 0;
    /** 0 no control; 1, 2, 3 timing. */
    public static int ANTI = 0;
    public static String VOUCHER = "";
    public static String CURRENT_ACCOUNT = "";
    public static String deviceIp;
    public static String data_reception_url = "";
    public static boolean debugMode = false;
    public static String sdkversion = "";
    /** Each tag of the config with its first attribute's value. */
    public static Map<String, String> loadedConfig = new HashMap<String, String>();
    /** The channel parameters (the attributes of params). */
    static Map<String, String> params = new HashMap<String, String>();
    /** Component name to class name. */
    static Map<String, String> components = new HashMap<String, String>();
    private static String server;
    /**
     * Stays 0 when loglevel is missing or not an integer.
     */
    private static int logLevel = 0;

    private NSdkConfig() {
    }

    /** Reads sdkconf.xml; a missing file, or one without server, channelId or sdk component, throws. */
    static synchronized void load(Context context) throws NSdkException {
        // Results go into fresh local maps, so the shared maps are not filled while parsing is
        // still under way.
        Map<String, String> values = new HashMap<String, String>();
        Map<String, String> newParams = new HashMap<String, String>();
        Map<String, String> newComponents = new HashMap<String, String>();
        try {
            InputStream in = context.getAssets().open(configPath);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // End tags, text and start tags without attributes are skipped, so a tag
                    // counts only with at least one attribute; <server/> alone is ignored.
                    if (event != XmlPullParser.START_TAG || parser.getAttributeCount() == 0) {
                        continue;
                    }
                    String tag = parser.getName();
                    if ("component".equals(tag)) {
                        // A later component of the same name replaces the earlier one; a tag
                        // without name is stored under a null key.
                        newComponents.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "class"));
                    } else if ("params".equals(tag)) {
                        // Every attribute of each params tag is added, so several params tags
                        // merge, with later names winning.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            newParams.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    } else {
                        values.put(tag, parser.getAttributeValue(0));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed XML, becomes one NSdkException
            // naming the path.
            throw new NSdkException("读取配置文件失败：" + configPath + " " + e);
        }
        // Checked before any field is assigned, so a failed load keeps the previous server, maps
        // and flags.
        if (values.get("server") == null || values.get("channelId") == null || newComponents.get("sdk") == null) {
            throw new NSdkException("配置文件缺少server、channelId或sdk组件");
        }
        server = values.get("server");
        // parseBoolean gives true only for "true" in any letter case; a missing debug gives false.
        debugMode = Boolean.parseBoolean(values.get("debug"));
        sdkversion = values.containsKey("sdkversion") ? values.get("sdkversion") : "";
        try {
            // parseInt of null also throws NumberFormatException, so a missing loglevel ends at 0
            // as well.
            logLevel = Integer.parseInt(values.get("loglevel"));
        } catch (NumberFormatException e) {
            logLevel = 0;
        }
        loadedConfig = values;
        params = newParams;
        components = newComponents;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    /** The SDK server's address with the path; the config is read first if it is not yet. */
    private static String url(String path) {
        // With no server yet, the config is read through the first activity handed to
        // NSdkApplication; a failed load is only logged, and with no activity nothing is tried.
        if (server == null) {
            Activity activity = NSdkApplication.getInstance().firstActivity();
            if (activity != null) {
                try {
                    load(activity);
                } catch (NSdkException e) {
                    com.tordetix.nsdk.tool.NSdkLog.getInstance().warn(e.getMessage());
                }
            }
        }
        // String concatenation turns a still-null server into the text "null", e.g.
        // "null/nsdk/update".
        return server + path;
    }

    /**
     * Each getter appends a fixed path to server, so any of them may trigger the on-demand load.
     */
    public static String getCheckPermissionUrl() {
        return url("/nsdk/permissionTag");
    }

    public static String getUpdate() {
        return url("/nsdk/update");
    }

    public static String getNSNotice() {
        return url("/nsdk/notice");
    }

    public static String getLoginConfirmUrl() {
        return url("/nsdk/loginConfirm");
    }

    public static String getPayOrderUrl() {
        return url("/nsdk/pay/order");
    }

    public static String getLogUrl() {
        return url("/nsdk/log");
    }

    public static String getNSLogReport() {
        return url("/nsdk/logReport");
    }

    public static String getNSIndulgeVerification() {
        return url("/nsdk/indulge/verification");
    }

    public static String getNSIndulgeTiming() {
        return url("/nsdk/indulge/timing");
    }

    public static String getNSIndulgeReport() {
        return url("/nsdk/indulge/report");
    }

    public static String getRealNameSaveUrl() {
        return url("/nsdk/realname/save");
    }

    public static String getBehaviorUrl() {
        return url("/nsdk/behavior");
    }
}
