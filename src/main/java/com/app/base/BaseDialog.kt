/*
 * Builds a titleless dialog with a transparent window background and the subclass layout as
 * content, all during construction. Each time the window is attached, it then runs onBeforeInit,
 * initData and initListener in that order.
 */
package com.app.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Window
import androidx.annotation.LayoutRes
import com.blankj.utilcode.util.ColorUtils

/**
 * 自定义实现的 Dialog 基类，规定统一的 Dialog View 生成方式
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    fun bindView() {
        // Window features must be requested before setContentView, so this step has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val drawable = GradientDrawable()
        drawable.setColor(ColorUtils.getColor(android.R.color.transparent))

        window?.setBackgroundDrawable(drawable)
        setContentView(getLayoutId())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onBeforeInit()
        initData()
        initListener()
    }

    /**
     * 在初始化之前
     */
    open fun onBeforeInit() {

    }

    /**
     * 获取布局文件的id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 初始化监听
     */
    protected abstract fun initListener()

    /**
     * Runs inside the base constructor, so getLayoutId must not read subclass properties, which
     * are not yet initialised here.
     */
    init {
        bindView()
    }

}
