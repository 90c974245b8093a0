/*
 * Loads videos for one channel page by page and reports each result to the view with a code for
 * refresh or load-more, success or failure. The channel is fixed at construction and defaults to
 * "0". refresh resets to page 1 and loadMore keeps the current page; both then call loadData.
 */
package com.app.micaihu.home.video.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.home.video.contract.VideoContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import h.d.net.ResultCallback

open class VideoPresenterImpl : BasePresenter<VideoContract.VideoView>,
        VideoContract.VideoPresenter {
    /**
     * Starts true, so a first loadData with no refresh before it reports code 1 or 2.
     */
    private var refreshing = true
    private var page = 1 //加载的页数
    private var channelId = "0"
    private var isFirstLoad = true

    constructor()

    constructor(channelId: String) {
        this.channelId = channelId
    }


    override fun loadMore() {
        refreshing = false
        loadData()
    }

    override fun loadData() {
        // The loading view is shown on the first call only. Later calls close it through
        // hideLoading.
        if (isFirstLoad) {
            view?.showLoading()
            isFirstLoad = false
        }
        val params = ParamsSigner.newArrayMap()
        params.put("page", page)
        // The channel id is sent as the type parameter with every page.
        params.put("type", channelId)
        subscribe(ServiceLocator.getService().getExclusives(params),
                object : ResultCallback<BaseBean<VideoList>>() {
                    override fun onSuccess(data: BaseBean<VideoList>?) {
                        view?.hideLoading()
                        // page advances only on success, so a failed page is requested again next
                        // time. After a refresh succeeds, page becomes 2.
                        page++
                        val refresh = if (refreshing) 1 else 3
                        view?.showVideos(data, refresh)
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        val state = if (refreshing) 2 else 4
                        view?.showVideos(null, state)
                        view?.onError(e)
                    }
                })
    }

    override fun refresh() {
        page = 1
        refreshing = true
        loadData()
    }
}
