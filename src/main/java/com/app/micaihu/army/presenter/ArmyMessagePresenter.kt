/*
 * Fetches a paged list of army messages for the current user and sends a message action, reporting
 * each outcome to the attached view. Every request builds a map from ParamsSigner.newArrayMap with
 * the stored uid, is handed to subscribe, and ends in a success or failure callback that first
 * dismisses the loading indicator. The page and hasMore fields are shared by refresh, loadMore and
 * loadMessages: refresh resets both before loading, loadMore clears hasMore before loading, and
 * loadMessages reads both.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.ArmyMessageContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyMessage
import com.app.utils.userdata.UserDataStore
import io.reactivex.rxjava3.core.Observable
import h.d.net.ResultCallback

class ArmyMessagePresenter : BasePresenter<ArmyMessageContract.ArmyMessageView>(), ArmyMessageContract.ArmyMessagePresenter {

    /**
     * Page sent with the next list request; it starts at 1, is reset by refresh and advances only
     * after a successful load.
     */
    private var page: Int = 1
    /**
     * While true, results are reported as refresh codes 1 or 2 instead of 3 or 4; once loadMore
     * clears it, only refresh sets it back.
     */
    private var hasMore = true

    private var firstLoad = true

    override fun loadMessages() {

        // Only the first call in this presenter's life shows the loading indicator; later calls do
        // not.
        if (firstLoad){
            view?.showLoading()
            firstLoad = false
        }
        val map = ParamsSigner.newArrayMap().apply {
            put("page", page)
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().getArmyMessages(map) as Observable<BaseBean<List<ArmyMessage>>>,
            object : ResultCallback<BaseBean<List<ArmyMessage>>>() {
                override fun onSuccess(result: BaseBean<List<ArmyMessage>>?) {
                    view?.dismissLoading()
                    // Because page advances only here, a failed request asks for the same page
                    // again on the next call.
                    page++
                    // 1/2: result of a refresh, 3/4: result of loading more
                    view?.onMessagesLoaded(result, if (hasMore) 1 else 3)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    // Failure after loadMore reports 4 and success 3; after refresh they are 2 and
                    // 1.
                    view?.onMessagesLoaded(null, if (hasMore) 2 else 4)
                    view?.onError(e)

                }
            }
        )
    }

    override fun loadMore() {
        hasMore = false
        loadMessages()
    }

    override fun sendMessage(gid: Int, toUid: String, type: Int) {
        view?.showLoading()
        val map = ParamsSigner.newArrayMap().apply {
            put("gid", gid)
            put("to_uid", toUid)
            put("type", type)
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().auditArmyMember(map),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.dismissLoading()
                    view?.onMessageActionResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onMessageActionResult(null)
                    view?.onError(e)
                }
            }
        )
    }

    override fun refresh() {
        page = 1
        hasMore = true
        loadMessages()
    }
}
