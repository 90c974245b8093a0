/*
 * Pages videos from the service's knowledge video call and reports each result to the view with a
 * load type code. Refresh, loadMore and loadData share the page counter, mode flag and first-load
 * flag. LoadData makes the request, while refresh and loadMore only set the page or mode before
 * calling it.
 */
package com.app.micaihu.video.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.video.contract.VideoListContract
import h.d.net.ResultCallback

open class VideoListPresenter : BasePresenter<VideoListContract.View2>(), VideoListContract.Presenter {
    private var page = 1

    private var hasMore = true

    /**
     * After the first load clears it, showLoading is not called again, though every callback still
     * calls hideLoading.
     */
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
        subscribe(ServiceLocator.getService().getKnowledgeVideos(map),
                object : ResultCallback<BaseBean<VideoList>?>() {
                    override fun onSuccess(result: BaseBean<VideoList>?) {
                        view?.hideLoading()
                        // Example: after refresh the request uses page 1, and success moves page
                        // to 2 for the next loadMore. A failure leaves page as it is.
                        page++
                        // load type: 1 after refresh, 3 after loading more
                        val dataType = if(hasMore){
                            1
                        }else{
                            3
                        }
                        view?.showVideoList(result, dataType)
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        // load type: 2 after refresh, 4 after loading more
                        val dataType = if(hasMore){
                            2
                        }else{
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
