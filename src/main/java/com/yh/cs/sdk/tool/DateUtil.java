package com.yh.cs.sdk.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理类
 */
public class DateUtil {

    // 格式化的模板
    private static SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm:ss");


    /**
     * 描述	：Date转String
     * @param date Date时间
     * @return 返回STring类型时间
     */
    public static String formateDateTimeToString(Date date) {
        return simpleDateTimeFormat.format(date);
    }

    /**
     * 描述	：Date转String，只保留日期（yyyy-MM-dd）
     * @param date Date时间
     * @return 返回STring类型时间
     */
    public static String formateDateToString(Date date) {
        return simpleDateFormat.format(date);
    }

    /**
     * 描述	：String转Date
     * @param string 转化为Date
     * @return 返回date类型数据时间
     * @throws ParseException 抛出异常
     */
    public static Date formateStringToDateTime(String string) throws ParseException {
        return simpleDateTimeFormat.parse(string);
    }

    /**
     * 描述	：Date转String,只获取时间转化为12:00:00
     * @param date
     * @return 返回String类型数据
     */
    public static String formateTimeToString(Date date) {
        return timeDateFormat.format(date);
    }

    /**
     * 描述	：获取当年的时间
     * @return 返回int当前年份
     */
    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }
}
