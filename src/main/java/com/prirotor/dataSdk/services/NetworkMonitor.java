/*
 * Samples network conditions on a timer and uploads each sample as one positional record of
 * strings. start checks the cycle length and a running flag, then schedules a Timer task that
 * holds this monitor and starts the shared SignalStrengthMonitor. doMonitor refreshes the static
 * DeviceInfo and NetworkMetrics fields for the current server address, then copies them in a fixed
 * order into a list for YhDataSDK.uploadWithArray. The server address and type can change between
 * samples through the setters or a later start call.
 */
package com.prirotor.dataSdk.services;

import android.content.Context;

import com.prirotor.dataSdk.YhDataSDK;
import com.prirotor.dataSdk.util.AppLogger;
import com.prirotor.dataSdk.util.NetworkUtil;
import com.prirotor.dataSdk.entity.NetworkMetrics;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 网络监控.
 */
public class NetworkMonitor {
    private static NetworkMonitor instance = null;
    /**
     * Application context.
     */
    Context context;
    /**
     * 是否正在运行.
     */
    private volatile boolean running = false;
    /**
     * 开始监控延迟，单位：毫秒
     */
    private final long initialDelay = 5000;
    /**
     * 最小监控间隔，单位：毫秒
     */
    private final long minCycleTime = 30000;

    /**
     * 请求地址.
     */
    private String serverIp;
    /**
     * 请求网络标识.
     */
    private String serverType;

    private NetworkMonitor() {
    }

    /**
     * Return a singleton NetworkMonitor implementation.
     *
     * @return the NetworkMonitor singleton
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Takes effect at the next sample, because doMonitor reads the field again on each run.
     */
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    /**
     * Start network monitor.
     *
     * @param context the context
     */
    public void start(Context context, long cycleTime, String serverIp, String serverType) {
        // Context, address and type are stored before either check, so a call that is refused for
        // a short cycle or a running timer still changes what later samples use.
        this.context = context.getApplicationContext();
        this.serverIp = serverIp;
        this.serverType = serverType;
        // For example, a cycle of 20000 ms is refused, while 30000 ms is accepted and sampled
        // first after about 5000 ms and then every 30000 ms.
        if (cycleTime < minCycleTime) {
            AppLogger.info("networkMonitor does not start, cycleTime should be more than 30*1000, current data is :" + cycleTime);
            return;
        }
        if (running) {
            AppLogger.warn("networkMonitor start fail, timer is running");
            return;
        }
        // Once this is set, every later start returns at one of the two checks above, so this
        // monitor schedules only one timer.
        running = true;

        AppLogger.info("networkMonitor start");
        this.scheduleTimer(initialDelay, cycleTime);
        SignalStrengthMonitor.getInstance().startListening(this.context);
        AppLogger.info("networkMonitor start success");
    }

    private void scheduleTimer(long initialDelay, long cycleTime) {
        // Each call makes a new Timer with its own thread; the schedule is fixed-delay, so each
        // run is timed from the start of the run before it.
        new Timer().schedule(new MonitorTask(this), initialDelay, cycleTime);
    }

