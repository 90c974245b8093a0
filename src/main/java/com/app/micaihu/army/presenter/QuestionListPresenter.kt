/*
 * Loads the question bank list page by page through getArmyAttention and reports each page to the
 * view with a stage code. loadQuestions sets hasMore false, and refresh resets page to 1 and
 * hasMore to true. Both then call loadMore, which shows loading only on its first call.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.QuestionContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.QuestionList
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback

/**
 * Presenter: 题库列表页
 */
class QuestionListPresenter : BasePresenter<QuestionContract.QuestionView>(), QuestionContract.QuestionPresenter {

    /**
     * Next page to request. loadMore advances it only after a success.
     */
    private var page = 1
    private var hasMore = true
    private var firstLoad = true

    override fun loadQuestions() {
        hasMore = false
        loadMore()
    }

    override fun loadMore() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val arrayMap = ParamsSigner.newArrayMap()
        arrayMap["page"] = page
        if (UserDataStore.getInstance().uid.isNotEmpty()) {
            arrayMap["uid"] = UserDataStore.getInstance().uid
        }
        subscribe(ServiceLocator.getService().getArmyAttention(arrayMap), object : ResultCallback<BaseBean<QuestionList>?>() {
            override fun onSuccess(bean: BaseBean<QuestionList>?) {
                view?.hideLoading()
                page++
                val stage = if (hasMore) 1 else 3
                view?.onQuestionsLoaded(bean, stage)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                val stage = if (hasMore) 2 else 4
                view?.onQuestionsLoaded(null, stage)
                view?.onError(e)
            }
        })
    }

    override fun refresh() {
        page = 1
        hasMore = true
        loadMore()
    }
}
