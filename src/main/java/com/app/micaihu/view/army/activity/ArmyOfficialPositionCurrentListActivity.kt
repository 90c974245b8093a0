/*
 * Shows the members who currently hold one official level for a member id, with a header view
 * above the list. The member id and level come from the launch bundle in handleExtras.
 * createPresenter builds ArmyPresenter2 from memberId, and each request goes through
 * setMemberLevel(memberId, level). Each result arrives in onCurrentMemberLoaded, which fills the
 * header and the list. Pull-to-refresh and an "armyAppointSuccess" event both repeat the same
 * request.
 */
package com.app.micaihu.view.army.activity

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import androidx.lifecycle.Observer
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.header.ArmyOfficialPositionSetHeader
import com.app.micaihu.army.presenter.ArmyPresenter2
import com.app.micaihu.view.army.adapter.ArmyOfficialPositionSetListAdapter
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.view_common_title_rv.*

class ArmyOfficialPositionCurrentListActivity : BaseMvpActivity<ArmyMemberContract.ArmyMemberView, ArmyPresenter2>(), ArmyMemberContract.ArmyMemberView {
    private var memberId = ""
    private var level = ""

    // The lazy block reads memberId on first access, which is the first successful load, so
    // memberId must already be set by then.
    private val headerView by lazy {
        ArmyOfficialPositionSetHeader(
            context,
            memberId
        )
    }

    // First access also sets rvList's layout manager. headerWithEmptyEnable keeps the header
    // visible while the empty view is shown.
    private val listAdapter by lazy {
        val adapter = ArmyOfficialPositionSetListAdapter(false)
        adapter.headerWithEmptyEnable = true

        rvList.layoutManager = WrapContentLinearLayoutManager(context)

        adapter
    }

    override fun initData() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh repeats the initial request with the stored memberId and level.
                presenter?.setMemberLevel(memberId, level)
            }
        })

        // The observer is tied to this activity's lifecycle. Only a true value triggers a reload,
        // posted to the UI thread after 100 ms.
        LiveEventBus.get("armyAppointSuccess", Boolean::class.java)
            .observe(this, Observer<Boolean> {
                LogUtils.d(className, "armyAppointSuccess->$it")
                if (it) {
                    ThreadUtils.runOnUiThreadDelayed(
                        Runnable { presenter?.setMemberLevel(memberId, level) },
                        100
                    )
                }
            })
    }

    override fun handleExtras(bundle: Bundle) {
        // A missing extra becomes an empty string, which is still sent as is to the presenter.
        memberId = bundle.getString(Config.Extra.id, "")
        level = bundle.getString(Config.Extra.level, "")
    }

    override fun initViews() {
        rvList.adapter = listAdapter

        presenter?.setMemberLevel(memberId, level)
    }

    override fun onCurrentMemberLoaded(result: BaseBean<ArmyCurrentMember>?) {
        // The refresh finishes for every result, including null and failed ones, so the spinner
        // never stays open.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)

        if (result == null) {
            // A null result replaces only the empty view, so rows from an earlier load stay
            // visible.
            listAdapter.setEmptyView(errorView)
            return
        }

        if (result.isSuccess) {
            // The header is added only when hasHeaderLayout() is false. Later loads from refresh or the
            // appointment event reuse the same lazy headerView instance.
            if (!listAdapter.hasHeaderLayout()) {
                listAdapter.addHeaderView(headerView)
            }

            headerView.setHeaderData(result.data)
            // The level shown comes from the launch extras, not from the result.
            headerView.setLevel(level)

            // The empty view is set before setList, so an empty memberList shows it under the
            // header.
            listAdapter.setEmptyView(
                createEmptyView(
                    R.drawable.error_icon,
                    "暂无官职成员",
                    300f
                )
            )

            // If data is null, the list from the previous load is kept.
            result.data?.let { listAdapter.setList(it.memberList) }
        } else {
            // On failure the header and list are not touched; only the message is shown.
            ToastUtils.showShort(result.msg)
        }
    }

    override fun createPresenter(): ArmyPresenter2 {
        return ArmyPresenter2(memberId)
    }

    override fun getLayoutId(): Int = R.layout.view_common_title_rv
}
