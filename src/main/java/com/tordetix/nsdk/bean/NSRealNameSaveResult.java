package com.tordetix.nsdk.bean;

/**
 * The SDK server's answer to a real-name save.
 */
public class NSRealNameSaveResult {
    public String status;
    public String adult;
    public int age;
    public String msg;

    public NSRealNameSaveResult(String status, String adult, int age, String msg) {
        this.status = status;
        this.adult = adult;
        this.age = age;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "status=" + status + ", adult=" + adult + ", age=" + age + ", msg=" + msg;
    }
}
