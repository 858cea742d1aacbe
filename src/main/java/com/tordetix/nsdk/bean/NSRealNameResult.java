/*
 * Flags such as adult, force and isPay are kept as the strings received and are not parsed into
 * booleans.
 */
package com.tordetix.nsdk.bean;

/**
 * A real-name query result; status "0" means verified.
 */
public class NSRealNameResult {
    public String status;
    public String adult;
    public String force;
    public String isPay;
    public int age;
    public String msg;

    public NSRealNameResult(String status, String adult, String force, String isPay, int age, String msg) {
        this.status = status;
        this.adult = adult;
        this.force = force;
        this.isPay = isPay;
        this.age = age;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // force and isPay are left out of this text.
        return "status=" + status + ", adult=" + adult + ", age=" + age + ", msg=" + msg;
    }
}
