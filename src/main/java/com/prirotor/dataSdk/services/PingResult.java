package com.prirotor.dataSdk.services;

/**
 * One hop of a PingTester run: the replying address, its name, the time in ms and whether it
 * answered.
 */
public class PingResult {
    private String domain;
    private final String ip;
    private final float timeMs;
    private final boolean ok;

    public PingResult(String domain, String ip, float timeMs, boolean ok) {
        this.domain = domain;
        this.ip = ip;
        this.timeMs = timeMs;
        this.ok = ok;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "PingResult{domain=" + domain + ", ip=" + ip + ", time=" + timeMs + "ms, ok=" + ok + "}";
    }
}
