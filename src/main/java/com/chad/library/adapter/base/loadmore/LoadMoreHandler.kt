/*
 * Tracks the load-more state for an adapter and decides when to ask the registered listener for
 * more data. Callers set the enable flag, the end flag and the threshold, then call preLoad with
 * each bound position. The listener fires only while loading is enabled and not yet ended, and
 * only when the position is within the threshold.
 */
package com.chad.library.adapter.base.loadmore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.chad.library.adapter.base.listener.UpFetchListenerImp

/**
 * 加载更多模块
 */
open class LoadMoreHandler(private val adapter: BaseQuickAdapter<*, *>) : UpFetchListenerImp {

    /** 加载更多监听器 */
    private var listener: OnUpFetchListener? = null

    /** 是否允许加载更多 */
    private var enableLoadMore = false

    /** 加载更多结束标志 */
    private var loadEndMore = false

    /** 预加载、预读元素个数 */
    private var preLoadNumber = 1

    /**
     * 设置加载更多监听器
     */
    override fun setOnUpFetchListener(listener: OnUpFetchListener?) {
        this.listener = listener
    }

    /**
     * 预加载
     */
    fun preLoad(position: Int) {
        if (!enableLoadMore) return
        if (loadEndMore) return // 完成需要加载的所有数据时
        // Counts from the start of the list: with the default threshold of 1, positions 0 and 1
        // fire the listener and 2 does not; nothing fires if no listener is set.
        if (position <= preLoadNumber) {
            listener?.onUpFetch()
        }
    }

    /**
     * 获取预读元素个数
     */
    fun getPreLoadNumber(): Int = preLoadNumber

    /**
     * 是否允许加载更多
     */
    fun isEnableLoadMore(): Boolean = enableLoadMore

    /**
     * 获取加载更多结束标志
     */
    fun isLoadEndMore(): Boolean = loadEndMore

    /**
     * 设置预读元素个数
     */
    fun setPreLoadNumber(preLoadNumber: Int) {
        this.preLoadNumber = preLoadNumber
    }

    /**
     * 设置是否允许加载更多
     */
    fun setEnableLoadMore(enableLoadMore: Boolean) {
        this.enableLoadMore = enableLoadMore
    }

    /**
     * 设置加载更多结束
     */
    fun setLoadEndMore(loadEndMore: Boolean) {
        this.loadEndMore = loadEndMore
    }
}
