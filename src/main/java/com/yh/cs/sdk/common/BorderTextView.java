/*
 * A TextView that can outline itself with a rounded rectangle in a colour, paint style and on/off
 * switch set through setters; onDraw reads all three on every draw.
 */
package com.yh.cs.sdk.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView {
    private Paint.Style paintStyle;// 绘制属性

    private boolean needBorder;//是否需要边框

    private String borderColor;//边框颜色

    private int sroke_width = 1;

    /**
     * Only this constructor turns the border on and gives it a colour and a stroke style; a view
     * built through the two-argument constructor keeps needBorder false and draws no border until
     * the setters are called.
     */
    public BorderTextView(Context context) {
        super(context);
        borderColor = "#6e8bdb";
        needBorder = true;
        paintStyle = Paint.Style.STROKE;
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needBorder) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(borderColor));
            paint.setStyle(paintStyle);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            // The rectangle runs from the top-left corner to one pixel short of the right and
            // bottom edges, with 10 px corner radii; it is drawn before super.onDraw so the text
            // paints on top of it.
            RectF rectF = new RectF(0, 0, getWidth() - sroke_width, getHeight() - sroke_width);
            canvas.drawRoundRect(rectF, 10, 10, paint);
        }
        super.onDraw(canvas);
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setNeedBorder(boolean needBorder) {
        this.needBorder = needBorder;
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        this.paintStyle = paintStyle;
    }
}
