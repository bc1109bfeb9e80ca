/*
 * Draws an image span centered vertically on its text line. getSize widens the line metrics around
 * the drawable so the line is tall enough to hold it, and draw shifts the canvas to the middle of
 * the line's top-to-bottom range before drawing.
 */
package com.fast.library.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 用于解决ImageSpan与Text垂直居中显示的问题.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    /**
     * x:图象将开始绘制的x坐标
     * top:这行字符的顶部
     * y:文本基线的y坐标
     * bottom:这行字符的底部
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Saving and restoring keeps the translate from moving whatever is drawn after this span.
        canvas.save();
        //设置居中
        int transY;
        //文字和图片居中
        transY = ((bottom - top) - b.getBounds().bottom) / 2;

        canvas.translate(x, transY + top);
        b.draw(canvas);
        canvas.restore();
    }

    // 使图片宽度适应drawable的大小
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //字体的高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            //图标的高度
            int drHeight = rect.bottom - rect.top;
            // With a drawable height of 40 and a font height of 20, descent is 15 and bottom is
            // 25. The ascent of -25 and descent of 15 then span 40, centered a quarter of the font
            // height above the baseline.
            int descent = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -(bottom);
            fm.top = -(bottom);
            fm.bottom = descent;
            fm.descent = descent;
        }
        // The drawable's right bound becomes the span's advance width.
        return rect.right;
    }
}
