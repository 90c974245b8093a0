/*
 * Shows either the current user's own army card or a create-army entry, depending on what
 * setMyArmyData receives. setMyArmyData stores the group in myArmyGroup, switches which of the two
 * rows is visible and fills in the card. The click handlers set up in initListener read that
 * stored group later. Both rows send a user with an empty uid to login before opening any screen.
 * Until setMyArmyData has stored a non-null group, tapping the army row does nothing beyond the
 * login check.
 */
package com.app.micaihu.army.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import com.app.base.BaseLayoutView
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.manager.UserManager
import com.app.micaihu.view.army.activity.ArmyCreateActivity
import com.app.micaihu.view.army.activity.ArmyDetailActivity
import com.app.micaihu.view.bean.ArmyList
import com.app.micaihu.view.utils.loadImage
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class ArmyJoinView(context: Context):BaseLayoutView(context) {
    /**
     * Holds the last group passed to setMyArmyData; while it is null, the army row's click opens
     * nothing.
     */
    private var myArmyGroup: ArmyList.MyArmyGroup? = null
    override fun getLayoutId(): Int {
        return R.layout.army_join_no_header
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<View>(R.id.llMyArmy).setOnClickListener {
            // not logged in: go to login first
            if(UserDataStore.getInstance().uid.isEmpty()){
                UserManager.getInstance().toLogin(ActivityUtils.getTopActivity())
                return@setOnClickListener
            }
            myArmyGroup?.let {
                // Opens the detail screen with the stored group's gid as the id extra and the
                // signed-in user's own uid as toUid.
                ActivityUtils.startActivity(Intent(ActivityUtils.getTopActivity(), ArmyDetailActivity:: class.java).putExtras(
                    Bundle().apply {
                    putString(Config.Extra.id, it.gid)
                    putString(Config.Extra.toUid,UserDataStore.getInstance().uid)
                }))
            }
        }
        // Uses the same login check as the army row; a logged-in user goes straight to the create
        // screen with no extras.
        findViewById<View>(R.id.llCreateLegion).setOnClickListener {
            if(UserDataStore.getInstance().uid.isEmpty()){
                UserManager.getInstance().toLogin(ActivityUtils.getTopActivity())
                return@setOnClickListener
            }
            ActivityUtils.startActivity(Intent(ActivityUtils.getTopActivity(), ArmyCreateActivity:: class.java))

        }

    }

    @SuppressLint("SetTextI18n")
    fun setMyArmyData(group: ArmyList.MyArmyGroup?) {
        myArmyGroup = group
        // A null group hides the army card and shows the create row, and a non-null group does the
        // reverse, so exactly one of the two rows is visible after each call.
        if(group == null){
            findViewById<View>(R.id.llMyArmy).visibility = View.GONE
            findViewById<View>(R.id.llCreateLegion).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.llMyArmy).visibility = View.VISIBLE
            findViewById<View>(R.id.llCreateLegion).visibility = View.GONE
            findViewById<ImageView>(R.id.ivArmyIcon).loadImage(group.icon)
            findViewById<TextView>(R.id.tvArmyTitle).text = group.title
            findViewById<TextView>(R.id.tvDescription).text = group.description
            findViewById<TextView>(R.id.tvMember).setTextColor(ColorUtils.string2Int("#E51919"))
                // Maps status to the membership label. Statuses "2" and "4" get the same text, but
                // only "4" shows tvRefuse. Any other status leaves tvMember's text and tvRefuse's
                // visibility as the previous call set them.
                when(group.status){
                    "0" -> {
                        findViewById<TextView>(R.id.tvMember).text = "待审核"
                        findViewById<TextView>(R.id.tvRefuse).visibility = View.GONE

                    }
                    "1" -> {
                        findViewById<TextView>(R.id.tvMember).text = "已通过"
                        findViewById<TextView>(R.id.tvRefuse).visibility = View.GONE

                    }
                    "2" -> {
                        findViewById<TextView>(R.id.tvMember).text = "已拒绝"
                        findViewById<TextView>(R.id.tvRefuse).visibility = View.GONE

                    }

                    "4" -> {
                        findViewById<TextView>(R.id.tvMember).text = "已拒绝"
                        findViewById<TextView>(R.id.tvRefuse).visibility = View.VISIBLE

                    }
                }
            findViewById<TextView>(R.id.tvGid).text = "番号 ${group.gid}"
            findViewById<TextView>(R.id.tvWarZone).text = group.warZone
            findViewById<TextView>(R.id.tvLevel).text = group.level

            // Posts true on the "joinArmySuccess" channel when status is "1". Every call with an
            // approved group posts again, so listeners can receive the event more than once.
            if(group.status=="1"){
                LiveEventBus.get<Boolean>("joinArmySuccess").post(true)
            }
        }
    }

}
