/*
 * Sends the create-army screen's requests: fetching the data for the creation form, creating an
 * army and editing an army notice. Every method shows loading, then builds a ParamsSigner map with
 * the signed-in uid plus its own arguments and subscribes to the service call. On success the bean
 * goes to one view callback. On failure that same callback receives null, and then onError
 * receives the throwable.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.ArmyCreateContract
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyCreateInfo
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback

open class ArmyPresenter : BasePresenter<ArmyCreateContract.ArmyCreateView>(), ArmyCreateContract.ArmyCreatePresenter {

    /**
     * All five arguments are sent unchanged under their own keys, and the outcome is delivered
     * through onArmyUpdated.
     */
    override fun createArmy(armyIcon: String, armyName: String, tag: String, warZone: String, armyDesc: String) {
        view?.showLoading()
        val data = ParamsSigner.newArrayMap()
        data["uid"] = UserDataStore.getInstance().uid
        data["armyIcon"] = armyIcon
        data["armyName"] = armyName
        data["tag"] = tag
        data["warZone"] = warZone
        data["armyDesc"] = armyDesc
        subscribe(ServiceLocator.getService().createArmy(data), object : ResultCallback<BaseBean<Any>?>() {
            override fun onSuccess(bean: BaseBean<Any>?) {
                view?.hideLoading()
                view?.onArmyUpdated(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onArmyUpdated(null)
                view?.onError(throwable)
            }
        })
    }

    /**
     * Sends only the uid; the returned ArmyCreateInfo bean is delivered through onArmyCreated.
     */
    override fun loadCreateInfo() {
        view?.showLoading()
        val data = ParamsSigner.newArrayMap()
        data["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().getCreateArmyIndex(data), object : ResultCallback<BaseBean<ArmyCreateInfo>?>() {
            override fun onSuccess(bean: BaseBean<ArmyCreateInfo>?) {
                view?.hideLoading()
                view?.onArmyCreated(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onArmyCreated(null)
                view?.onError(throwable)
            }
        })
    }

    /**
     * Sends content as the notice text for group gid; the result is delivered through
     * onJoinResult.
     */
    override fun postNotice(gid: String, content: String) {
        view?.showLoading()
        val data = ParamsSigner.newArrayMap()
        data["uid"] = UserDataStore.getInstance().uid
        data["gid"] = gid
        data["content"] = content
        subscribe(ServiceLocator.getService().editArmyNotice(data), object : ResultCallback<BaseBean<Any>?>() {
            override fun onSuccess(bean: BaseBean<Any>?) {
                view?.hideLoading()
                view?.onJoinResult(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onJoinResult(null)
                view?.onError(throwable)
            }
        })
    }
}
