/*
 * Fetches arms data once for each loadArms call and passes the outcome to the attached view, if
 * there is one.
 */
package com.app.micaihu.home.arms.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.home.arms.contract.ArmsContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.Arms
import h.d.net.ResultCallback

open class ArmsPresenterImpl : BasePresenter<ArmsContract.ArmsView>(), ArmsContract.ArmsPresenter {
    override fun loadArms() {
        // No entries are added here, so the request carries no page or filter.
        val params = ParamsSigner.newArrayMap()
        subscribe(ServiceLocator.getService().getArms(params), object : ResultCallback<BaseBean<Arms>>() {
            override fun onSuccess(data: BaseBean<Arms>?) {
                view?.showArms(data, 1)
            }

            override fun onFailed(e: Throwable?) {
                // On failure the view first receives a null body with code 2, and only then the
                // throwable through onError.
                view?.showArms(null, 2)
                view?.onError(e)
            }
        })
    }
}
