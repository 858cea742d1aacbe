package com.prirotor.dataSdk.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.prirotor.dataSdk.services.DeviceInfo;
import com.prirotor.dataSdk.services.PingProcessThread;
import com.prirotor.dataSdk.services.PingResult;
import com.prirotor.dataSdk.services.PingTester;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network measurements for the client_net record. Delays are in ms and signals in dBm, as text;
 * "" when they cannot be measured. The delays run ping and block for up to a few seconds.
 */
public final class NetworkUtil {
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");
    /**
     * The most hops PingTester follows to find the first hop on the way to the server.
     */
    private static final int MAX_TTL = 30;

    private NetworkUtil() {
    }

    public static String getWifiSignalIntensity(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? "" : String.valueOf(info.getRssi());
    }

    /**
     * @return the round trip to the Wi-Fi gateway
     */
    public static String getRouterDelay(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return "";
        }
        int g = dhcp.gateway;
        return roundTrip((g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff));
    }

    /**
     * @return the round trip to the first hop on the way to serverIp
     */
    public static String getBaseStationDelay(Context context, String serverIp) {
        if (TextUtils.isEmpty(serverIp)) {
            return "";
        }
        List<PingResult> hops = new PingTester(context).ping(serverIp, MAX_TTL);
        return hops.isEmpty() ? "" : roundTrip(hops.get(0).getIp());
    }

    /**
     * @return the round trip to serverIp
     */
    public static String getInternetDelay(String serverIp) {
        return roundTrip(serverIp);
    }

    public static boolean isPrivateIp(String ip) {
        return DeviceInfo.internalIp(ip);
    }

    /**
     * The time of one "ping -c 1" to ip, or "" when no reply comes within 2 s.
     */
    private static String roundTrip(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        try {
            PingProcessThread thread = PingTester.runPingProcess("ping -c 1 " + ip, 2000);
            Matcher m = TIME.matcher(thread == null ? "" : thread.getOutput());
            return m.find() ? m.group(1) : "";
        } catch (Exception e) {
            AppLogger.debug("ping " + ip + " failed: " + e);
            return "";
        }
    }
}
