/*
 * Provides a process-wide singleton that rejects repeated clicks by comparing each call's time
 * with the time of the previous call.
 */
package com.yh.cs.sdk.tool;

/**
 * 界面工具
 */
public final class UITool {

    private static final UITool INSTANCE = new UITool();

    /**
     * Starting at 0 means the first call always sees a gap far above one second and reports false.
     */
    private long lastClickTime = 0;

    private UITool() {
    }

    public static UITool getInstance() {
        return INSTANCE;
    }

    /**
     * 距上次点击不足 1 秒即为快速点击
     */
    public synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        // The timestamp is updated even for a fast click. For example, clicks 900 ms apart all
        // keep reporting true, because each one restarts the one-second window.
        lastClickTime = now;
        return fast;
    }
}
