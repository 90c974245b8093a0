/*
 * Feeds a list of NewsEntity rows into a multi-type RecyclerView adapter with load-more support,
 * where each row type has its own item provider. getItemType decides which provider binds a row
 * from whether the entity carries a nativeAd. The ad provider is also kept in a field so an
 * Activity can be handed to it through setActivity.
 */
package com.app.micaihu.view.home.original.adapter

import android.app.Activity
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.view.home.original.adapter.providers.ExpressAdProvider
import com.app.micaihu.view.home.original.adapter.providers.GoneItemProvider
import com.app.micaihu.view.home.original.adapter.providers.VideoItemProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class OriginalListAdapter:BaseProviderMultiAdapter<NewsEntity>(),LoadMoreModule {


    companion object {
        /**
         * item视频类型
         */
        const val TYPE_VIDEO = 1

        /**
         * item广告类型
         */
        const val TYPE_AD = 2

        /**
         * 单个item gone
         */
        const val TYPE_GONE = 0
    }

    private var expressAdProvider: ExpressAdProvider? = null

    /**
     * Each provider answers for its own itemViewType. The ad provider is also kept in a field so
     * setActivity can forward the activity to it.
     */
    init {
        addItemProvider(VideoItemProvider())
        expressAdProvider = ExpressAdProvider()
        addItemProvider(expressAdProvider!!)
        addItemProvider(GoneItemProvider())
    }

    /**
     * A row whose nativeAd is set goes to the ad provider; any other row goes to the video
     * provider.
     */
    override fun getItemType(data: List<NewsEntity>, position: Int): Int {
        val newsEntity = data[position]
        return if (newsEntity.nativeAd != null){
            TYPE_AD
        }else if (newsEntity.nativeAd == null){
            TYPE_VIDEO
        }else{
            TYPE_GONE
        }
    }

    /**
     * Call this with a non-null Activity before any ad row binds, because ExpressAdProvider keeps
     * the activity in a lateinit field that it reads when it requests an ad.
     */
    fun  setActivity(activity: Activity?){
        expressAdProvider?.setActivity(activity)
    }

}
