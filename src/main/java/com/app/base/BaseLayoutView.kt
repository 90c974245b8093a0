/*
 * Inflates the subclass layout during construction as a single child filling this LinearLayout. It
 * then runs prepareView, initView and initListener each time the view is attached to a window.
 * findCachedView memoises findViewById lookups over that subtree.
 */
package com.app.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import java.util.HashMap

/**
 * LinearLayout 形式的自定义 View 基类
 */
abstract class BaseLayoutView(context: Context) : LinearLayout(context), View.OnClickListener{
    private var viewCache:HashMap<Int, View?>? = null
    protected val TAG = this::class.java.simpleName
    protected var thisView: View? = null
    init {
        // Runs in the base constructor, so getLayoutId must not depend on subclass properties,
        // which are still uninitialised here.
        thisView = View.inflate(context, getLayoutId(), null)
        addView(thisView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        prepareView()
        initView()
        initListener()
    }
    /**
     * 准备获取数据的时候处理方法
     */
    open fun prepareView(){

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
     * 初始化监听
     */
    protected abstract fun initListener()

    /**
     * Empty default, so subclasses can pass this as a click listener and override onClick.
     */
    override fun onClick(v: View) {
    }

    open fun clearViewCache(){
        viewCache?.clear()
    }

    open fun findCachedView(id: Int):View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
