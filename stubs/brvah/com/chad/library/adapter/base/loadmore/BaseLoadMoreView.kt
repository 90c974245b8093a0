// Stand-in for BaseRecyclerViewAdapterHelper's loadmore.BaseLoadMoreView (not served).
package com.chad.library.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Builds the footer row of a paging list and shows its status. One instance serves every list.
 */
abstract class BaseLoadMoreView {
    abstract fun getRootView(parent: ViewGroup): View

    abstract fun convert(holder: BaseViewHolder, status: Int)

    companion object {
        const val COMPLETE = 0
        const val LOADING = 1
        const val FAIL = 2
        const val END = 3
    }
}
