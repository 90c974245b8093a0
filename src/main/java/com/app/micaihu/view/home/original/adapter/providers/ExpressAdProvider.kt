/*
 * Binds ad rows by loading an express ad for the row's NativeAd and placing its view inside the
 * row's FrameLayout. Loaded ads are cached by layout position, so rebinding the same position
 * reuses the ad instead of requesting it again. Requests are asynchronous, so the row's frame is
 * tagged with the item it shows and the callback checks that tag before it draws. When the ad
 * offers dislike reasons, a dialog is attached, and picking a reason hides that row's frame.
 */
package com.app.micaihu.view.home.original.adapter.providers

import android.app.Activity
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import com.app.micaihu.R
import com.app.micaihu.ad.toutiao.DislikeDialog
import com.app.micaihu.ad.toutiao.NativeAdCache
import com.app.micaihu.bean.ad.NativeAd
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.view.home.original.adapter.OriginalListAdapter
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ExpressAdProvider : BaseItemProvider<NewsEntity>() {


    private lateinit var mActivity: Activity

    /**
     * Loaded ads keyed by adapter layout position; an entry stays until another ad is put at the
     * same position.
     */
    private val expressAds = SparseArray<TTNativeExpressAd>()
    /**
     * While false, convert first looks in expressAds and reuses a cached ad for the position.
     */
    private var skipCache = false

    /**
     * Hides the whole ad frame once a dislike reason is picked; position is only used in the log
     * line.
     */
    class FilterWordListener(
        private val position: Int,
        private val frameLayout: FrameLayout
    ) : DislikeDialog.ItemClickListener {
        override fun onItemClick(filterWord: FilterWord) {
            LogUtils.d("toutiao filterWord", filterWord.name, "del position->$position")
            frameLayout.visibility = View.GONE
        }
    }

    /**
     * Attaches a dialog only when the ad has dislike info with at least one filter word, otherwise
     * returns without attaching anything.
     */
    private fun showDislikeDialog(
        frameLayout: FrameLayout,
        adView: TTNativeExpressAd,
        position: Int
    ) {
        if (adView.dislikeInfo == null) {
            return
        }
        val dislikeInfo = adView.dislikeInfo
        val words = dislikeInfo.filterWords
        if (words == null || words.isEmpty()) {
            return
        }
        val mDislikeDialog = DislikeDialog(context, words)
        mDislikeDialog.setCallback(
            FilterWordListener(
                position,
                frameLayout
            )
        )
        mDislikeDialog.setCancelable(true)
        mDislikeDialog.setCanceledOnTouchOutside(true)
        adView.setDislikeDialog(mDislikeDialog)
    }


    /**
     * Caches the ad under the position, wires its dislike dialog, and adds its view to the frame.
     * The parent check matters because an Android View can have only one parent, and adding one
     * that is still attached elsewhere throws.
     */
    private fun showAd(
        frameLayout: FrameLayout,
        position: Int,
        newsEntity: NewsEntity?,
        nrAd: TTNativeExpressAd?
    ) {
        if (newsEntity != null && nrAd != null) {
            expressAds.put(position, nrAd)
            showDislikeDialog(frameLayout, nrAd, position)
            val expressAdView = nrAd.expressAdView
            if (expressAdView != null && expressAdView.parent == null) {
                frameLayout.addView(expressAdView)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: NewsEntity) {
        val frameLayout = helper.getView<FrameLayout>(R.id.view_express)
        val itemDivider = helper.getView<View>(R.id.item_divider)
        if (frameLayout == null) {
            return
        }
        itemDivider.visibility= View.VISIBLE
        frameLayout.visibility=View.VISIBLE
        // Clears any ad view left from the item this recycled holder showed before.
        frameLayout.removeAllViews()
        // The tag identifies the item this frame currently shows, so the async load callback can
        // tell whether the holder has since been rebound.
        frameLayout.setTag(R.id.view_express, item)
        val nativeAd: NativeAd? = item.nativeAd
        if (nativeAd != null) {
            val position: Int = helper.layoutPosition
            if (!skipCache) {
                val nrAd = expressAds[position]
                if (nrAd != null) {
                    showAd(frameLayout, position, item, nrAd)
                    return
                }
            }
            // Throws if setActivity was never called with a non-null activity, since mActivity is
            // lateinit.
            NativeAdCache.getInstance().requestAd(mActivity, nativeAd, object : NativeAdCache.LoadCallback {
                override fun onNativeAdLoad(ad: TTNativeExpressAd?, isSrc: Boolean) {
                    if (ad != null && isSrc) {
                        // Identity check on the tag. For example, if position 5 is bound to item A
                        // and the holder is rebound to item B before A's ad arrives, the tag is B.
                        // In that case the ad is only stored at key 5, and it will be shown the
                        // next time position 5 binds.
                        if (frameLayout.getTag(R.id.view_express) === item) {
                            showAd(frameLayout, position, item, ad)
                        } else {
                            expressAds.put(position, ad)
                        }
                    }
                }
            })
        }
    }

    override val itemViewType: Int
        get() = OriginalListAdapter.TYPE_AD
    override val layoutId: Int
        get() = R.layout.item_toutiao_express_ad

    fun setActivity(activity: Activity?) {
        if (activity != null) {
            mActivity = activity
        }
    }

}
