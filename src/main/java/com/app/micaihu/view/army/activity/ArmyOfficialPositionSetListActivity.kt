/*
 * Lets the user pick army members to appoint to one level, up to a maximum count, and submits the
 * picks. The level, army id, limit and any already chosen members arrive as extras. initViews asks
 * the presenter for members, and onMemberLoaded marks the pre-chosen ones before filling the list.
 * Row clicks toggle selection within the limit, and the button sends the selected uids through
 * changeMemberLevel. A successful result is broadcast before the screen closes.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.presenter.ArmyPresenter2
import com.app.micaihu.view.army.adapter.ArmyOfficialPositionSetListAdapter
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.army_official_position_set_activity.*

class ArmyOfficialPositionSetListActivity :
    BaseMvpActivity<ArmyMemberContract.ArmyMemberView, ArmyPresenter2>(),
    ArmyMemberContract.ArmyMemberView {

    private var armyId: String = ""
    private var level: String = ""
    private var maxCount: Int = 0
    // Members passed in as already holding the level; only their uids are used, to pre-mark rows
    // once the full list loads.
    private var selectedMembers: List<ArmyMember.Member>? = null

    // The first access builds the adapter and attaches it to rvList with its layout manager, so
    // whichever method touches it first also wires up the list.
    private val adapter: ArmyOfficialPositionSetListAdapter by lazy {
        val adapter = ArmyOfficialPositionSetListAdapter(true)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = WrapContentLinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter
    }

    override fun getLayoutId(): Int = R.layout.army_official_position_set_activity

    override fun handleExtras(bundle: Bundle) {
        armyId = bundle.getString(Config.Extra.id, "")
        level = bundle.getString(Config.Extra.level, "")
        maxCount = bundle.getInt(Config.Extra.maxCount, 0)
        selectedMembers =
            bundle.getSerializable(Config.Extra.selectedMembers) as List<ArmyMember.Member>
    }

    override fun initViews() {
        // The loading view stays as the empty view until onMemberLoaded swaps it for the error or
        // empty view.
        adapter.setEmptyView(loadingView)
        presenter?.shareArmy(armyId)
    }

    override fun initData() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // A limit of zero blocks every selection and only shows a toast.
            if (maxCount == 0) {
                ToastUtils.showShort("选择已到上限")
                return@setOnItemClickListener
            } else if (adapter.selectedCount == maxCount) {
                // Rows whose position is "1" can never be toggled, in either branch.
                if (item.position != "1") {
                    if (item.select) {
                        item.select = !item.select
                        // The header count is added because the adapter's notify positions include
                        // header rows, while the click position does not.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    } else {
                        ToastUtils.showShort("选择已到上限")
                    }
                }
            } else {
                if (item.position != "1") {
                    item.select = !item.select
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                }
            }
            // Refreshed on every click, including blocked ones, so the label always shows the
            // current selected/limit count.
            btnSet.text = "任命（${adapter.selectedCount}/$maxCount）"
        }

        btnSet.setOnClickListener {
            presenter?.changeMemberLevel(armyId, level, adapter.getSelectedUids())
        }
    }

    override fun createPresenter(): ArmyPresenter2 = ArmyPresenter2(armyId)

    override fun onMemberLoaded(bean: BaseBean<ArmyMember>?) {
        if (bean == null) {
            adapter.setEmptyView(errorView)
        } else if (bean.isSuccess) {
            adapter.setEmptyView(createEmptyView())
            val data = bean.data
            if (data != null) {
                val memberList = data.memberList
                // Each selected uid sweeps the whole list. A member matched by an earlier uid is
                // skipped, so a later uid cannot reset it: with uids A then B, member A is set on
                // the first pass and left true on the second.
                selectedMembers?.forEach { selectedMember ->
                    val uid = selectedMember.uid
                    memberList?.forEach { member ->
                        if (!member.select) {
                            member.select = member.uid == uid
                        }
                    }
                }
                adapter.setList(memberList)
                // Set after setList so the count reflects the pre-marked members.
                btnSet.text = "任命（${adapter.selectedCount}/$maxCount）"
            }
        } else {
            ToastUtils.showShort(bean.msg)
        }
    }

    override fun onOperationResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                // Other screens observing this channel learn that the appointment succeeded before
                // this one finishes.
                LiveEventBus.get<Boolean>("armyAppointSuccess").post(true)
                finish()
            }
            // The server message is shown for both success and failure.
            ToastUtils.showShort(result.msg)
        }
    }
}
