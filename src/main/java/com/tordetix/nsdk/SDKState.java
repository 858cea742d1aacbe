package com.tordetix.nsdk;

/**
 * The channel SDK's state; the order matters, everything before Inited is "not inited yet".
 */
public enum SDKState {
    Default, Initing, Inited, Login, Logined
}
