/*
 * Pairs a game-list presenter that loads by type, pages and refreshes with a view that is told
 * each result and its numeric load type.
 */
package com.app.micaihu.view.main.game.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameContent

interface GameListContract {

    interface GameListPresenter {
        fun loadData(type: Int)
        fun loadMore()
        fun refresh()
    }
    interface GameListView : BaseView {
        fun onDataLoaded(result: BaseBean<List<GameContent>>?, loadType:Int) {}
    }

}
