/*
 * Pairs an army-list view, whose single callback takes a nullable result plus an Int loadType,
 * with a presenter offering load, load-more, refresh and cancel.
 */
package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyList

/**
 * 军团列表。
 */
interface ArmyListContract {

    interface ArmyListView : BaseView {
        /**
         * @param loadType 加载类型
         */
        fun onArmyListLoaded(result: BaseBean<ArmyList>?, loadType: Int) {}
    }

    interface ArmyListPresenter {
        /** 获取军团列表 */
        fun loadArmies()
        /** 加载更多 */
        fun loadMore()
        /** 取消 */
        fun cancel()
        /** 刷新军团列表 */
        fun refresh()
    }
}
