/*
 * Lists the army grades for a member id and opens the current-holder screen for a grade the user
 * is allowed to manage. initViews and pull-to-refresh both call loadMembers, and the grades come
 * back through onGradesLoaded into the adapter. A tap on a grade with permission 1 starts
 * ArmyOfficialPositionCurrentListActivity with memberId and that grade's level. A tap on any other
 * grade shows a toast.
 */
package com.app.micaihu.view.army.activity

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.view.View
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.presenter.ArmyPresenter2
import com.app.micaihu.view.army.adapter.ArmyOfficialPositionListAdapter
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.view_common_title_rv.*

class ArmyOfficialPositionListActivity : BaseMvpActivity<ArmyMemberContract.ArmyMemberView, ArmyPresenter2>(), ArmyMemberContract.ArmyMemberView {
    private var memberId = ""

    // Whichever method touches the adapter first also attaches the layout manager and the adapter
    // to rvList.
    private val listAdapter by lazy {
        ArmyOfficialPositionListAdapter().also {
            rvList.layoutManager = WrapContentLinearLayoutManager(context)
            rvList.adapter = it
        }
    }

    override fun initData() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.loadMembers()
            }
        })

        listAdapter.setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = listAdapter.getItem(position)
            // Only a permission of exactly 1 opens the next screen. Any other value, such as 0,
            // shows the toast.
            if (1 == item.permission) {
                val bundle = Bundle()
                // These keys are the ones ArmyOfficialPositionCurrentListActivity.handleExtras
                // reads back as memberId and level.
                bundle.putString(Config.Extra.id, memberId)
                bundle.putString(Config.Extra.level, item.level)
                launchActivityWithBundle(
                    ArmyOfficialPositionCurrentListActivity::class.java,
                    bundle
                )
            } else {
                ToastUtils.showShort("没有权限")
            }
        })
    }

    override fun handleExtras(bundle: Bundle) {
        memberId = bundle.getString(Config.Extra.id, "")
    }

    override fun initViews() {
        presenter?.loadMembers()
    }

    override fun onGradesLoaded(result: BaseBean<List<ArmyGrade>>?) {
        // The refresh finishes on every callback, whatever the outcome.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)

        if (result == null) {
            // A null result shows errorView and leaves any earlier grades in place.
            listAdapter.setEmptyView(errorView)
            return
        }

        if (result.isSuccess) {
            // The empty view is set before the list, so an empty grade list shows it.
            listAdapter.setEmptyView(createEmptyView())
            // On success with null data, setList is not called.
            result.data?.let { listAdapter.setList(it) }
        } else {
            // A failed result keeps the current list and only shows the server message.
            ToastUtils.showShort(result.msg)
        }
    }

    override fun createPresenter(): ArmyPresenter2 {
        return ArmyPresenter2(memberId)
    }

    override fun getLayoutId(): Int = R.layout.view_common_title_rv
}
