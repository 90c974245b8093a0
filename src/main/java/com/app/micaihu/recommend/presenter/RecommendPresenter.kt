/*
 * Pages a video list from the service's video column call and hands each result to the view with a
 * load type code. Refresh resets the page to 1 and switches to refresh mode, and loadMore switches
 * to load-more mode. Both then call loadData, and its success callback advances the page shared by
 * all three.
 */
package com.app.micaihu.recommend.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.recommend.contract.RecommendContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import h.d.net.ResultCallback

open class RecommendPresenter : BasePresenter<RecommendContract.View2>(), RecommendContract.Presenter {
    private var page = 1
    /**
     * Stays true until loadMore runs and only refresh restores it, so the codes stay 3 and 4 after
     * loadMore until a refresh.
     */
    private var hasMore = true
    private var firstLoad = true
    override fun loadMore() {
        hasMore = false
        loadData()
    }

    override fun loadData() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val map = ParamsSigner.newArrayMap()
        map["page"] = page
        subscribe(ServiceLocator.getService().getVideoColumn(map),
                object : ResultCallback<BaseBean<VideoList>?>() {

                    override fun onSuccess(result: BaseBean<VideoList>?) {
                        view?.hideLoading()
                        // Only success advances the page, so after a failure the next call
                        // requests the same page again.
                        page++
                        // load type: 1 after refresh, 3 after loading more
                        val dataType = if (hasMore) {
                            1
                        } else {
                            3
                        }
                        view?.showVideoList(result, dataType)
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        // load type: 2 after refresh, 4 after loading more
                        val dataType = if (hasMore) {
                            2
                        } else {
                            4
                        }
                        view?.showVideoList(null, dataType)
                        view?.onError(e)
                    }
                })
    }

    override fun refresh() {
        page = 1
        hasMore = true
        loadData()
    }
}
