/*
 * Sends the army detail screen's requests: loading a group's detail and its share data, joining,
 * upgrading and removing a member. Each method builds a parameter map from
 * ParamsSigner.newArrayMap, usually including the signed-in uid from UserDataStore. It then hands
 * the service call and a ResultCallback to subscribe. On success the view receives the bean; on
 * failure it first receives null through the same callback and then onError with the throwable.
 * Only loadDetail and upgradeArmy call showLoading first, though every callback calls hideLoading,
 * and all view calls are null-safe.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback

open class ArmyDetailPresenter : BasePresenter<ArmyDetailContract.ArmyDetailView>(), ArmyDetailContract.ArmyDetailPresenter {

    /**
     * gid names the group and toUid the member being removed, while the signed-in uid goes under
     * "uid". The result is delivered through onFollowResult.
     */
    override fun deleteMember(gid: String, toUid: String) {
        val data = ParamsSigner.newArrayMap()
        data["gid"] = gid
        data["to_uid"] = toUid
        data["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().deleteArmyMember(data), object : ResultCallback<BaseBean<Any>?>() {
            override fun onSuccess(bean: BaseBean<Any>?) {
                view?.hideLoading()
                view?.onFollowResult(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onFollowResult(null)
                view?.onError(throwable)
            }
        })
    }

    /**
     * Sends only the signed-in uid, with no group id; the share bean is delivered through
     * onShareResult.
     */
    override fun loadShare() {
        val data = ParamsSigner.newArrayMap()
        data["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().getArmyShare(data), object : ResultCallback<BaseBean<ShareBean>?>() {
            override fun onSuccess(bean: BaseBean<ShareBean>?) {
                view?.hideLoading()
                view?.onShareResult(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onShareResult(null)
                view?.onError(throwable)
            }
        })
    }

    /**
     * The uid key gets the toUid argument rather than the signed-in user, so the detail is
     * requested for whichever user is passed in.
     */
    override fun loadDetail(toUid: String, gid: String) {
        view?.showLoading()
        val data = ParamsSigner.newArrayMap()
        data["gid"] = gid
        data["uid"] = toUid
        subscribe(ServiceLocator.getService().getArmyDetail(data), object : ResultCallback<BaseBean<ArmyDetail>?>() {
            override fun onSuccess(bean: BaseBean<ArmyDetail>?) {
                view?.hideLoading()
                view?.onDetailLoaded(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onDetailLoaded(null)
                view?.onError(throwable)
            }
        })
    }

    /**
     * msg is sent unchanged with the join request, and the outcome is delivered through
     * onActionResult.
     */
    override fun joinArmy(gid: String, msg: String) {
        val data = ParamsSigner.newArrayMap()
        data["gid"] = gid
        data["msg"] = msg
        data["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().joinArmy(data), object : ResultCallback<BaseBean<Any>?>() {
            override fun onSuccess(bean: BaseBean<Any>?) {
                view?.hideLoading()
                view?.onActionResult(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onActionResult(null)
                view?.onError(throwable)
            }
        })
    }

    /**
     * Shows loading before the request; the returned ArmyUpgrade bean is delivered through
     * onUpgradeResult.
     */
    override fun upgradeArmy(gid: String) {
        view?.showLoading()
        val data = ParamsSigner.newArrayMap()
        data["gid"] = gid
        data["uid"] = UserDataStore.getInstance().uid
        subscribe(ServiceLocator.getService().upgradeArmy(data), object : ResultCallback<BaseBean<ArmyUpgrade>?>() {
            override fun onSuccess(bean: BaseBean<ArmyUpgrade>?) {
                view?.hideLoading()
                view?.onUpgradeResult(bean)
            }

            override fun onFailed(throwable: Throwable?) {
                view?.hideLoading()
                view?.onUpgradeResult(null)
                view?.onError(throwable)
            }
        })
    }
}
