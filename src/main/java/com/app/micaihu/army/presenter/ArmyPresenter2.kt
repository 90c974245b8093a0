/*
 * Drives a group member screen: it loads the member data for the group given at construction, the
 * grade set, share data and an appoint list, and sends level changes, member deletions and follow
 * actions. Each method builds a map from ParamsSigner.newArrayMap, adds the stored uid and its own
 * keys, passes the service Observable to subscribe, and forwards the result to one view callback.
 * On failure each callback first hands the view null and then the Throwable through onError, so
 * view handlers must accept a null result. Only loadCurrentMember, on its first call, and
 * deleteMember show the loading indicator; every callback dismisses it.
 */
package com.app.micaihu.army.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.bean.infor.AttentionStautsBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.bean.ArmyMember
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback
import io.reactivex.rxjava3.core.Observable

/**
 * groupId is fixed at construction and read only by loadCurrentMember; the other methods take gid
 * as a parameter.
 */
class ArmyPresenter2(private var groupId: String) : BasePresenter<ArmyMemberContract.ArmyMemberView>(), ArmyMemberContract.ArmyMemberPresenter {

    private var page: Int = 1

    /**
     * Makes loadCurrentMember show the loading indicator once only; it is cleared on the first
     * call.
     */
    private var firstLoad = true

    /**
     * Sends gid and level for the current uid to getAppointIndex and delivers the
     * ArmyCurrentMember result, or null on failure, to onCurrentMemberLoaded.
     */
    override fun setMemberLevel(gid: String, level: String) {
        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
            put("gid", gid)
            put("level", level)
        }

        subscribe(
            ServiceLocator.getService().getAppointIndex(map),
            object : ResultCallback<BaseBean<ArmyCurrentMember>>() {
                override fun onSuccess(result: BaseBean<ArmyCurrentMember>?) {
                    view?.dismissLoading()
                    view?.onCurrentMemberLoaded(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onCurrentMemberLoaded(null)
                    view?.onError(e)
                }
            }
        )
    }

    /**
     * Loads member data for the stored groupId rather than a gid argument; the result arrives in
     * onMemberUpdated.
     */
    override fun loadCurrentMember() {
        if (firstLoad){
            view?.showLoading()
            firstLoad = false
        }

        val map = ParamsSigner.newArrayMap().apply {
            put("gid", groupId)
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().getArmyGroupMemberList(map),
            object : ResultCallback<BaseBean<ArmyMember>>() {
                override fun onSuccess(result: BaseBean<ArmyMember>?) {
                    view?.dismissLoading()
                    page++
                    view?.onMemberUpdated(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onMemberUpdated(null)
                    view?.onError(e)


                }
            }
        )
    }

    /**
     * Sets the level of toUid in group gid through appointArmy; it differs from setMemberLevel by
     * the to_uid key and by reporting an untyped BaseBean to onOperationResult.
     */
    override fun changeMemberLevel(gid: String, level: String, toUid: String) {
        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
            put("gid", gid)
            put("level", level)
            put("to_uid", toUid)
        }

        subscribe(
            ServiceLocator.getService().appointArmy(map),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.dismissLoading()
                    view?.onOperationResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onOperationResult(null)
                    view?.onError(e)

                }
            }
        )
    }

    /**
     * Shows the loading indicator before removing toUid from gid; both callbacks dismiss it before
     * onActionResult receives the result or null.
     */
    override fun deleteMember(gid: String, toUid: String) {
        view?.showLoading()
        val map = ParamsSigner.newArrayMap().apply {
            put("gid", gid)
            put("to_uid", toUid)
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().deleteArmyMember(map),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.dismissLoading()
                    view?.onActionResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onActionResult(null)
                    view?.onError(e)

                }
            }
        )
    }

    /**
     * Fetches share data keyed only by uid and delivers it to onShareResult.
     */
    override fun loadShare() {
        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().getArmyShare(map),
            object : ResultCallback<BaseBean<ShareBean>>() {
                override fun onSuccess(result: BaseBean<ShareBean>?) {
                    view?.dismissLoading()
                    view?.onShareResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onShareResult(null)
                    view?.onError(e)

                }
            }
        )
    }

    /**
     * Requests the grade set through getArmyGradeSet and reports to onGradesLoaded; the cast fixes
     * the Observable's element type to a list of ArmyGrade so it matches the callback's type.
     */
    override fun loadMembers() {
        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().getArmyGradeSet(map) as Observable<BaseBean<List<ArmyGrade>>>,
            object : ResultCallback<BaseBean<List<ArmyGrade>>>() {
                override fun onSuccess(result: BaseBean<List<ArmyGrade>>?) {
                    view?.dismissLoading()
                    view?.onGradesLoaded(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onGradesLoaded(null)
                    view?.onError(e)

                }
            }
        )
    }

    /**
     * Sends gid to getAppointList and reports the ArmyMember result through onMemberLoaded, a
     * different view callback from the onMemberUpdated used by loadCurrentMember.
     */
    override fun shareArmy(gid: String) {
        val map = ParamsSigner.newArrayMap().apply {
            put("gid", gid)
            put("uid", UserDataStore.getInstance().uid)
        }

        subscribe(
            ServiceLocator.getService().getAppointList(map),
            object : ResultCallback<BaseBean<ArmyMember>>() {
                override fun onSuccess(result: BaseBean<ArmyMember>?) {
                    view?.dismissLoading()
                    page++
                    view?.onMemberLoaded(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onMemberLoaded(null)
                    view?.onError(e)

                }
            }
        )
    }

    /**
     * Sends type and the target user to followUser; this map uses the camel-case key toUid, unlike
     * the to_uid key of the other requests, and the AttentionStautsBean result goes to
     * onAttentionStatusLoaded.
     */
    override fun applyAction(type: Int, toUid: String) {
        val map = ParamsSigner.newArrayMap().apply {
            put("uid", UserDataStore.getInstance().uid)
            put("type", type)
            put("toUid", toUid)
        }

        subscribe(
            ServiceLocator.getService().followUser(map),
            object : ResultCallback<BaseBean<AttentionStautsBean>>() {
                override fun onSuccess(result: BaseBean<AttentionStautsBean>?) {
                    view?.dismissLoading()
                    page++
                    view?.onAttentionStatusLoaded(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.dismissLoading()
                    view?.onAttentionStatusLoaded(null)
                    view?.onError(e)

                }
            }
        )
    }
}
