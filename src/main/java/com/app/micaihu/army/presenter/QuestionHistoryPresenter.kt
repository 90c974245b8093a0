/*
 * Pages through a question list for the current user and checks sign-in status for a gid. sign
 * sends the page, fixed type and mark values, and the lastGetTime cursor. On success it stores the
 * returned cursor and advances the page. loadQuestions sets hasMore false and refresh resets page
 * and hasMore, and both then call sign. A hasMore of true gives stage 1 or 2, and false gives 3 or
 * 4.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.SignContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.QuestionList
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback

class QuestionHistoryPresenter : BasePresenter<SignContract.SignView>(), SignContract.SignPresenter {

    private var page = 1
    private var hasMore = true
    /**
     * Cursor from the last successful response. refresh does not clear it, so a refreshed page 1
     * still carries the old cursor.
     */
    private var lastGetTime = ""
    private var firstLoad = true

    override fun loadQuestions() {
        hasMore = false
        sign()
    }

    override fun sign() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val arrayMap = ParamsSigner.newArrayMap()
        arrayMap["page"] = page
        arrayMap["type"] = 4
        arrayMap["mark"] = 0
        arrayMap["lastGetTime"] = lastGetTime
        // The uid is sent only when non-empty, so without a stored uid the request has no uid key
        // at all.
        if (UserDataStore.getInstance().uid.isNotEmpty()) {
            arrayMap["uid"] = UserDataStore.getInstance().uid
        }
        subscribe(ServiceLocator.getService().getCommentList(arrayMap), object : ResultCallback<BaseBean<QuestionList>?>() {
            override fun onSuccess(bean: BaseBean<QuestionList>?) {
                view?.hideLoading()
                // A null bean or null data keeps the old cursor, while the page still advances.
                bean?.data?.let { lastGetTime = it.lastGetTime }
                page++
                val stage = if (hasMore) 1 else 3
                view?.onSignQuestionsLoaded(bean, stage)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                val stage = if (hasMore) 2 else 4
                view?.onSignQuestionsLoaded(null, stage)
                view?.onError(e)
            }
        })
    }

    override fun refresh() {
        page = 1
        hasMore = true
        sign()
    }

    override fun loadSignStatus(gid: String) {
        val arrayMap = ParamsSigner.newArrayMap()
        arrayMap["gid"] = gid
        arrayMap["uid"] = UserDataStore.getInstance().uid
        // The sign-in status result goes to the view as null on failure, followed by the error.
        subscribe(ServiceLocator.getService().armySignIn(arrayMap), object : ResultCallback<BaseBean<ArmySign>?>() {
            override fun onSuccess(bean: BaseBean<ArmySign>?) {
                view?.hideLoading()
                view?.onSignStatusLoaded(bean)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                view?.onSignStatusLoaded(null)
                view?.onError(e)
            }
        })
    }
}