    /**
     * 开始监控.
     */
    final void doMonitor() {
        // Read once into locals so that the refresh and the uploaded record use the same address
        // and type even if a setter runs meanwhile.
        String serverIp = this.serverIp;
        String serverType = this.serverType;
        refreshNetworkData(serverIp);
        AppLogger.debug("doMonitor networkType:" + DeviceInfo.networkType);
        AppLogger.debug("doMonitor ip:" + DeviceInfo.ip);
        AppLogger.debug("doMonitor SIGNAL_INTENSITY:" + NetworkMetrics.SIGNAL_INTENSITY);
        AppLogger.debug("doMonitor ROUTER_DELAY:" + NetworkMetrics.ROUTER_DELAY);
        AppLogger.debug("doMonitor BASESTATION_DELAY:" + NetworkMetrics.BASESTATION_DELAY);
        AppLogger.debug("doMonitor serverIp:" + serverIp);
        AppLogger.debug("doMonitor INTERNET_DELAY:" + NetworkMetrics.INTERNET_DELAY);
        AppLogger.debug("doMonitor serverType:" + serverType);
        // Only values are uploaded, so each item's position is its meaning and reordering any line
        // shifts every field after it; time, serverId and gameVersion each fill two slots.
        ArrayList<String> list = new ArrayList<String>();
        String time = YhDataSDK.getTimeString();
        this.addItem(list, time);
        this.addItem(list, "dynamic_client");
        this.addItem(list, DeviceInfo.serverId);
        this.addItem(list, time);
        this.addItem(list, "client_net");
        //公共部分
        this.addItem(list, DeviceInfo.serverId);
        this.addItem(list, DeviceInfo.userAccount);
        this.addItem(list, DeviceInfo.userId);
        this.addItem(list, DeviceInfo.roleId);
        this.addItem(list, DeviceInfo.registerChannel);
        this.addItem(list, DeviceInfo.loginChannel);
        this.addItem(list, DeviceInfo.platform);
        this.addItem(list, DeviceInfo.gameId);
        this.addItem(list, DeviceInfo.gameVersion);
        this.addItem(list, DeviceInfo.sdkId);
        this.addItem(list, DeviceInfo.registerTime);
        this.addItem(list, DeviceInfo.operators);
        this.addItem(list, DeviceInfo.networkType);
        this.addItem(list, DeviceInfo.model);
        this.addItem(list, DeviceInfo.gameVersion);
        this.addItem(list, DeviceInfo.ip);
        this.addItem(list, DeviceInfo.imei);
        this.addItem(list, DeviceInfo.mac);
        //公共部分
        this.addItem(list, NetworkMetrics.SIGNAL_INTENSITY);
        this.addItem(list, NetworkMetrics.ROUTER_DELAY);
        this.addItem(list, NetworkMetrics.BASESTATION_DELAY);
        this.addItem(list, serverIp);
        this.addItem(list, NetworkMetrics.INTERNET_DELAY);
        this.addItem(list, serverType);
        this.addItem(list, "IMEI");
        this.addItem(list, "");
        this.addItem(list, "auto");
        this.addItem(list, "");
        this.addItem(list, "1");
        this.addItem(list, "");
        YhDataSDK.uploadWithArray(list);
    }

    /**
     * 向List中添加一条数据.
     *
     * @param list    list
     * @param content 要添加的数据
     */
    private void addItem(ArrayList<String> list, String content) {
        // Null content becomes an empty string, so a missing value still takes its slot and later
        // items keep their positions.
        if (list != null) {
            list.add((content == null) ? "" : content);
        }
    }

    /**
     * 获取当前网络情况.
     *
     * @param serverIp 请求地址
     */
    private void refreshNetworkData(String serverIp) {
        AppLogger.debug("refreshNetworkData start");
        DeviceInfo.operators = DeviceInfo.getOperators(this.context);
        DeviceInfo.networkType = DeviceInfo.getNetworkType(this.context);
        DeviceInfo.ip = DeviceInfo.getIpNew(this.context);
        // On wifi the signal and the router delay are measured now; otherwise the signal is copied
        // from the stored MOBILE_SIGNAL_INTENSITY, which this method does not refresh, and the
        // router delay is blank.
        if (DeviceInfo.networkType != null && DeviceInfo.networkType.equals("wifi")) {
            NetworkMetrics.WIFI_SIGNAL_INTENSITY = NetworkUtil.getWifiSignalIntensity(context);
            NetworkMetrics.SIGNAL_INTENSITY = NetworkMetrics.WIFI_SIGNAL_INTENSITY;
            NetworkMetrics.ROUTER_DELAY = NetworkUtil.getRouterDelay(context);
            NetworkMetrics.BASESTATION_DELAY = NetworkUtil.getBaseStationDelay(context, serverIp);
        } else {
            NetworkMetrics.SIGNAL_INTENSITY = NetworkMetrics.MOBILE_SIGNAL_INTENSITY;
            NetworkMetrics.ROUTER_DELAY = "";
            NetworkMetrics.BASESTATION_DELAY = NetworkUtil.getBaseStationDelay(context, serverIp);
        }
        // Taken for serverIp on both branches.
        NetworkMetrics.INTERNET_DELAY = NetworkUtil.getInternetDelay(serverIp);
    AppLogger.debug("refreshNetworkData end");
    }
}
