/*
 * An ImageSpan that always draws its image as a fixed 23dp square, centred vertically in the line
 * and raised by 3px. The constructors convert the size from dp to px once. getSize sets the
 * drawable bounds and reshapes the line's font metrics around the image. draw reuses the same
 * bounds to place the image.
 */
package com.app.utils.util.view.expression.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.app.utils.common.DensityUtils;

public class MyImageSpan extends ImageSpan {
    //定义图形的宽高
    private int width = 23;
    private int height = 23;

    /**
     * width and height start as dp values and are turned into px here, so converting them again
     * elsewhere would scale them twice.
     */
    public MyImageSpan(Context context, Bitmap b) {
        super(context, b);
        //将dp转换为px
        width = DensityUtils.dip2px(context,width);
        height = DensityUtils.dip2px(context,height);
    }

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
        width = DensityUtils.dip2px(context,width);
        height = DensityUtils.dip2px(context,height);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        d.setBounds(0, 0, width, height);
        canvas.save();
        //计算y方向的位移
        int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY - 3);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        d.setBounds(0, 0, width, height);
        Rect bounds = d.getBounds();
        // fm is non-null only while the line is being measured; the metrics are then set so the
        // line is as tall as the image, shifted up by a quarter of the text height.
        if (fm != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            //计算出text的高度
            int fontHeight = metricsInt.bottom - metricsInt.top;
            //计算出图片的高度
            int drHeight = bounds.bottom - bounds.top;
            //计算出图片的中心位置
            int centerY = drHeight / 2;
            //计算出文字的1/4的高度
            int fontHalf = fontHeight / 4;
            //计算出图片底部的y位置
            int drBottom = centerY - fontHalf;

            // For example, with a 46px image and 40px text, centerY=23 and fontHalf=10, so bottom
            // and descent become 13 and top and ascent become -33.
            fm.bottom = drBottom;
            fm.descent = drBottom;
            fm.top = -centerY - fontHalf;
            fm.ascent = -centerY - fontHalf;
        }
        // The span's advance width is the image width in px.
        return bounds.right;
    }
}
