package com.yh.cs.sdk.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地缓存：每个 key 一个文件，对象以 Java 序列化保存
 */
public final class LocalCacheTool {

    public static String CACHE_FEEDBACK = "cache_feedback.";
    public static String CACHE_PAGESTATISTICS = "cache_pagestatistics.";
    public static String CACHE_FAQSTATISTICS = "cache_faqstatistics.";
    public static String CACHE_ROBOTSTATISTICS = "cache_robotstatistics.";
    public static String CACHE_INTELLIGENTROBORT = "cache_intelligentrobort.";

    /**********机器人对话缓存的字段**********/
    public static String TIME = "time";
    public static String QUESTION = "question";
    public static String ANSWER = "answer";

    private LocalCacheTool() {
    }

    private static File file(Context context, String key) {
        File dir = new File(context.getFilesDir(), "yhcs_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    /**
     * 读取缓存；没有缓存或读取失败时返回 ""
     */
    public static Object read(Context context, String key) {
        File f = file(context, key);
        if (!f.exists()) {
            return "";
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            YhCustomerServiceSdkLog.getInstance().e("读取缓存失败 " + key + "：" + e);
            return "";
        }
    }

    public static void write(Context context, String key, Object value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            YhCustomerServiceSdkLog.getInstance().e("写入缓存失败 " + key + "：" + e);
        }
    }
}
