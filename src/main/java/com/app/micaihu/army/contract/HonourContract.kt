/*
 * Pairs an honour view, whose one callback gets a nullable ArmyHonour result, with a presenter
 * that loads it for a given uid.
 */
package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyHonour

/**
 * 军团荣誉列表。
 */
interface HonourContract {

    interface HonourView : BaseView {
        fun onHonourLoaded(result: BaseBean<ArmyHonour>?) {}
    }

    interface HonourPresenter {
        /**
         * 获取军团荣誉列表。
         * @param uid 目标用户 uid
         */
        fun loadHonour(uid: String)
    }
}
