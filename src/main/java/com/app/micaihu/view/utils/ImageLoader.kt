package com.app.micaihu.view.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Glide loads through GlideImageLoader, in the object form some adapters call.
 */
object ImageLoader {
    fun loadCircleImageWithPlaceholder(view: ImageView, url: String?, @DrawableRes error: Int) =
        view.loadCircleImage(url, error)

    fun loadImage(view: ImageView, url: String?) = view.loadImage(url)
}
