/*
 * Pairs a video-list presenter that loads, refreshes and pages with a view whose showVideoList has
 * an empty default body.
 */
package com.app.micaihu.video.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList

interface VideoListContract {

    interface View2 : BaseView {
        fun showVideoList(video: BaseBean<VideoList>?,
                          loadType: Int) {
        }
    }

    interface Presenter {
        fun loadData()
        fun refresh()
        fun loadMore()
    }
}
