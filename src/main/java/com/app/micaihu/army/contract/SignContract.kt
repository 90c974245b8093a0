/*
 * Pairs a sign view with a presenter. The view receives question lists with a loadType and,
 * separately, sign status; sign takes no arguments, while loadSignStatus needs the army gid.
 */
package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.QuestionList

/**
 * 签到。
 */
interface SignContract {

    interface SignView : BaseView {
        fun onSignQuestionsLoaded(result: BaseBean<QuestionList>?, loadType: Int) {}
        fun onSignStatusLoaded(result: BaseBean<ArmySign>?) {}
    }

    interface SignPresenter {
        /** 获取列表 */
        fun loadQuestions()
        /** 刷新 */
        fun refresh()
        /** 提交签到 */
        fun sign()

        /**
         * 获取签到状态。
         * @param gid 军团 gid
         */
        fun loadSignStatus(gid: String)
    }
}
