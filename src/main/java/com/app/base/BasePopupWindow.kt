/*
 * Builds a full-size, focusable, outside-touchable popup with a transparent background. It
 * inflates the subclass layout and runs initView, initData, initListener and initEvent before
 * setting that layout as content, all during construction.
 */
package com.app.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * PopupWindow 的基类, 规定统一的 PopupView 的初始化方式
 */
abstract class BasePopupWindow(context: Context?) : PopupWindow(context) {
    protected val simpleName = this::class.java.simpleName
    protected var popupView: View

    init {
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        // 可获取焦点
        isFocusable = true
        // 透明背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupView = LayoutInflater.from(context)
            .inflate(getLayoutId(), null, false)
        // These hooks run inside the base constructor, before subclass property initialisers. They
        // must not rely on subclass fields, and values they assign to initialised subclass fields
        // are overwritten afterwards.
        initView()
        initData()
        initListener()
        initEvent()
        setContentView(popupView)
    }


    /**
     * 是否可以在外部取消
     */
    protected fun canCancelOutside(): Boolean{
        return true
    }

    protected fun isFullScreen():Boolean{
        return false
    }

    /**
     * 获取布局文件的id
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    protected abstract fun initView()

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 初始化监听
     */
    protected abstract fun initListener()

    protected abstract fun initEvent()
}
