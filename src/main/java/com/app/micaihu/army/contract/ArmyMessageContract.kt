package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyMessage

/**
 * 军团消息。
 */
interface ArmyMessageContract {

    interface ArmyMessageView : BaseView {
        fun dismissLoading() = hideLoading()
        /**
         * @param loadType 加载类型
         */
        fun onMessagesLoaded(result: BaseBean<List<ArmyMessage>>?, loadType: Int) {}

        /** 消息操作结果 */
        fun onMessageActionResult(result: BaseBean<Any>?) {}
    }

    /**
     * Unlike the other contracts, gid here is an Int rather than a String, so callers holding a
     * String gid must convert it first.
     */
    interface ArmyMessagePresenter {
        /** 获取消息列表 */
        fun loadMessages()
        /** 加载更多 */
        fun loadMore()
        /** 刷新消息列表 */
        fun refresh()

        /**
         * 消息操作。
         * @param gid 军团 gid
         * @param toUid 目标用户 uid
         * @param type 操作类型
         */
        fun sendMessage(gid: Int, toUid: String, type: Int)
    }
}
