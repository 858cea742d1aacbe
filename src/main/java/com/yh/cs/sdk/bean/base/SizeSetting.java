/*
 * Converts sizes for layout, either between Android units and pixels using the display metrics of
 * the given context, or from a 2208 by 1242 design canvas to the real screen. The unit methods
 * need the Context constructor; after the no-argument one res is null and they throw
 * NullPointerException. The design-scale methods read screen width and height through NSdkTools.
 */
package com.yh.cs.sdk.bean.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.yh.cs.sdk.tool.NSdkTools;

public class SizeSetting {
    public SizeSetting() {
    }

    public SizeSetting(Context context) {
        this.context = context;
        this.res = this.context.getResources();
    }

    public Context context;

    public Resources res;

    /**
     * 单位
     */
    public int unit;

    /**
     * 将指定单位的值转换为像素值
     */
    public float getSizePX(int unit, float spValue) {
        return TypedValue.applyDimension(unit, spValue, this.res.getDisplayMetrics());
    }

    public int convertDPToPX(float dpValue) {
        // The cast truncates toward zero, e.g. 1.5dp at density 3 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, this.res.getDisplayMetrics());
    }

    public int convertPXToSPToScalePX(int px) {
        // The pixel value is divided by 1.4375 before being scaled as sp, e.g. px 23 becomes 16sp.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px / 1.4375F, this.res.getDisplayMetrics());
    }

    public int convertPXToDPToScalePX(int px) {
        // The pixel value is divided by 1.6 before being scaled as dp, e.g. px 16 becomes 10dp,
        // which is 20 at density 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px / 1.6F, this.res.getDisplayMetrics());
    }

    /**
     * 设计稿上的尺寸转化为横屏下的实际尺寸(按屏幕宽度)，参数单位像素
     */
    public static int getHorizontalPX(Context context, double px) {
        // Scales by the ratio to width 2208, e.g. px 1104 on a 1920-wide screen gives 0.5 * 1920 =
        // 960.
        return Double.valueOf((px / 2208) * NSdkTools.getWidth(context)).intValue();
    }

    /**
     * 设计稿上的尺寸转化为横屏下的实际尺寸(按屏幕高度)，参数单位像素
     */
    public static int getVerticalPX(Context context, double px) {
        // Scales by the ratio to height 1242, e.g. px 621 on a 1080-tall screen gives 540.
        return Double.valueOf((px / 1242) * NSdkTools.getHeight(context)).intValue();
    }

    /**
     * 设计稿上的尺寸转化为横屏下的实际尺寸(按屏幕宽度)，参数单位像素
     */
    public int getHorizontalPX(double px) {
        // Same math as the static form but uses the stored context, which must have been set.
        return Double.valueOf((px / 2208) * NSdkTools.getWidth(context)).intValue();
    }

    /**
     * 设计稿上的尺寸转化为横屏下的实际尺寸(按屏幕高度)，参数单位像素
     */
    public int getVerticalPX(double px) {
        return Double.valueOf((px / 1242) * NSdkTools.getHeight(context)).intValue();
    }
}
