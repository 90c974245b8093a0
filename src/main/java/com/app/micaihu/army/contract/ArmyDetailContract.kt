package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade

/**
 * 军团详情、退出、转让团长、移出军团、留言、解散。
 */
interface ArmyDetailContract {

    /**
     * Every callback defaults to doing nothing and receives a nullable result.
     */
    interface ArmyDetailView : BaseView {
        fun onDetailLoaded(result: BaseBean<ArmyDetail>?) {}
        fun onShareResult(result: BaseBean<ShareBean>?) {}
        fun onFollowResult(result: BaseBean<Any>?) {}
        fun onActionResult(result: BaseBean<Any>?) {}
        fun onUpgradeResult(result: BaseBean<ArmyUpgrade>?) {}
    }

    /**
     * Argument order is not uniform: transferLeader takes (gid, toUid) while kickMember takes
     * (toUid, gid). Both are Strings, so a swapped call still compiles.
     */
    interface ArmyDetailPresenter {
        /**
         * 退出军团。
         */
        fun quitArmy()

        /**
         * 转让团长。
         * @param toUid 被转让人 uid
         * @param gid 军团 gid
         */
        fun transferLeader(gid: String, toUid: String)

        /**
         * 移出军团。
         * @param toUid 被移出人 uid
         * @param gid 军团 gid
         */
        fun kickMember(toUid: String, gid: String)

        /**
         * 留言。
         * @param gid 军团 gid
         * @param msg 留言 msg
         */
        fun sendMessage(gid: String, msg: String)

        /**
         * 解散军团。
         * @param gid 军团 gid
         */
        fun dismissArmy(gid: String)
    }
}
