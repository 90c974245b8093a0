/*
 * A load-more news list adapter with two row types. An item carrying nativeAd becomes an express
 * ad row; any other item becomes a news row with a title, a comment count, an optional video mark
 * and its first thumbnail. Ad rows ask NativeAdCache for the ad view asynchronously and attach it
 * only if the row still shows the same item.
 */
package com.app.micaihu.view.home.exclusive.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.ad.toutiao.NativeAdCache
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.view.utils.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.view.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 原创/独家列表: 文章(32)与视频(33)行, 以及 AdManager 插入的信息流广告行
 */
class ExclusiveListAdapter : BaseQuickAdapter<NewsEntity, BaseViewHolder>(R.layout.exclusive_list_item), LoadMoreModule {

    /** 广告行请求广告时用 */
    var activity: Activity? = null

    override fun getDefItemViewType(position: Int): Int =
        if (getItem(position).nativeAd != null) TYPE_AD else TYPE_NEWS

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == TYPE_AD) BaseViewHolder(parent.getItemView(R.layout.item_toutiao_express_ad))
        else super.onCreateDefViewHolder(parent, viewType)

    override fun convert(holder: BaseViewHolder, item: NewsEntity) {
        if (holder.itemViewType == TYPE_AD) {
            val container = holder.getView<FrameLayout>(R.id.view_express)
            container.removeAllViews()
            // The tag records which item this recycled container currently shows, and it is
            // checked again when the ad arrives.
            container.setTag(R.id.view_express, item)
            // Without an activity, the ad row stays empty.
            val host = activity ?: return
            NativeAdCache.getInstance().requestAd(host, item.nativeAd) { ad, loaded ->
                val adView = ad?.expressAdView
                // The ad is attached only if it loaded, has no other parent, and the container has
                // not been rebound to a different item meanwhile.
                if (loaded && adView != null && adView.parent == null && container.getTag(R.id.view_express) === item) {
                    container.addView(adView)
                }
            }
            return
        }
        holder.setText(R.id.tvTitle, item.articleTitle)
            .setText(R.id.tvCommentNum, item.commentNum)
        // The video mark shows only for articleType "33".
        holder.setGone(R.id.ivVideoMark, "33" != item.articleType)
        val thumb = holder.getView<ImageView>(R.id.ivThumb)
        val urls = item.articleThumb
        if (urls.isNullOrEmpty()) {
            thumb.visibility = View.GONE
        } else {
            thumb.visibility = View.VISIBLE
            thumb.loadImage(urls[0])
        }
    }

    companion object {
        private const val TYPE_NEWS = 0
        private const val TYPE_AD = 1
    }
}
