/*
 * Pairs a follow/fans list view with a presenter. The list callback takes a nullable result and an
 * Int loadType, and following takes a gid together with the target uid.
 */
package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.AttentionAndFansBean

/**
 * 关注/粉丝列表、关注。
 */
interface AttentionListContract {

    interface AttentionListView : BaseView {
        /**
         * Default body that only calls BaseView's hideLoading, so implementers get it for free.
         */
        fun dismissLoading() = hideLoading()
        fun onAttentionListLoaded(result: BaseBean<List<AttentionAndFansBean>>?, loadType: Int) {}
        fun onFollowResult(result: BaseBean<Any>?) {}
    }

    interface AttentionListPresenter {
        /**
         * 关注。
         * @param gid 军团 gid
         * @param toUid 目标用户 uid
         */
        fun followUser(gid: String, toUid: String)
        /** 加载关注/粉丝列表 */
        fun loadList()
        /** 加载更多 */
        fun loadMore()
        /** 刷新列表 */
        fun refresh()
    }
}
