/*
 * A square image view of 70 dp with a 5 dp right margin that shows the given bitmap
 * center-cropped.
 */
package com.app.micaihu.view.main.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.utils.common.DensityUtils;

/**
 * 发帖页已选图片的缩略图，点击移除
 */
public class SendImageView extends ImageView {

    public SendImageView(Context context, Bitmap bitmap) {
        super(context);
        int size = DensityUtils.dip2px(context, 70);
        // LinearLayout.LayoutParams are used, so the size and margin only apply when the view is
        // added to a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dip2px(context, 5);
        setLayoutParams(params);
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }
}
