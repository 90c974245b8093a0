/*
 * Shows a user's medals in three grids of three columns, plus a header card, all filled from one
 * presenter request. The uid comes from the launch extras in handleExtras. initViews attaches the
 * adapters, starts loadHonour and adds the header. onHonourLoaded later pushes the response into
 * the header, the three adapters and the three count labels. Each grid has its own click listener,
 * and each one only shows a toast.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.HonourContract
import com.app.micaihu.army.header.ArmyMedalHeader
import com.app.micaihu.army.presenter.ArmyHonourPresenter
import com.app.micaihu.view.army.adapter.ArmyMedalListAdapter
import com.app.micaihu.view.bean.ArmyHonour
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.army_medal_list_activity.*

class ArmyMedalListActivity :
    BaseMvpActivity<HonourContract.HonourView, ArmyHonourPresenter>(), HonourContract.HonourView {

    // Stays empty when the extra is absent, because getString falls back to the given default.
    // That empty value is then passed to loadHonour unchanged.
    var uid = ""
    // Creating the adapter also sets the grid layout manager on its RecyclerView, so the first
    // read must come after the layout views are inflated.
    private val userHonourAdapter: ArmyMedalListAdapter by lazy {
        ArmyMedalListAdapter().apply {
            rvUserHonour.layoutManager = GridLayoutManager(this@ArmyMedalListActivity.context, 3)
        }
    }
    // Same pattern as userHonourAdapter: first access sets a three-column grid on rvArmyHonour.
    private val armyHonourAdapter: ArmyMedalListAdapter by lazy {
        ArmyMedalListAdapter().apply {
            rvArmyHonour.layoutManager = GridLayoutManager(this@ArmyMedalListActivity.context, 3)
        }
    }
    private val activityHonourAdapter: ArmyMedalListAdapter by lazy {
        ArmyMedalListAdapter().apply {
            rvActivityHonour.layoutManager = GridLayoutManager(this@ArmyMedalListActivity.context, 3)
        }
    }
    // Built lazily with the activity context and added to rlHeader once, in initViews.
    private val userInfoHeader: ArmyMedalHeader by lazy {
        ArmyMedalHeader(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.army_medal_list_activity
    }

    override fun createPresenter(): ArmyHonourPresenter {
        return ArmyHonourPresenter()
    }

    override fun initData() {
        userHonourAdapter.setOnItemClickListener(ComingSoonListener)
        armyHonourAdapter.setOnItemClickListener(JoinArmyListener)
        activityHonourAdapter.setOnItemClickListener(JoinArmyMedalListener)
    }

    override fun handleExtras(extras: Bundle) {
        uid = extras.getString(Config.Extra.toUid, "")
    }

    override fun initViews() {
        rvArmyHonour.adapter = armyHonourAdapter
        rvActivityHonour.adapter = activityHonourAdapter
        rvUserHonour.adapter = userHonourAdapter

        // If presenter is null, no request is made, so the grids stay empty and the labels keep
        // their layout text.
        presenter?.loadHonour(uid)
        rlHeader.addView(userInfoHeader)
    }

    // A null response is ignored. A failed one shows the server message. A successful one with
    // null data changes nothing. A null userInfo leaves the header as it was, while the lists and
    // counts still update.
    override fun onHonourLoaded(honour: BaseBean<ArmyHonour>?) {
        if (honour != null) {
            if (honour.isSuccess()) {
                val honourInfo = honour.data
                if (honourInfo != null) {
                    honourInfo.userInfo?.let { userInfoHeader.setUserData(it) }
                    userHonourAdapter.setList(honourInfo.userHonour)
                    armyHonourAdapter.setList(honourInfo.armyHonour)
                    activityHonourAdapter.setList(honourInfo.activityHonour)
                    tvUserHonourNum.text = honourInfo.userHonourNum
                    tvArmyHonourNum.text = honourInfo.armyHonourNum
                    tvActivityHonourNum.text = honourInfo.activityNum

                }
            } else {
                ToastUtils.showShort(honour.msg)
            }
        }
    }

}
