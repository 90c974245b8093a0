/*
 * Requests the honour data for one user id and passes the result to the attached view. loadHonour
 * puts the uid into a ParamsSigner map and subscribes to getArmyHonour, and both outcomes hide
 * loading first.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.HonourContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyHonour
import h.d.net.ResultCallback

/**
 * Presenter: 荣誉页
 */
class ArmyHonourPresenter : BasePresenter<HonourContract.HonourView>(), HonourContract.HonourPresenter {

    override fun loadHonour(uid: String) {
        val arrayMap = ParamsSigner.newArrayMap()
        arrayMap["uid"] = uid
        subscribe(ServiceLocator.getService().getArmyHonour(arrayMap), object : ResultCallback<BaseBean<ArmyHonour>?>() {
            override fun onSuccess(bean: BaseBean<ArmyHonour>?) {
                view?.hideLoading()
                view?.onHonourLoaded(bean)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                // A failure still reaches onHonourLoaded, with null, before onError receives the
                // throwable.
                view?.onHonourLoaded(null)
                view?.onError(e)
            }
        })
    }
}
