/*
 * Pairs a game-center presenter that starts a load with a view whose default no-op callbacks
 * receive the result or an empty notice.
 */
package com.app.micaihu.view.main.game.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity

interface GameCenterContract {
    interface GameCenterPresenter {
        fun loadData()
    }

    interface GameCenterView : BaseView {
         fun onDataLoaded(result: BaseBean<List<GameCenterEntity>>?) {}
         fun onDataEmpty() {}
    }
}
