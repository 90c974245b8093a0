/*
 * Holds one Glide-based image engine that loads any uri into the given ImageView, and every caller
 * of getImageEngine gets that same instance.
 */
package com.app.micaihu.view.main.view

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * 图片选择器（EasyPhotos）用 Glide 加载图片
 */
object PickerUtils {
    private val engine = ImageEngine { context, uri, imageView -> Glide.with(context).load(uri).into(imageView) }

    @JvmStatic
    fun getImageEngine(): ImageEngine = engine
}
