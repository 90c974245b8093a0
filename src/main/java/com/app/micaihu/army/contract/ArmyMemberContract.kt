package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.AttentionStautsBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.bean.ArmyMember

/**
 * 军团成员：成员列表、等级设置、关注状态、分享、退出等。
 */
interface ArmyMemberContract {

    /**
     * onActionResult and onOperationResult both receive BaseBean<Any>?, and onMemberLoaded and
     * onMemberUpdated share a type. The type alone does not say which call answered.
     */
    interface ArmyMemberView : BaseView {
        fun dismissLoading() = hideLoading()
        fun onMemberLoaded(result: BaseBean<ArmyMember>?) {}
        fun onAttentionStatusLoaded(result: BaseBean<AttentionStautsBean>?) {}
        /** 等级列表 */
        fun onGradesLoaded(result: BaseBean<List<ArmyGrade>>?) {}

        /** 当前用户所在军团信息 */
        fun onCurrentMemberLoaded(result: BaseBean<ArmyCurrentMember>?) {}

        /** 成员更新结果 */
        fun onMemberUpdated(result: BaseBean<ArmyMember>?) {}

        /** 操作结果 */
        fun onActionResult(result: BaseBean<Any>?) {}

        /** 分享军团结果 */
        fun onShareResult(result: BaseBean<ShareBean>?) {}

        /** 通用操作结果 */
        fun onOperationResult(result: BaseBean<Any>?) {}
    }

    /**
     * setMemberLevel takes no target uid while changeMemberLevel does. loadMembers,
     * loadCurrentMember and loadShare take no arguments, so which army they act on is not passed
     * here.
     */
    interface ArmyMemberPresenter {
        fun loadMembers()

        fun loadCurrentMember()
        /**
         * 分享军团/生成分享内容。
         * @param gid 军团 gid
         */
        fun shareArmy(gid: String)

        /**
         * 设置成员级别。
         * @param gid 军团 gid
         * @param level 要设置的级别
         */
        fun setMemberLevel(gid: String, level: String)

        /**
         * 调整成员等级。
         * @param gid 军团 gid
         * @param level 要调整的级别
         * @param toUid 被调整人 uid
         */
        fun changeMemberLevel(gid: String, level: String, toUid: String)

        /**
         * 移出成员。
         * @param gid 军团 gid
         * @param toUid 被移出人 uid, 多人以逗号分隔
         */
        fun deleteMember(gid: String, toUid: String)

        fun loadShare()

        /**
         * 申请操作。
         * @param type 操作类型
         * @param toUid 目标用户 uid
         */
        fun applyAction(type: Int, toUid: String)
    }
}
