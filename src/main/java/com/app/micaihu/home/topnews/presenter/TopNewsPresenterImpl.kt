/*
 * Loads top news groups page by page and reports each result to the view with a code that
 * separates refresh from load-more and success from failure. refresh and loadMore set the mode
 * flag and then call loadTopNews, which sends the current page.
 */
package com.app.micaihu.home.topnews.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.home.topnews.contract.TopNewsContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.TopNewsGroup
import h.d.net.ResultCallback

open class TopNewsPresenterImpl : BasePresenter<TopNewsContract.TopNewsView>(),
        TopNewsContract.TopNewsPresenter {
    private var refreshing = true
    private var page = 1 //加载的页数
    private var isFirstLoad = true


    override fun loadTopNews() {
        // The loading indicator is shown only on the first request, but hideLoading runs on every
        // response.
        if (isFirstLoad) {
            view?.showLoading()
            isFirstLoad = false
        }
        val params = ParamsSigner.newArrayMap()
        params.put("page", page)
        subscribe(ServiceLocator.getService().getTopNewsDate(params),
                object : ResultCallback<BaseBean<MutableList<TopNewsGroup>>>() {
                    override fun onSuccess(data: BaseBean<MutableList<TopNewsGroup>>?) {
                        view?.hideLoading()
                        // page grows only after a success, so a failed load-more asks for the same
                        // page again. For example, after pages 1 and 2 succeed, page is 3.
                        page++
                        val refresh = if (refreshing) 1 else 3
                        view?.showTopNews(data, refresh)
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        val state =
                                if (refreshing) 2 else 4
                        view?.showTopNews(null, state)
                        view?.onError(e)
                    }
                })
    }


    override fun loadMore() {
        refreshing = false
        loadTopNews()
    }

    override fun refresh() {
        page = 1 //下拉刷新从第1页开始
        refreshing = true
        loadTopNews()
    }
}
