package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade

/**
 * 军团详情、分享、移出成员 (含退出)、申请加入、升级。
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
     * Argument order is not uniform: deleteMember takes (gid, toUid) while loadDetail takes
     * (toUid, gid). Both are Strings, so a swapped call still compiles.
     */
    interface ArmyDetailPresenter {
        /**
         * 军团分享内容。
         */
        fun loadShare()

        /**
         * 移出军团成员, toUid 为自己时即退出军团。
         * @param toUid 被移出人 uid
         * @param gid 军团 gid
         */
        fun deleteMember(gid: String, toUid: String)

        /**
         * 军团详情。
         * @param toUid 所看用户 uid
         * @param gid 军团 gid
         */
        fun loadDetail(toUid: String, gid: String)

        /**
         * 申请加入军团。
         * @param gid 军团 gid
         * @param msg 申请理由 msg
         */
        fun joinArmy(gid: String, msg: String)

        /**
         * 升级军团。
         * @param gid 军团 gid
         */
        fun upgradeArmy(gid: String)
    }
}
