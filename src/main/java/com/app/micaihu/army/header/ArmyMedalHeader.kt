/*
 * Header view that shows a user's circular avatar (with a default drawable as the placeholder),
 * nickname and medal count once setUserData is called; its listener and view setup hooks do
 * nothing.
 */
package com.app.micaihu.army.header

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import android.widget.ImageView
import com.app.base.BaseLayoutView
import com.app.micaihu.R
import com.app.micaihu.view.bean.UserInfo
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder

class ArmyMedalHeader(context: Context) : BaseLayoutView(context) {
    override fun getLayoutId(): Int {
        return R.layout.army_medal_header
    }

    override fun initListener() {

    }

    override fun initView() {

    }

    @SuppressLint("SetTextI18n")
    fun setUserData(userInfo: UserInfo) {
        findViewById<ImageView>(R.id.ivHeadPic).loadCircleImageWithPlaceholder(userInfo.avatar, R.drawable.user_head_def)
        findViewById<TextView>(R.id.tvUserName).text = userInfo.nickname
        // honourCount is concatenated between the two phrases as is, so a count of 3 reads with 3
        // in the middle.
        findViewById<TextView>(R.id.tvArmyModalCount).text = "已获得" + userInfo.honourCount + "个勋章"
    }
}
