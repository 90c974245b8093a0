/*
 * Header for an army group's member screen that shows the admin entries in its own RecyclerView,
 * the admin and member counts, and an admin row whose visibility follows delete authority. It also
 * serves as the view of a presenter built from the group id. The host fills it through setList,
 * setMemberSize and setHaveDelAuthority.
 */
package com.app.micaihu.army.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BasePresenterView
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract.ArmyMemberView
import com.app.micaihu.army.presenter.ArmyPresenter2 as ArmyMemberPresenter
import com.app.micaihu.view.army.activity.ArmyOfficialPositionListActivity
import com.app.micaihu.view.army.adapter.ArmyMemberHeaderListAdapter
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.blankj.utilcode.util.ActivityUtils

class ArmyMemberHeader(context: Context, gid: String) : BasePresenterView<ArmyMemberView, ArmyMemberPresenter>(context),ArmyMemberView {
    private var groupId = ""

    override fun getLayoutId(): Int {
        return R.layout.army_member_header
    }

    init {
        groupId = gid
    }

    override fun getPresenter(): ArmyMemberPresenter {
        return ArmyMemberPresenter(groupId)
    }

    override fun initListener() {
        // Finds the clicked admin by position in the adapter and opens that uid's homepage, using
        // the top activity as the launch context.
        memberHeaderAdapter.setOnItemClickListener{ _, _, position ->
            MyHomepageDynamicActivity.start(ActivityUtils.getTopActivity(), memberHeaderAdapter.getItem(position).uid)
        }
        // Sends the group id as the id extra so the position list opens for this group.
        findViewById<LinearLayout>(R.id.llMemberAdmin).setOnClickListener {
            val intent = Intent(context, ArmyOfficialPositionListActivity::class.java)
            intent.putExtra(Config.Extra.id, groupId)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvMember).adapter = memberHeaderAdapter
    }

    /**
     * Built on first access, and building it also attaches the layout manager, so whichever setup
     * hook touches the adapter first prepares the RecyclerView.
     */
    private val memberHeaderAdapter: ArmyMemberHeaderListAdapter by lazy {
        ArmyMemberHeaderListAdapter().apply {
            findViewById<RecyclerView>(R.id.rvMember).layoutManager = WrapContentLinearLayoutManager(context)
        }
    }

    fun setHaveDelAuthority(haveDelAuthority:Boolean){
        if(haveDelAuthority){
            findViewById<LinearLayout>(R.id.llMemberAdmin).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llMemberAdmin).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setList(list: List<ArmyMember.Admin>?) {
        // With a null list the count renders as the text null, and the adapter is given null
        // instead of a copy.
        findViewById<TextView>(R.id.tvTopTitle).text="创始人、军团管理("+ list?.size+")人"
        memberHeaderAdapter.setNewInstance(list?.toMutableList())
    }

    @SuppressLint("SetTextI18n")
    fun setMemberSize(memberSize:Int){
        findViewById<TextView>(R.id.tvBottomTitle).text="军团成员(${memberSize})人"
    }
}
