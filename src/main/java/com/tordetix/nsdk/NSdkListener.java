package com.tordetix.nsdk;

/**
 * The game's callback for one NSdk call; code tells the outcome (10 init ok, 20 login ok, ...).
 */
public interface NSdkListener<T> {

    void callback(int code, T result);
}
