package com.tordetix.nsdk.bean;

/**
 * A game behaviour: actionType 1 login, 2 offline, 3 background, 0 game end.
 */
public class NSBehaviorDataBean {
    public String uid;
    public int actionType;
    public int userType;
}
