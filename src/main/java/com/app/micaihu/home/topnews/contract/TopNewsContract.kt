/*
 * Defines how the top news screen receives grouped news pages with one of four status codes, and
 * the three calls that drive paging.
 */
package com.app.micaihu.home.topnews.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.TopNewsGroup

interface TopNewsContract {
    interface TopNewsView : BaseView {
        // loadType: 1 刷新成功, 2 刷新失败, 3 加载更多成功, 4 加载更多失败
        fun showTopNews(video: BaseBean<MutableList<TopNewsGroup>>?, loadType: Int) {}
    }

    interface TopNewsPresenter {
        fun loadTopNews()
        fun loadMore()
        fun refresh()
    }

}
