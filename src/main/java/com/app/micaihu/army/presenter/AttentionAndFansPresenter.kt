/*
 * Loads a paged list of attention or fans entries for the current user, chosen by the type given
 * at construction, and sends a group invitation to another user. The list path always runs through
 * loadMore, which loadList and refresh call after setting hasMore and, for refresh, page; hasMore
 * then picks whether the view receives code 1 or 2, or 3 or 4. Requests use a ParamsSigner map
 * with the stored uid and go through subscribe, and each callback dismisses the loading indicator
 * first.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.AttentionListContract
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.utils.userdata.UserDataStore
import io.reactivex.rxjava3.core.Observable
import h.d.net.ResultCallback

/**
 * type is sent unchanged with every list request and is the only value that tells the lists apart.
 */
class AttentionAndFansPresenter(private var type: Int) : BasePresenter<AttentionListContract.AttentionListView>(),AttentionListContract.AttentionListPresenter {

    private var page: Int = 1
    private var hasMore = true
    private var firstLoad = true

    /**
     * Clears hasMore, so this call and later loadMore calls report 3 or 4 until refresh sets it
     * back.
     */
    override fun loadList() {
        hasMore = false
        loadMore()
    }

    override fun loadMore() {
        if (firstLoad){
            view?.showLoading()
            firstLoad = false
        }

        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
            // uid and toUid both carry the stored user id, so the list is always the current
            // user's own.
            put("toUid", UserDataStore.getInstance().uid)
            put("page", page)
            put("type", type)
        }

        subscribe(
            ServiceLocator.getService().getMyAttention(map) as Observable<BaseBean<List<AttentionAndFansBean>>>,
            object : ResultCallback<BaseBean<List<AttentionAndFansBean>>>() {
                override fun onSuccess(result: BaseBean<List<AttentionAndFansBean>>?) {
                    view?.dismissLoading()
                    // Page advances only on success; after refresh sets it to 1, a successful load
                    // moves it to 2 for the next loadMore.
                    page++
                    // 1/2: result of a refresh, 3/4: result of loading more
                    view?.onAttentionListLoaded(result, if (hasMore) 1 else 3)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onAttentionListLoaded(null, if (hasMore) 2 else 4)
                    view?.onError(e)
                }
            }
        )
    }

    /**
     * Sends gid and to_uid to inviteArmyMember after showing the loading indicator; the result, or
     * null on failure, goes to onFollowResult.
     */
    override fun followUser(gid: String, toUid: String) {
        view?.showLoading()
        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
            put("to_uid", toUid)
            put("gid", gid)
        }

        subscribe(
            ServiceLocator.getService().inviteArmyMember(map),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.dismissLoading()
                    view?.onFollowResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onFollowResult(null)
                    view?.onError(e)
                }
            }
        )
    }

    override fun refresh() {
        page = 1
        hasMore = true
        loadMore()
    }
}
