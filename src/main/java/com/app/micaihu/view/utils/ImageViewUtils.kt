package com.app.micaihu.view.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * Sizes and margins of image views.
 */
object ImageViewUtils {

    /** Margins in dp; the view must sit in a parent whose layout params take margins. */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(SizeUtils.dp2px(left.toFloat()), SizeUtils.dp2px(top.toFloat()),
            SizeUtils.dp2px(right.toFloat()), SizeUtils.dp2px(bottom.toFloat()))
        view.layoutParams = params
    }

    /**
     * Gives the view the picture's aspect ratio: its width is [width] px (0 for the screen width)
     * less [margin] px, its height follows imageWidth:imageHeight.
     */
    fun setImageSize(view: ImageView, width: Int, imageWidth: Int, imageHeight: Int, margin: Int) {
        val params = view.layoutParams ?: return
        params.width = (if (width == 0) ScreenUtils.getScreenWidth() else width) - margin
        params.height = params.width * imageHeight / imageWidth
        view.layoutParams = params
    }
}
