/*
 * Walks the route to a host by running the system ping once per attempt with a rising TTL and
 * collecting PingResults for the hops. ping resets the walk and calls pingNext, which runs
 * executePing and hands its output to handleResult; handleResult retries, advances, jumps to
 * maxTtl or stops, and calls pingNext again, so the walk is a recursion of at most 16 attempts.
 * launchPing records the target address at TTL 1, runPingProcess limits each command to a timeout,
 * and the parse methods read addresses and times from the text output.
 */
package com.prirotor.dataSdk.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirotor.dataSdk.util.AppLogger;
import com.prirotor.dataSdk.util.NetworkUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class PingTester {
    /**
     * This is shared by all instances. Each launchPing sets it to its timeout, the time a timed-out
     * hop records.
     */
    static float pingTimeoutMs = 2000;
    private Context context;
    /**
     * A failed attempt raises failCount in both executePing and handleResult, so two failures in a
     * row are enough: 0 to 2, then 3, which moves ttl on and leaves failCount at 1.
     */
    private int maxFailures = 3;
    private String host;//需要ping的 host
    private String hostIp;//host对应的ip
    private volatile int ttl;//记录需要ping的 host对应的路由
    private volatile int failCount;//记录 ping 执行失败的次数
    private boolean stopped = false;

    private final List<PingResult> results = new ArrayList<PingResult>();
    private PingResult lastResult;           //记录最后一个有值的PingResult
    /**
     * ping() resets it, so pingNext runs at most 16 times a trace.
     */
    private int pingCount = 1;

    public PingTester(Context context) {
        this.context = context;
    }

    /**
     * ttl, failCount, pingCount and results are reset here, but hostIp, lastResult and stopped are
     * not. The returned list is the internal one, and the next call clears it.
     */
    public List<PingResult> ping(String host, int maxTtl) {
        this.ttl = 1;
        this.failCount = 0;
        this.pingCount = 1;
        this.host = host;
        this.results.clear();
        pingNext(maxTtl);
        return results;
    }

    public void pingNext(int maxTtl) {
        // pingCount starts at 1 and rises before each attempt, so attempts run for values 1
        // through 16, and the 17th call returns.
        if (pingCount <= 16) {
            pingCount++;
        } else {
            return;
        }
        String result = executePing(maxTtl, 2000);
        handleResult(result, maxTtl);
    }

    /**
     * 执行ping
     */
    public String executePing(int maxTtl, long timeout) {
        AppLogger.debug("executePingTask start");
        // 获取活动的网络信息
        String result = "";
        if (isNetworkAvailable()) {
            try {
                // ping
                result = launchPing(host, timeout);
                //如果ping的结果为空字符串，说明执行失败，记录失败次数并退出
                if (result.equals("")) {
                    failCount++;
                    return "";
                }

                //解析ping的结果
                String pingSrcIp = parseSourceAddress(result);
                PingResult pingResult;
                //执行超时或者得到没有路由的节点
                if ((result.contains("100%")) && !result.contains("exceed")) {
                    pingResult = new PingResult("", pingSrcIp, pingTimeoutMs, false);
                }
                //在最后一条则剩下ms值
                else {
                    // Only the reply at maxTtl keeps its measured time; if that reply has no time
                    // that can be parsed, parseFloat throws and the catch turns the attempt into a
                    // failure.
                    pingResult = new PingResult("", pingSrcIp, (this.ttl == maxTtl) ? Float.parseFloat(parseTime(result)) : pingTimeoutMs, true);
                }
                //反向查找Domain
                pingResult.setDomain(InetAddress.getByName(pingResult.getIp()).getHostName());
                lastResult = pingResult;
                AppLogger.debug(pingResult.toString());


                // Replies from the target at TTLs below maxTtl are dropped, so the target is
                // recorded only by the maxTtl attempt.
                if (!pingSrcIp.equals(hostIp) || this.ttl == maxTtl) {
                    //不記錄已到達最終节点的连续相同路由
                    results.add(pingResult);
                }
                AppLogger.debug("executePingTask end");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("executePingTask end");
                return "";
            }
        } else {
            AppLogger.debug("executePingTask end");
            return "No connectivity";
        }
    }

    /**
     * 处理执行结果，发现错误则重试，发现成功则继续
     */
    private void handleResult(String result, int maxTtl) {
        AppLogger.debug("handleResult start");
        if (stopped) {
            AppLogger.debug("handleResult end");
            return;
        }
        try {
            // An empty result means the command failed, timed out, or produced output that could
            // not be parsed.
            if ("".equals(result)) {
                //如果失败次数过多，则跳过当前路由
                if (failCount >= maxFailures) {
                    AppLogger.debug("ping第" + ttl + "步执行多次都没有成功");
                    ttl++;
                    failCount = 0;
                }
                failCount++;
                //如果成功或失败次数不够，则继续在当前路由ping
                if (ttl < maxTtl) {
                    pingNext(maxTtl);
                }
            } else if ("No connectivity".equals(result)) {
                AppLogger.debug("No connectivity");
                failCount++;
            } else {
                AppLogger.debug(result);
                AppLogger.debug("ttl=" + ttl);
                // A reply from the target at TTL 1 moves on to TTL 2; a reply between 1 and maxTtl
                // jumps to maxTtl so that the last attempt measures the round trip. Both checks
                // read ttl after any nested pingNext has returned.
                if (lastResult != null && lastResult.getIp().equals(hostIp)) {
                    if (ttl == 1) {
                        ttl++;
                        failCount = 0;
                        pingNext(maxTtl);
                    }
                    if (ttl < maxTtl && ttl > 1) {
                        //发现到达目标，直接跳到最后一个路由
                        ttl = maxTtl;
                        failCount = 0;
                        pingNext(maxTtl);
                    }
                } else if (results.size() != 0 && !NetworkUtil.isPrivateIp(lastResult.getIp()) && ttl < maxTtl) {
                    //如果不是私网地址，则继续下一个路由
                    ttl++;
                    failCount = 0;
                    pingNext(maxTtl);
                }
                // Runs after the nested attempts have returned, so it adds to whatever failCount
                // they left behind.
                failCount++;
            }
        } catch (Exception e) {
            AppLogger.debug("handleResult end");
            e.printStackTrace();
            failCount++;
        }
        AppLogger.debug("handleResult end");
    }


    private String launchPing(String ip, long timeout) throws Exception {
        AppLogger.debug("launchPing start");
        //ping最多次数 -c表示一次的执行个数
        String countOption = "-c 1 ";
        // With TTL 3 and host example.com this gives "ping -c 1 -t 3 example.com": one packet that
        // expires after three hops.
        String cmd = "ping " + countOption + "-t %d ";
        cmd = String.format(cmd, this.ttl);
        cmd = cmd + ip;
        String result = "";
        pingTimeoutMs = timeout;
        //执行ping
        PingProcessThread thread = null;
        try {
            thread = runPingProcess(cmd, timeout);
        } catch (Exception e) {
            AppLogger.debug("launchPing end");
            return "";
        }

        if (thread == null) {
            // ping 没有执行成功
            AppLogger.debug("launchPing end");
            return "";
        } else {
            result = thread.getOutput();
            if (result.equals("")) {
                AppLogger.debug("launchPing end");
                return "";
            }
            if (ttl == 1) {
                //记录目标地址
                hostIp = parseHostIp(result);
            }
            AppLogger.debug("launchPing end");
            return result;
        }
    }

    public static PingProcessThread runPingProcess(String command,
                                                   long timeoutMS) throws IOException, InterruptedException,
            TimeoutException {
        AppLogger.debug("执行ping命令: " + command);
        long startNanos = System.nanoTime();
        AppLogger.debug("开始时间：" + startNanos);
        Process process = Runtime.getRuntime().exec(command);
        PingProcessThread thread = new PingProcessThread(process, startNanos);
        thread.start();
        try {
            thread.join(timeoutMS);
            // A null exitCode after the join is treated as a timeout, and the method returns null.
            if (thread.exitCode != null) {
                return thread;
            } else {
                return null;
            }
        } catch (InterruptedException e) {
            // Stops the reader thread, restores this thread's interrupt flag for callers and
            // rethrows.
            thread.interrupt();
            Thread.currentThread().interrupt();
            throw e;
        } finally {
            // The process is destroyed on every path, which kills a ping that is still running
            // after the timeout.
            process.destroy();
        }
    }

    private String parseSourceAddress(String result) {
        String ip = "";
        if (result.contains("From")) {
            ip = result.substring(result.indexOf("From") + 5);
            if (ip.contains("(")) {
                ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
            } else {
                ip = ip.substring(0, ip.indexOf("\n"));
                ip = ip.substring(0, ip.contains(":") ? ip.indexOf(":") : ip.indexOf(" "));
            }
        } else {
            ip = result.substring(result.indexOf("(") + 1, result.indexOf(")"));
        }
        return ip;
    }

    private String parseHostIp(String result) {
        return result.contains("PING") ? result.substring(result.indexOf("(") + 1, result.indexOf(")")) : "";
    }


    private String parseTime(String result) {
        String time = "";
        if (result.contains("time=")) {
            // From "time=23.4 ms" this gives "23.4"; output without time= gives an empty string.
            time = result.substring(result.indexOf("time=") + 5);
            time = time.substring(0, time.indexOf(" "));
        }
        return time;
    }

    /**
     * 网络是否可用
     *
     * @return true: 可用 false：不可用
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }
}
