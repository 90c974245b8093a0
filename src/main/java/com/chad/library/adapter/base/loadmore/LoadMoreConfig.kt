/*
 * Holds one process-wide default load-more view, starting as a d_2 instance, which callers read or
 * replace through static accessors.
 */
package com.chad.library.adapter.base.loadmore

import com.chad.library.adapter.base.s.b
import com.chad.library.adapter.base.s.d_2

object LoadMoreConfig {
    /** 默认的加载更多View */
    private var loadMoreView: b = d_2()

    @JvmStatic
    fun getLoadMoreView(): b = loadMoreView

    @JvmStatic
    fun setLoadMoreView(loadMoreView: b) {
        this.loadMoreView = loadMoreView
    }
}
