/*
 * Holds one application context and loads drawables and screen sizes through it. getWidth,
 * getHeight and upDateMemInfo store the context they receive. The drawable methods and
 * PropertiesConfigTool then read that stored context. So one of those three methods must have run
 * with a non-null context before any drawable is loaded; otherwise the static field is still null
 * and the call throws NullPointerException.
 */
package com.yh.cs.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * 界面与设备工具。图片按名字从 res/drawable 读取，使用调起客服时记下的 context。
 */
public final class NSdkTools {

    /**
     * Only the application context is kept here, not the Activity passed in, so this static field
     * does not hold an Activity. It stays null until keep sees a non-null argument.
     */
    private static Context context;

    private NSdkTools() {
    }

    static Context getContext() {
        return context;
    }

    /**
     * A null argument leaves the previously stored context in place instead of clearing it.
     */
    private static void keep(Context c) {
        if (c != null) {
            context = c.getApplicationContext();
        }
    }

    private static int drawableId(String name) {
        // Looks up the name among the drawable resources of the stored context.
        return CommonTool.getResourceId(context, name, "drawable");
    }

    /**
     * 按屏幕密度缩放的图片
     */
    public static Drawable getImageDrawable(String name) {
        // Resources.getDrawable applies the density scaling that matches the device.
        return context.getResources().getDrawable(drawableId(name));
    }

    /**
     * 不缩放的原图
     */
    public static Drawable getImageDrawableOriginal(String name) {
        Resources res = context.getResources();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inScaled off, the bitmap keeps the pixel size of the resource file whatever the
        // screen density.
        opts.inScaled = false;
        return new BitmapDrawable(res, BitmapFactory.decodeResource(res, drawableId(name), opts));
    }

    /**
     * 缩放到屏幕大小的图片
     */
    public static Drawable getImageDrawableWithZoom(String name) {
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId(name));
        // Stretches the bitmap to the long and short sides of the screen with filtering, ignoring
        // its aspect ratio. Calling getWidth and getHeight here stores the same context again.
        return new BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, getWidth(context), getHeight(context), true));
    }

    /**
     * 横屏下的屏幕宽度（长边）
     */
    public static int getWidth(Context c) {
        // Each size query also refreshes the stored context, which is how the drawable methods get
        // one.
        keep(c);
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        // The result does not depend on the current rotation. A 1080 x 2340 portrait screen gives
        // 2340 here and 1080 from getHeight.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 横屏下的屏幕高度（短边）
     */
    public static int getHeight(Context c) {
        keep(c);
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 记录某一阶段的内存使用
     */
    public static void upDateMemInfo(Activity activity, String stage) {
        keep(activity);
        Runtime rt = Runtime.getRuntime();
        // Used memory is totalMemory minus freeMemory, and both figures are divided down to whole
        // KB. For example, 5,000,000 bytes used logs 4882KB.
        YhCustomerServiceSdkLog.getInstance().i("[内存] " + stage + "：已用 " + (rt.totalMemory() - rt.freeMemory()) / 1024
                + "KB，最大 " + rt.maxMemory() / 1024 + "KB");
    }
}
