/*
 * Loads the army list page by page for the current user and reports each result to the view with a
 * stage code. cancel performs the paged request and advances page on success. loadMore and refresh
 * only set hasMore or page before delegating to it. loadArmies always asks for page 1 and leaves
 * page untouched. The stage is 1 or 3 on success and 2 or 4 on failure, chosen by the value of
 * hasMore when the callback runs.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.ArmyListContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyList
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback

/**
 * Presenter: 列表页
 */
class ArmyListPresenter : BasePresenter<ArmyListContract.ArmyListView>(), ArmyListContract.ArmyListPresenter {

    /**
     * Next page that cancel asks for. It starts at 1, only a success advances it, and refresh
     * resets it.
     */
    private var page = 1
    private var hasMore = true
    /**
     * Makes cancel show the loading indicator once, on its first call only.
     */
    private var firstLoad = true

    override fun loadArmies() {
        hasMore = true
        val arrayMap = ParamsSigner.newArrayMap()
        arrayMap["page"] = 1
        arrayMap["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().getArmyList(arrayMap), object : ResultCallback<BaseBean<ArmyList>?>() {
            override fun onSuccess(bean: BaseBean<ArmyList>?) {
                view?.hideLoading()
                val stage = if (hasMore) 1 else 3
                view?.onArmyListLoaded(bean, stage)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                val stage = if (hasMore) 2 else 4
                view?.onArmyListLoaded(null, stage)
                view?.onError(e)
            }
        })
    }

    override fun loadMore() {
        hasMore = false
        cancel()
    }

    override fun cancel() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val arrayMap = ParamsSigner.newArrayMap()
        arrayMap["page"] = page
        arrayMap["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().getArmyList(arrayMap), object : ResultCallback<BaseBean<ArmyList>?>() {
            override fun onSuccess(bean: BaseBean<ArmyList>?) {
                view?.hideLoading()
                // The page advances only on success, so a failed request asks for the same page
                // again. For example, page 2 succeeding makes the next loadMore ask for page 3.
                page++
                val stage = if (hasMore) 1 else 3
                view?.onArmyListLoaded(bean, stage)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                val stage = if (hasMore) 2 else 4
                view?.onArmyListLoaded(null, stage)
                view?.onError(e)
            }
        })
    }

    override fun refresh() {
        page = 1
        hasMore = true
        cancel()
    }
}
