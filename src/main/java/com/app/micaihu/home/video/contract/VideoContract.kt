/*
 * Defines how the video list screen receives a page of videos with one of four status codes, and
 * the calls that drive paging.
 */
package com.app.micaihu.home.video.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList

interface VideoContract {
    interface VideoView : BaseView {
        // loadType: 1 刷新成功, 2 刷新失败, 3 加载更多成功, 4 加载更多失败
        fun showVideos(video: BaseBean<VideoList>?, loadType: Int) {}
    }

    interface VideoPresenter {
        fun loadData()
        fun loadMore()
        fun refresh()
    }

}
