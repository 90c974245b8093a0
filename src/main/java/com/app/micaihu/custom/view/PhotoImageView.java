/*
 * Image view fixed to FIT_CENTER that loads a URL with Glide and reports clicks as onPhotoTap with
 * itself.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * 图片页的一张图: 整图居中显示, 点击交给 PhotoViewListener
 */
public class PhotoImageView extends AppCompatImageView {

    public interface PhotoViewListener {
        void onPhotoTap(PhotoImageView view);
    }

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void loadImage(String url, Context context) {
        Glide.with(context).load(url).into(this);
    }

    public void setImagePhotoViewListener(PhotoViewListener listener) {
        // A null listener clears the click handler instead of wrapping null in a lambda.
        setOnClickListener(listener == null ? null : v -> listener.onPhotoTap(this));
    }
}
