/*
 * Loads the army list through the presenter and fills the flContent container with a child
 * fragment that depends on the result. The presenter reports back through onArmyListLoaded, which
 * reduces the response to one joined or not-joined flag. showArmyContent combines that flag with
 * the stored uid to pick the child. Five event-bus keys (login, logout, join, sign-out and create)
 * each trigger a fresh load after a 100 ms delay, so the container is rebuilt whenever login or
 * membership may have changed.
 */
package com.app.micaihu.view.army.fragment

import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyListContract
import com.app.micaihu.army.presenter.ArmyListPresenter
import com.app.micaihu.view.bean.ArmyList
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 军队列表
 *
 */
class ArmyListFragment : BaseMvpFragment<ArmyListContract.ArmyListView, ArmyListPresenter>(),
    ArmyListContract.ArmyListView {

    override fun getLayoutId(): Int {
        return R.layout.army_list_fragment
    }

    /**
     * Each observer is tied to this fragment's lifecycle. Only a true payload triggers a reload;
     * false is logged and otherwise ignored.
     */
    override fun initListener() {
        LiveEventBus.get("loginSuccess", Boolean::class.java)
            .observe(this) { aBoolean ->
                LogUtils.d(simpleName, "loginSuccess->$aBoolean")
                if (aBoolean) {
                    // Posted to the main thread after 100 ms. If the presenter is null when it
                    // runs, nothing is loaded.
                    ThreadUtils.runOnUiThreadDelayed({ presenter?.loadArmies() }, 100L)
                }
            }
        LiveEventBus.get("logOutSuccess", Boolean::class.java)
            .observe(this) { aBoolean ->
                LogUtils.d(simpleName, "logOutSuccess->$aBoolean")
                if (aBoolean) {
                    ThreadUtils.runOnUiThreadDelayed({ presenter?.loadArmies() }, 100L)
                }
            }
        LiveEventBus.get("joinArmySuccess", Boolean::class.java)
            .observe(this) { aBoolean ->
                LogUtils.d(simpleName, "joinArmySuccess->$aBoolean")
                if (aBoolean) {
                    ThreadUtils.runOnUiThreadDelayed({ presenter?.loadArmies() }, 100L)
                }
            }
        LiveEventBus.get("signOutArmySuccess", Boolean::class.java)
            .observe(this) { aBoolean ->
                LogUtils.d(simpleName, "signOutArmySuccess->$aBoolean")
                if (aBoolean) {
                    ThreadUtils.runOnUiThreadDelayed({ presenter?.loadArmies() }, 100L)
                }
            }
        LiveEventBus.get("armyCreateSuccess", Boolean::class.java)
            .observe(this) { aBoolean ->
                LogUtils.d(simpleName, "armyCreateSuccess->$aBoolean")
                if (aBoolean) {
                    ThreadUtils.runOnUiThreadDelayed({ presenter?.loadArmies() }, 100L)
                }
            }
    }


    /**
     * Each failure path (null result, unsuccessful response, null data, null myArmyGroup) still
     * replaces the container with the not-joined view rather than leaving the old child in place.
     */
    override fun onArmyListLoaded(result: BaseBean<ArmyList>?, loadType: Int) {
        if (result == null) {
            showArmyContent(false)
            return
        }

        if (!result.isSuccess) {
            showArmyContent(false)
            return
        }

        val data = result.data
        if (data == null) {
            showArmyContent(false)
            return
        }

        val myArmyGroup = data.myArmyGroup
        if (myArmyGroup == null) {
            showArmyContent(false)
            return
        }

        // 判断status字段，如果是"1"表示已加入，否则未加入
        val status = myArmyGroup.status
        // The literal sits on the left, so a null status compares false and falls to the
        // not-joined branch instead of throwing.
        if ("1" == status) {
            showArmyContent(true)
        } else {
            showArmyContent(false)
        }
    }

    /**
     * 根据用户是否在队，处理 fragment 容器内容
     * @param isJoinArmy true表示已加入军队，false表示未加入
     */
    private fun showArmyContent(isJoinArmy: Boolean) {
        val fragmentManager = childFragmentManager

        val transaction = fragmentManager.beginTransaction()
        // The uid check overrides isJoinArmy. For example, an empty uid with status "1" still
        // shows NotJoinedArmyListFragment.
        if (UserDataStore.getInstance().uid.isNotEmpty() == true) {
            // 已登录且已加入军队
            if (isJoinArmy == true) {
                // A new instance is created on every load, so the previous child fragment and its
                // state are discarded.
                transaction.replace(R.id.flContent, JoinedArmyListFragment())
            } else {
                // 已登录但未加入军队
                transaction.replace(R.id.flContent, NotJoinedArmyListFragment())
            }
        } else {
            // 未登录
            transaction.replace(R.id.flContent, NotJoinedArmyListFragment())
        }
        // This lets a delayed reload commit even after the state has been saved, but the change is
        // then not kept on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initView() {
        // The first load starts here; later loads come only from the event-bus observers.
        presenter?.loadArmies()
    }

    override fun loadData() {

    }

    override fun createPresenter(): ArmyListPresenter {
        return ArmyListPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
