/*
 * Shows the members and admins of the army given by the id extra, and lets a user with delete
 * rights pick members and remove them. The presenter is built with armyId, so handleExtras must
 * have set armyId before createPresenter runs, or the presenter gets the empty default. initViews
 * starts the loads, and the presenter answers through onMemberUpdated, onShareResult,
 * onActionResult and onAttentionStatusLoaded. isDelMode is the shared state: it decides what the
 * top bar buttons and item clicks do and whether selection boxes show. selectedUids is captured
 * when deletion is confirmed and read again when the delete result arrives.
 */
package com.app.micaihu.view.army.activity

import android.content.Intent
import android.os.Bundle
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.header.ArmyMemberHeader
import com.app.micaihu.army.presenter.ArmyPresenter2
import com.app.micaihu.bean.infor.AttentionStautsBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.army.adapter.ArmyMemberListAdapter
import com.app.micaihu.view.army.dialog.ArmyMemberDelDialog
import com.app.micaihu.view.army.dialog.ArmyMemberMenuDialog
import com.app.micaihu.view.army.dialog.ArmyMemberShareDialog
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.army_member_list_activity.*

class ArmyMemberListActivity : BaseMvpActivity<ArmyMemberContract.ArmyMemberView, ArmyPresenter2>(), ArmyMemberContract.ArmyMemberView {

    private var isDelMode = false               // 是否删除成员模式
    private var armyId = ""                     // 部落ID
    private var selectedUids = ""               // 获取选中的成员uid
    // A data index that does not count header rows; onAttentionStatusLoaded reads it to find the
    // member whose follow status changed.
    private var clickedPosition = 0             // 关注点击的位置
    // Set to true in onMemberUpdated once the current uid appears in adminList; it is passed to
    // the menu dialog and the header.
    private var hasDelAuthority = false         // 是否拥有删除成员的权限

    // Lazy, so the stored uid is read on first use and then kept for the life of the activity.
    private val currentUid:String by lazy { UserDataStore.getInstance().uid }

    private val menuDialog by lazy { ArmyMemberMenuDialog() }
    private val shareDialog by lazy { ArmyMemberShareDialog() }
    private val delDialog by lazy { ArmyMemberDelDialog() }

    //构建部落adapter
    private val memberAdapter by lazy {
        // On first access this wires the adapter into rvMember, so it must not be touched before
        // the layout is set. In this class that first access is setOnItemClickListener in
        // initData.
        ArmyMemberListAdapter().apply {
            rvMember.layoutManager = WrapContentLinearLayoutManager(this@ArmyMemberListActivity.context)
            rvMember.adapter = this
        }
    }

    // 构建headerView
    private val headerAdapter by lazy { ArmyMemberHeader(context, armyId) }

    override fun initData() {

        // 返回/取消
        tvBack.setOnClickListener {
            // In delete mode the back button only leaves the mode and clears the selection boxes;
            // otherwise it closes the screen.
            if (isDelMode) {
                isDelMode = false
                updateTopBarMode(isDelMode)
                memberAdapter.setAllShowSelect(false)
            } else {
                finish()
            }
        }

        // 更多/确认
        tvRight.setOnClickListener {
            if (isDelMode) {

                // Kept in a field because the confirm dialog callback and onActionResult both use
                // this value later.
                selectedUids = memberAdapter.getSelectedUids()

                // An empty string means no member is selected.
                if (selectedUids.isEmpty()) {
                    ToastUtils.showShort("至少选择一个成员")
                } else {
                    delDialog.showDialog(supportFragmentManager)
                }

            } else {
                val bundle = Bundle()
                // Both flags come from the same admin check, so the invite and delete entries are
                // offered under the same condition.
                bundle.putBoolean(Config.Extra.showInvitation,hasDelAuthority)
                bundle.putBoolean(Config.Extra.showDel,hasDelAuthority)
                // Arguments are set again on each open, so the dialog reflects the latest
                // hasDelAuthority.
                menuDialog.arguments = bundle
                menuDialog.showDialog(supportFragmentManager)
            }
        }

        // 点击每个item跳转成员主页，或者删除模式下选中
        memberAdapter.setOnItemClickListener { adapter, view, position ->

            val member = memberAdapter.getItem(position)

            if (isDelMode) {

                member.select = !member.select
                // The click position counts data items only, while the adapter's rows start after
                // the header rows, so headerLayoutCount is added to refresh the right row. Without it a
                // different row would be redrawn.
                memberAdapter.notifyItemChanged(position + memberAdapter.headerLayoutCount)


            } else {
                MyHomepageDynamicActivity.launch(activity, member.uid)
            }
        }

        // 部落菜单
        menuDialog.setOnMenuClickListener(object : ArmyMemberMenuDialog.OnMenuClickListener {
            override fun onShare() {
                menuDialog.dismiss()
                // The share data comes from onShareResult; if that load has not succeeded, nothing
                // here sets the dialog's arguments.
                shareDialog.showDialog(supportFragmentManager)
            }

            override fun onInvite() {
                menuDialog.dismiss()
                val bundle = Bundle()
                bundle.putString(Config.Extra.id, armyId)
                launchActivityWithBundle(ArmyInviteMemberListActivity::class.java, bundle)
            }

            override fun onDelete() {
                menuDialog.dismiss()
                // Only members in the adapter's data count here, so the admins shown in the header
                // do not count toward this check.
                if (memberAdapter.data.size > 0) {
                    memberAdapter.setAllShowSelect(true)
                    isDelMode = true
                    updateTopBarMode(isDelMode)
                } else {
                    ToastUtils.showShort("没有可以删除的成员")
                }
            }
        })

        // 删除成员确认
        delDialog.setOnDelMemberClickListener(object : ArmyMemberDelDialog.OnDelMemberClickListener {
            override fun onDelMemberConfirm() {
                delDialog.dismiss()
                // Sends the uids captured when the confirm button was pressed; the outcome arrives
                // in onActionResult.
                presenter?.deleteMember(armyId,selectedUids)
            }
        })


    }

