/*
 * Fetches the game-center list through the service locator, using a parameter map from
 * ParamsSigner, and reports the outcome to the attached view. Both outcomes stop the view's
 * loading indicator first. On failure the view then receives a null result before the error is
 * passed on, so it can clear what it shows.
 */
package com.app.micaihu.view.main.game.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.main.game.contract.GameCenterContract
import h.d.net.ResultCallback

open class GameCenterPresenterImpl :
        BasePresenter<GameCenterContract.GameCenterView>(),
        GameCenterContract.GameCenterPresenter {

    override fun loadData() {
        val map = ParamsSigner.newArrayMap()
        subscribe(
                ServiceLocator.getService().getGameCenter(map),
                object : ResultCallback<BaseBean<List<GameCenterEntity>>>() {
                    override fun onSuccess(bean: BaseBean<List<GameCenterEntity>>?) {
                        // The view may already be detached when the response arrives, and then
                        // every view call is skipped.
                        view?.apply {
                            stopLoading()
                            onDataLoaded(bean)
                        }
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.apply {
                            stopLoading()
                            onDataLoaded(null)
                            onError(e)
                        }

                    }
                }

        )

    }
}
