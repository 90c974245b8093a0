/*
 * Pairs a view that receives arms data plus a load status with a presenter that starts the load.
 */
package com.app.micaihu.home.arms.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.Arms

interface ArmsContract {
    interface ArmsView : BaseView {
        // loadType: 1 加载成功, 2 加载失败
        fun showArms(arms: BaseBean<Arms>?, loadType: Int){}
    }

    interface ArmsPresenter {
        fun loadArms()
    }

}
