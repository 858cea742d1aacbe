/*
 * Gathers device identity and screen facts into a DeviceInfo that is built only through init, and
 * offers a static connectivity check. init fills the IP, MAC, IMEI and phone number through the
 * instance getters, snaps the screen density to one of seven buckets, stores the screen size in
 * landscape order and then sizes a dialog window. The bucket feeds calculateWindows, which looks
 * up a per-density maximum in densityWin and clamps it to the screen, so the density and pixel
 * fields must be set before it runs. A lazily fetched WifiManager is shared by the IP and MAC
 * lookups.
 */
package com.yh.cs.sdk.common;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.services.Dispatcher;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 设备相关信息
 *
 */
public class DeviceInfo {

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
     * ConnectivityManager, a null array or no connected entry all give false.
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    NetworkInfo.State state = infos[i].getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        // 可用
                        return true;
                    } else {
                        // 不可用
                        continue;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 初始化方法
     */
    public static DeviceInfo init(Context context) {
        // The identity getters run first on the fresh instance; the WifiManager that getDeviceIP
        // caches is reused by getDeviceMac.
        DeviceInfo info = new DeviceInfo();
        info.setIp(info.getDeviceIP(context));
        info.setMac(info.getDeviceMac(context));
        info.setImei(info.getDeviceImei(context));
        info.setPhoneNum(info.getPhoneNum(context));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;

        info.setDensityDpi(metrics.densityDpi);
        float dip = metrics.density;

        YhCustomerServiceSdkLog.getInstance().i("density=" + dip + ", densityDpi=" +
                metrics.densityDpi);
        // Exact standard densities map straight to their bucket, for example density 3.0 gives
        // 480, and any density of 4.0 or more gives 640; every other density falls through to the
        // densityDpi ranges below.
        if (dip >= 4.0) {
            info.setDensityDpi(640);
        } else if (dip == 3.5f) {
            info.setDensityDpi(560);
        } else if (dip == 3.0f) {
            info.setDensityDpi(480);
        } else if (dip == 2.75f) {
            info.setDensityDpi(440);
        } else if (dip == 2.0f) {
            info.setDensityDpi(320);
        } else if (dip == 1.5f) {
            info.setDensityDpi(240);
        } else {

            // 密度不是标准值时按 densityDpi 归档
            if (metrics.densityDpi > 640) {
                info.setDensityDpi(640);
            } else {

                if (metrics.densityDpi >= 560) {
                    info.setDensityDpi(560);
                } else {
                    if (metrics.densityDpi >= 480) {
                        info.setDensityDpi(480);
                    } else {
                        if (metrics.densityDpi == 440) {
                            info.setDensityDpi(440);
                        } else {
                            if (metrics.densityDpi >= 320) {
                                info.setDensityDpi(320);
                            } else {
                                if (metrics.densityDpi >= 240) {
                                    info.setDensityDpi(240);
                                } else {
                                    info.setDensityDpi(160);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Swapping in portrait keeps widthPixels and heightPixels in landscape order, so a 1080 by
        // 1920 portrait screen is stored as 1920 by 1080.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 获取竖屏 素有长宽调整为横屏
            info.setWidthPixels(metrics.heightPixels);
            info.setHeightPixels(metrics.widthPixels);
        } else {
            // 获取横屏 的值正常
            info.setWidthPixels(metrics.widthPixels);
            info.setHeightPixels(metrics.heightPixels);
        }
        // 根据屏幕最大宽度和最大高度调整出来的窗口大小
        info.calculateWindows(context);
        // These two setters replace the window size calculateWindows just stored with
        // SizeSetting's horizontal and vertical conversions of 1608 and 1122, so these are the
        // values logged and returned by the getters.
        info.setWindowWidthPx(SizeSetting.getHorizontalPX(context, 1608));
        info.setWindowHeightPx(SizeSetting.getVerticalPX(context, 1122));
        YhCustomerServiceSdkLog.getInstance().v("初始化：屏幕密度：" + info.getDensityDpi() + "机型：" + android.os.Build.MODEL);
        YhCustomerServiceSdkLog.getInstance().i("初始化：屏幕宽度：" + info.getWidthPixels() + ",屏幕高度：" + info.getHeightPixels());
        YhCustomerServiceSdkLog.getInstance().v("初始化：窗口宽度：" + info.getWindowWidthPx() + ",窗口高度："
                + info.getWindowHeightPx());
        return info;
    }

    /**
     * 屏幕密度到最大宽度和最大高度的映射图
     */
    private Map<Integer, Windows> densityWin;

    /**
     * Maximum window width and height in pixels for one density bucket.
     */
    private static class Windows {

        public int width;

        public int height;

        public Windows(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private DeviceInfo() {
        // Keys are exactly the bucket values init can assign, so every bucket has an entry; 440
        // and 480 share the same 1540 by 830 limit.
        densityWin = new HashMap<Integer, Windows>();
        densityWin.put(160, new Windows(420, 230));
        densityWin.put(240, new Windows(640, 345));
        densityWin.put(320, new Windows(956, 517));
        densityWin.put(440, new Windows(1540, 830));
        densityWin.put(480, new Windows(1540, 830));
        densityWin.put(560, new Windows(1800, 900));
        densityWin.put(640, new Windows(1900, 1000));
    }

    /**
     * 根据屏幕分辨率计算出一个合理的窗口设置大小
     */
    public void calculateWindows(Context context) {
        // A densityDpi with no entry, such as the initial -1 when this runs before init sets it,
        // falls back to SizeSetting's scaled 1060 by 590.
        Windows win = densityWin.get(densityDpi);

        SizeSetting settings = new SizeSetting(context);
        if (win == null) {
            win = new Windows(settings.convertPXToDPToScalePX(1060),
                    settings.convertPXToDPToScalePX(590));
        }
        // Each side is clamped to the screen on its own: at 320 dpi a 1920 by 1080 screen gets 956
        // by 517, while an 800 by 480 screen gets 800 by 480.
        if (widthPixels < win.width) {
            windowWidthPx = widthPixels;
        } else {
            windowWidthPx = win.width;
        }
        if (heightPixels < win.height) {
            windowHeightPx = heightPixels;
        } else {
            windowHeightPx = win.height;
        }
    }

    /**
     * 获取设备IP.
     *
     * @return the device ip
     */
    public String getDeviceIP(Context context) {
        String deviceIp = "";
        // The manager is fetched once and cached in the field, where getDeviceMac also finds it.
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // 0 means Wi-Fi is on but not connected; the interfaces below give the address then.
            if (ipAddress != 0) {
                // getIpAddress packs the IPv4 bytes lowest first, so the low byte is the first
                // octet: 0x0100A8C0 becomes 192.168.0.1.
                deviceIp = String
                        .format("%d.%d.%d.%d", (ipAddress & 0xFF), (ipAddress >> 8 & 0xFF),
                                (ipAddress >> 16 & 0xFF), (ipAddress >> 24 & 0xFF));
                return deviceIp;
            }
        }
        try {
            // Fallback when Wi-Fi is off or has no address: returns the first non-loopback IPv4
            // address in interface enumeration order, or an empty string when there is none or the
            // enumeration throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof
                            Inet4Address) {
                        deviceIp = inetAddress.getHostAddress().toString();
                        return deviceIp;
                    }
                }
            }
        } catch (Exception ex) {
            deviceIp = "";
        }
        return deviceIp;
    }

    /**
     * 取得手机的IMEI号码.
     *
     * @return the device imei number
     */
    public String getDeviceImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            // From Android M on, the returned id comes only from the branch where the app-op check
            // for reading phone state reports MODE_ALLOWED; before M it is read directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Log.i("Nsdk", "getDeviceImei-checkSelfPermission111111111111111");
                    tm.getDeviceId();
                } else {

                    Log.i("Nsdk", "getDeviceImei-checkSelfPermission22222222222");
                }
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context
                        .APP_OPS_SERVICE);

                if (appOpsManager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE,
                        Process.myUid(), context.getPackageName()) == AppOpsManager
                        .MODE_ALLOWED) {
                    Log.i("Nsdk", "getDeviceImei-appOpsManager.checkOp111111");
                    imei = tm.getDeviceId();
                } else {

                    Log.i("Nsdk", "getDeviceImei-appOpsManager.checkOp2222222");
                    imei = "";
                }
            } else {
                imei = tm.getDeviceId();
                Log.i("Nsdk", "getDeviceImei3333333333333");

            }
        } catch (SecurityException e) {
            // Thrown without the phone-state permission (even while the app-op allows it), and on
            // API 29 and later for any ordinary app; the stored or generated id is used instead.
            imei = "";
        }
        // Only a non-empty hardware id is returned directly; null or empty falls back to the id
        // kept by the data service obtained from Dispatcher.
        if (imei != null && !"".equals(imei)) {
            return imei;
        }
        IDataService iDataService = Dispatcher.getInstance().getIdaoFactory(context);
        // When no id is stored yet, one is generated and written through writeImie, which the else
        // branch reads back on later calls; it is "autoimei" plus the 17-digit timestamp plus a
        // random 0 to 99, so 26 or 27 characters long.
        if (iDataService.getImie() == null || "".equals(iDataService.getImie())) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMddHHmmssSSS");

            //random
            Random r = new Random();

            String autoImei = "autoimei" + sdfs.format(date).toString() + String.valueOf
                    (r.nextInt
                            (100));
            iDataService.writeImie(autoImei);
            return autoImei;
        } else {

            return iDataService.getImie();
        }
    }

    /**
     * 获得手机的mac地址
     *
     * @return the device mac
     */
    public String getDeviceMac(Context context) {
        // Returns an empty string when Wi-Fi is disabled; otherwise it returns whatever WifiInfo
        // reports, unchecked.
        String macAddress = "";
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    private String ip;

    private String mac;

    private String imei;

    private String phoneNum;

    /**
     * Filled lazily by getDeviceIP or getDeviceMac; a manager passed to setWifiManager beforehand
     * is used instead of fetching one.
     */
    private WifiManager wifiManager;

    /**
     * 屏幕密度DPI
     */
    private int densityDpi = -1;

    /**
     * 屏幕宽度
     */
    private int widthPixels = -1;

    /**
     * 屏幕高度
     */
    private int heightPixels = -1;

    /**
     * 计算的窗口大小-宽度
     */
    private int windowWidthPx = 0;

    /**
     * 计算的窗口大小-高度
     */
    private int windowHeightPx = 0;

    private String sid;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * 获得手机号
     *
     * @return the phone number
     */
    public String getPhoneNum(Context context) {

        String Phone = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Same permission scheme as getDeviceImei: from M on, the number is kept only when the
            // app-op allows reading phone state, and with no stored fallback the result is empty
            // when that is blocked or a SecurityException is thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    tm.getLine1Number();
                }
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context
                        .APP_OPS_SERVICE);

                if (appOpsManager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE,
                        Process.myUid(), context.getPackageName()) == AppOpsManager
                        .MODE_ALLOWED) {
                    Phone = tm.getLine1Number();
                } else {
                    Phone = "";
                }
            } else {
                TelephonyManager phoneMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                Phone = phoneMgr.getLine1Number();
            }
        } catch (SecurityException e) {
            // As with the IMEI: no permission, the number is left empty.
            Phone = "";
        }

        return Phone;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public int getWindowWidthPx() {
        return windowWidthPx;
    }

    public void setWindowWidthPx(int windowWidthPx) {
        this.windowWidthPx = windowWidthPx;
    }

    public int getWindowHeightPx() {
        return windowHeightPx;
    }

    public void setWindowHeightPx(int windowHeightPx) {
        this.windowHeightPx = windowHeightPx;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Returns the map itself, so entries put into it change what calculateWindows looks up.
     */
    public Map<Integer, Windows> getDensityWin() {
        return densityWin;
    }

    /**
     * A replacement map needs keys matching the bucket values init assigns, or calculateWindows
     * falls back to its default size.
     */
    public void setDensityWin(Map<Integer, Windows> densityWin) {
        this.densityWin = densityWin;
    }

}
