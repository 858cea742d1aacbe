/*
 * Mutable settings for an edit box: background, margins, size, visibility, hint, text styling and
 * input length limit. Only the layout size is given at construction; margins default to 0, enable
 * to false and maxInputLength to 10.
 */
package com.yh.cs.sdk.bean.base;

import android.graphics.drawable.Drawable;

/**
 * 编辑框的属性
 */
public class EditTextSetting {

    public Drawable background;    //背景图片
    /**
     * Boxed so it can stay null, unlike the primitive fields.
     */
    public Integer backgroundResource;    //背景图片(resourceId)
    public int marginLeft = 0; //左边与屏幕左边距
    public int marginRight = 0;        //右边与屏幕右边距
    public int marginTop = 0;    //上边与屏幕上边框的距离
    public int marginBottom = 0;    //下边与屏幕下边框的距离

    public int layoutWidth;//layout的宽
    public int layoutHigh;//layout的高

    public boolean enable = false;//是否显示

    public String hint;            //文本框的输入预览文本内容
    public String text;            //文本框的文本内容
    public String textColor;        //文本框的文本颜色
    public float textSize;//文本框的文本大小(绝对值，非sp)

    public int maxInputLength = 10; //文本的最大长度

    public EditTextSetting(int layoutWidth, int layoutHigh) {
        this.layoutWidth = layoutWidth;
        this.layoutHigh = layoutHigh;
    }

}
