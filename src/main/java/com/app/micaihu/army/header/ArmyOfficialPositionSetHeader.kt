/*
 * Header for setting an official position in an army group. setHeaderData shows the current level,
 * the number of holders, the appointment cap and a holders/cap ratio, and setLevel stores the
 * level string. Tapping the add row starts the position-set list with the group id, cap, level and
 * already selected members. It is also the view of a presenter created from the group id.
 */
package com.app.micaihu.army.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.app.base.BasePresenterView
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMemberContract.ArmyMemberView
import com.app.micaihu.army.presenter.ArmyPresenter2 as ArmyMemberPresenter
import com.app.micaihu.view.army.activity.ArmyOfficialPositionSetListActivity
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.blankj.utilcode.util.ActivityUtils
import java.io.Serializable

/**
 * <pre>
 *     描述 : 设置官职Header
 * </pre>
 */
class ArmyOfficialPositionSetHeader(context: Context, gid: String) : BasePresenterView<ArmyMemberView, ArmyMemberPresenter>(context),ArmyMemberView {
    private var groupId = ""
    private var currentMember:ArmyCurrentMember?=null
    /**
     * Stays empty until setLevel gets a non-null value and is sent as the level extra.
     */
    private var level = ""
    override fun getLayoutId(): Int {
        return R.layout.army_set_official_position_header
    }

    init {
        groupId = gid
    }

    override fun getPresenter(): ArmyMemberPresenter {
        return ArmyMemberPresenter(groupId)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.llAddMember).setOnClickListener {
            // Clicks are ignored until header data has been set.
            currentMember?.let {
                val intent = Intent(context, ArmyOfficialPositionSetListActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Config.Extra.id, groupId)
                bundle.putInt(Config.Extra.maxCount, it.totleNum)
                bundle.putString(Config.Extra.level, level)
                // The cast lets the member list go into the bundle, and it throws if the list's
                // runtime type is not Serializable.
                bundle.putSerializable(Config.Extra.selectedMembers, it.memberList as Serializable)
                intent.putExtras(bundle)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun initView() {

    }

    @SuppressLint("SetTextI18n")
    fun setHeaderData(armyCurrentMember: ArmyCurrentMember?){
        this.currentMember = armyCurrentMember
        armyCurrentMember?.let {
            findViewById<TextView>(R.id.tvMemberLevel).text = it.currentLevel
            findViewById<TextView>(R.id.tvMemberTitle).text = "拥有此头衔的军团成员("+it.currentNum+")人"
            findViewById<TextView>(R.id.tvArmyDec).text = "当前军团级别最高可以任命"+ it.totleNum +"人"
            // Shows holders over cap, so 2 holders with a totleNum of 5 gives 2/5.
            findViewById<TextView>(R.id.tvArmyPositionMax).text = "${it.currentNum}/${it.totleNum}"
        }
    }

    /**
     * A null level keeps the value from the previous call.
     */
    fun setLevel(level:String?){
        level?.let {
            this.level = it
        }
    }
}
