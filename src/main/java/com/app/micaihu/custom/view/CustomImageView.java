/*
 * Adds nothing to Fresco's SimpleDraweeView beyond the two constructors, so loading and rounding
 * go through the inherited controller and hierarchy.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片控件: 由 ImageLoader 设置图片, 圆角/圆形由 getHierarchy().setRoundingParams 设置
 */
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
