/*
 * Two-value enum choosing between release and debug mode.
 */
package com.yh.cs.sdk.bean.base;

public enum Mode {
    release, debug
}
