/*
 * Returns the current time as text by formatting new Date() through
 * DateUtil.formateDateTimeToString, which fixes the pattern.
 */
package com.yh.cs.sdk.tool;

import java.util.Date;

/**
 * 时间工具
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeInString() {
        return DateUtil.formateDateTimeToString(new Date());
    }
}
