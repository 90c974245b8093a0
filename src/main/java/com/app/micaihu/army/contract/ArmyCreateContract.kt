package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyCreateInfo

/**
 * 创建军团。
 */
interface ArmyCreateContract {

    /**
     * Callbacks have empty default bodies, so an implementer overrides only the ones it needs.
     * Each result may be null and must be checked before use.
     */
    interface ArmyCreateView : BaseView {
        fun onArmyCreated(result: BaseBean<ArmyCreateInfo>?) {}
        fun onJoinResult(result: BaseBean<Any>?) {}
        fun onArmyUpdated(result: BaseBean<Any>?) {}
    }

    interface ArmyCreatePresenter {
        /**
         * 创建军团。
         * @param armyIcon 军团头像
         * @param armyName 军团名称
         * @param tag 军团标签
         * @param warZone 所在战区
         * @param armyDesc 军团介绍
         */
        fun createArmy(armyIcon: String, armyName: String, tag: String, warZone: String, armyDesc: String)

        fun loadCreateInfo()

        /**
         * 发布公告。
         * @param gid 军团 gid
         * @param content 公告内容
         */
        fun postNotice(gid: String, content: String)
    }
}
