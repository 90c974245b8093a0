/*
 * Loads pages of games of one type and reports each response to the view with a code that
 * separates refresh from load-more and success from failure. The page counter, refresh flag and
 * list type are shared between calls. loadData records the type, refresh resets to page one, and
 * loadMore keeps the counter, which advances only after a success.
 */
package com.app.micaihu.view.main.game.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.main.game.contract.GameListContract
import h.d.net.ResultCallback

open class GameListPresenterImpl :
    BasePresenter<GameListContract.GameListView>(),
    GameListContract.GameListPresenter {

    private var page = 1
    private var isRefreshing = true
    private var listType:Int = 0
    override fun loadData(type: Int) {
        listType = type
        val map = ParamsSigner.newArrayMap()
        map["page"] = page
        map["type"] = type
        subscribe(
            ServiceLocator.getService().getGameList(map),
            object : ResultCallback<BaseBean<List<GameContent>>>() {
                override fun onSuccess(result: BaseBean<List<GameContent>>?) {
                    // Only a success advances the page, so a failed load-more asks for the same
                    // page again. For example, after pages 1 and 2 succeed, page is 3.
                    page += 1
                    view?.apply {
                        stopLoading()
                        // load type: 1/2 refresh succeeded/failed, 3/4 load more succeeded/failed
                        onDataLoaded(result, if (isRefreshing) 1 else 3)
                    }
                }

                override fun onFailed(e: Throwable?) {
                    view?.apply {
                        stopLoading()
                        onDataLoaded(null, if (isRefreshing) 2 else 4)
                        onError(e)
                    }
                }
            }
        )
    }

    override fun loadMore() {
        isRefreshing = false
        loadData(listType)
    }

    override fun refresh() {
        page = 1
        isRefreshing = true
        loadData(listType)
    }
}
