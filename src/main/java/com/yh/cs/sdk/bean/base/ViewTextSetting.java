/*
 * Mutable settings for a text view or button: margins that default to 10, a size given at
 * construction, visibility that defaults to false, and text content, color and absolute size.
 */
package com.yh.cs.sdk.bean.base;

/**
 * 文本属性(view类)
 */
public class ViewTextSetting {

    public int marginLeft = 10; //左边与父控件边距
    public int marginRight = 10;//右边与父控件边距
    public int marginTop = 10;//上边与父控件边距
    public int marginBottom = 10;//下边与父控件边距
    public int layoutWidth;//按钮的宽
    public int layoutHigh;//按钮的高

    public boolean enable = false;//是否显示

    public String text;        //按钮的文本内容
    public String textColor;//按钮的文本颜色
    public float textSize;//按钮的文本大小(绝对值，非sp)

    public ViewTextSetting(int layoutWidth, int layoutHigh) {
        this.layoutWidth = layoutWidth;
        this.layoutHigh = layoutHigh;
    }


}
