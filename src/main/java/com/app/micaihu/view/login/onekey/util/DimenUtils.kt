/*
 * Converts dp to pixels with rounding to the nearest whole pixel, and reads the screen width or
 * height from the same display metrics.
 */
package com.app.micaihu.view.login.onekey.util

import android.content.Context

/**
 * 一键登录页布局用的尺寸换算; inDp 为 true 时屏幕宽高以 dp 返回 (闪验按钮宽度取 dp), 否则为 px
 */
object DimenUtils {

    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds to nearest; for example, 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so the result is 28 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context, inDp: Boolean): Int {
        val metrics = context.resources.displayMetrics
        // Dividing by density and truncating rounds down; for example, 1080 px at density 2.75
        // gives 392.7, returned as 392 dp.
        return if (inDp) (metrics.widthPixels / metrics.density).toInt() else metrics.widthPixels
    }

    fun getScreenHeight(context: Context, inDp: Boolean): Int {
        val metrics = context.resources.displayMetrics
        return if (inDp) (metrics.heightPixels / metrics.density).toInt() else metrics.heightPixels
    }
}
