// Stand-in for BaseRecyclerViewAdapterHelper's loadmore.SimpleLoadMoreView (not served).
package com.chad.library.adapter.base.loadmore

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A one-line text footer. */
class SimpleLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View = TextView(parent.context).apply {
        gravity = Gravity.CENTER
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt()
        )
    }

    override fun convert(holder: BaseViewHolder, status: Int) {
        (holder.itemView as TextView).text = when (status) {
            LOADING -> "正在加载..."
            FAIL -> "加载失败，点击重试"
            END -> "没有更多了"
            else -> "点击加载更多"
        }
    }
}
