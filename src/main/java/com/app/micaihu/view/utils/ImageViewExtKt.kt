/*
 * Kotlin extension functions on ImageView that pass an image source to GlideImageLoader, each one
 * choosing one of its load methods. The forms that take only a source do nothing when the source
 * is null. The forms that take a drawable resource load that resource id in place of a null
 * source, so the view still gets an image. Top-level wrappers at the end let callers pass the view
 * as the first argument.
 */
package com.app.micaihu.view.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.micaihu.utils.GlideImageLoader

fun ImageView.loadRadius(url: Any?, radius: Int) {
    url?.let {
        GlideImageLoader.loadBlurred(it,this, radius)
    }
}

fun ImageView.loadCircleImage(url: Any?) {
    url?.let {
        GlideImageLoader.loadWithoutCache(it,this)
    }
}

fun ImageView.loadImage(url: Any?) {
    url?.let {
        GlideImageLoader.loadBitmap(it,this)
    }
}
fun ImageView.loadImageNoScaleType(url: Any?) {
    url?.let {
        GlideImageLoader.loadImage(it,this)
    }
}

fun ImageView.loadRadius(url: Any?, radius: Int, @DrawableRes error: Int) {
    // With no source, the error resource is loaded as the model itself and also serves as the
    // placeholder and fallback.
    if (url == null) {
        GlideImageLoader.loadBlurredWithPlaceholder(error, this, radius, error)
        return
    }
    GlideImageLoader.loadBlurredWithPlaceholder(url, this, radius, error)
}

fun ImageView.loadCircleImage(url: Any?, @DrawableRes error: Int) {
    if (url == null) {
        GlideImageLoader.loadWithPlaceholderAndError(error, this, error, error)
        return
    }
    GlideImageLoader.loadWithPlaceholderAndError(url, this, error, error)
}
fun ImageView.loadImageWithPlaceholder(url: Any?, @DrawableRes error: Int) {
    if (url == null) {
        GlideImageLoader.loadWithBitmapPlaceholder(error, this, error, error)
        return
    }
    GlideImageLoader.loadWithBitmapPlaceholder(url, this, error, error)
}

fun ImageView.loadRadiusImage(url: Any?, radius: Int) {
    // Unlike the other forms, this one passes the source to the loader even when it is null.
    GlideImageLoader.loadRounded(url, this, radius)
}

fun ImageView.loadCircleImageWithPlaceholder(url: Any?, @DrawableRes error: Int) = loadCircleImage(url, error)

// Call forms that take the view as the first argument.
fun loadImage(view: ImageView, url: String?) = view.loadImage(url)

fun loadCircleImageWithPlaceholder(imageView: ImageView, url: String?, @DrawableRes placeholderRes: Int) =
    imageView.loadCircleImage(url, placeholderRes)
