package com.app.micaihu.view.main.view

import com.app.micaihu.utils.GlideImageLoader
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * 相册选择器用的图片加载引擎
 */
object PickerUtils {
    fun getImageEngine(): ImageEngine = ImageEngine { _, uri, imageView -> GlideImageLoader.loadImage(uri, imageView) }
}
