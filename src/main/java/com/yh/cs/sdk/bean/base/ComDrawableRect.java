/*
 * Holds one optional background drawable for each of the four sides.
 */
package com.yh.cs.sdk.bean.base;

import android.graphics.drawable.Drawable;

/**
 * 通用背景图片，对应上下左右四边
 */
public class ComDrawableRect {

    public Drawable bottom;
    public Drawable left;
    public Drawable right;
    public Drawable top;

}
