package com.chad.library.adapter.base.loadmore

/**
 * Shared process-wide default; a view set here affects only later reads.
 */
object LoadMoreConfig {
    /** 默认的加载更多View */
    private var loadMoreView: BaseLoadMoreView = SimpleLoadMoreView()

    @JvmStatic
    fun getLoadMoreView(): BaseLoadMoreView = loadMoreView

    @JvmStatic
    fun setLoadMoreView(loadMoreView: BaseLoadMoreView) {
        this.loadMoreView = loadMoreView
    }
}