    override fun handleExtras(bundle: Bundle) {
        // Falls back to an empty id when the extra is missing.
        armyId = bundle.getString(Config.Extra.id, "")
    }

    override fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(rlTitle)
        // These two loads report back through onMemberUpdated and onShareResult.
        presenter?.loadCurrentMember()
        presenter?.loadShare()
    }

    override fun createPresenter(): ArmyPresenter2 = ArmyPresenter2(armyId)

    override fun getLayoutId(): Int {
        return R.layout.army_member_list_activity
    }

    override fun onMemberUpdated(result: BaseBean<ArmyMember>?) {

        // A null result is treated as a load failure, and errorView is shown in place of the list.
        if (result == null) {
            memberAdapter.setEmptyView(errorView)
            return
        }

        if (result.isSuccess) {

            val data = result.data

            data?.let {
                // 判断是否拥有删除权限
                for (member in it.adminList) {
                    if (currentUid == member.uid) {
                        hasDelAuthority = true
                        break
                    }
                }

                // 设置顶部的成员数
                it.memberList?.let { list->
                    headerAdapter.setMemberSize(list.size)
                }

                // The header is given the current flag and the admin list before it is attached,
                // so it shows data from its first layout.
                headerAdapter.setHaveDelAuthority(hasDelAuthority)
                headerAdapter.setList(it.adminList)

                // The header is added only while hasHeaderLayout() is false, so that repeated member updates do
                // not insert it again.
                if (!memberAdapter.hasHeaderLayout()) {
                    memberAdapter.addHeaderView(headerAdapter)
                }

                // Replaces the whole member list with the latest one from the server.
                memberAdapter.setList(it.memberList)

            }

        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    override fun onActionResult(result: BaseBean<Any>?) {

        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }

        if (result.isSuccess) {

            val all = memberAdapter.data
            // selectedUids is comma-separated: "12,34" splits into "12" and "34", and every member
            // with either uid is removed from the list returned by data before it is handed back to
            // setList.
            val array = this.selectedUids.split(",")

            // Posted under this key before the local list is pruned, so other screens that observe
            // the key hear of the deletion.
            LiveEventBus.get<Boolean>("delArmyMemberSuccess").post(true)

            for (selectedUid in array) {
                // Each selected uid gets a fresh pass over the list. For "12,34" there are two
                // passes, and each removes every member with that uid.
                val iterator = all.iterator()

                while (iterator.hasNext()) {
                    val listItem = iterator.next()
                    if (listItem.uid == selectedUid) {
                        iterator.remove()
                    }
                }
            }

            memberAdapter.setList(all)

        }

        // The server message is shown on both success and failure.
        ToastUtils.showShort(result.msg)
    }

    override fun onShareResult(result: BaseBean<ShareBean>?) {
        // Null or failed results are dropped without any message, so the share dialog keeps
        // whatever arguments it already had.
        if (result != null && result.isSuccess) {
            val data = result.data
            data?.let {
                val bundle = Bundle()
                bundle.putSerializable(Config.Extra.shareBean, it)
                shareDialog.arguments = bundle
            }
        }
    }

    override fun onAttentionStatusLoaded(result: BaseBean<AttentionStautsBean>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }

        if (result.isSuccess) {
            result.data?.let {
                // clickedPosition is used as a data index here, not as a row position.
                val member = memberAdapter.getItem(clickedPosition)
                member.attentionStatus = it.status
                // clickedPosition is a data index and is shifted by headerLayoutCount in the same way as the
                // item click handler.
                memberAdapter.notifyItemChanged(clickedPosition + memberAdapter.headerLayoutCount)
            }
        }

        // As in onActionResult, the message is shown whether or not the call succeeded.
        ToastUtils.showShort(result.msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the share SDK so that shares finished in another app can report
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 设置左上角和右上角按钮的删除模式或普通模式
     */
    fun updateTopBarMode(isDel: Boolean) {

        // Also sets the field, so callers that pass the new mode keep it in step with the buttons.
        this.isDelMode = isDel

        if (isDel) { // 删除模式

            // 返回键
            tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // In delete mode both buttons turn into plain text, "cancel" and "delete", with their
            // icons removed.
            with(tvBack) { this.text = "取消" }

            // 菜单图标
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            with(tvRight) { this.text = "删除" }

        } else {

            // Back in normal mode the icons return and the text is cleared, so only the icons
            // show.
            tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_back_selector, 0, 0, 0)
            with(tvBack) { this.text = "" }

            tvRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_menu_black_selector, 0, 0, 0)
            with(tvRight) { this.text = "" }

        }
    }
}
