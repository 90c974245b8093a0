/*
 * A two-card dialog shows the account currently in use and a conflicting account side by side, and
 * lets the user pick one of them. `initData` fills each card from the `AccountConflict` given to
 * the constructor. Tapping a card sets `currentSelected` and swaps the on/off backgrounds of the
 * two cards. The OK and cancel buttons both dismiss the dialog first and then report to the
 * optional `listener`.
 */
package com.app.micaihu.view.login.b

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.base.BaseDialog
import com.app.micaihu.R
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.micaihu.view.utils.loadImage

/**
 * desc: 绑定账号的弹窗
 */
class AccountConflictDialog(context : Context, user: AccountConflict) : BaseDialog(context) {

       /**
        * Optional receiver of the final choice; while it is null, OK and cancel only close the
        * dialog.
        */
       var listener: AccountConflictListener? = null

       /**
        * True means the card for the account in use (rlCurrent) is picked and false means the
        * other account. It starts true, so pressing OK without tapping a card reports the account
        * in use.
        */
       var currentSelected = true

       /**
        * Source for both cards; a null value, or a null `currentUser` or `clashUser`, leaves that
        * card's views as the layout defines them.
        */
       var conflict: AccountConflict? = user

        override fun getLayoutId(): Int {
           return R.layout.login_bind_account_conflict_dialog
        }

        init {
            // Both outside touches and the back key are blocked, so the dialog can only close
            // through tvOk or tvCancel, and the listener always learns which one was pressed.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        override fun initListener() {

            // The two card handlers mirror each other: each marks its own card with the on
            // background and the other with the off background, so exactly one card looks
            // selected.
            findViewById<RelativeLayout>(R.id.rlCurrent).setOnClickListener {
                currentSelected = true
                findViewById<RelativeLayout>(R.id.rlCurrent).setBackgroundResource(R.drawable.account_conflict_on_bg)
                findViewById<RelativeLayout>(R.id.rlOther).setBackgroundResource(R.drawable.account_conflict_off_bg)
            }

            findViewById<RelativeLayout>(R.id.rlOther).setOnClickListener {
                currentSelected = false
                findViewById<RelativeLayout>(R.id.rlOther).setBackgroundResource(R.drawable.account_conflict_on_bg)
                findViewById<RelativeLayout>(R.id.rlCurrent).setBackgroundResource(R.drawable.account_conflict_off_bg)
            }

            // The dialog is dismissed before the callback runs, so the listener works with a
            // dialog that is already closed. The callback receives the value of `currentSelected`
            // at the moment of the tap.
            findViewById<TextView>(R.id.tvOk).setOnClickListener {
                dismiss()
                listener?.onConfirm(currentSelected)
            }

            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dismiss()
                listener?.onCancel()
            }

        }

        override fun initData() {

            // Binds every field of the account in use to the left card. The avatar falls back to
            // the round default image while loading or when it fails.
            conflict?.currentUser?.let {conflictUser ->

                findViewById<ImageView>(R.id.ivHeadPic).loadCircleImageWithPlaceholder(conflictUser.headPic,R.mipmap.image_default_round)
                findViewById<TextView>(R.id.tvNickName).text = conflictUser.nickName
                findViewById<TextView>(R.id.tvMilitaryTime).text = conflictUser.militaryTime
                findViewById<TextView>(R.id.tvScore).text = conflictUser.score
                findViewById<TextView>(R.id.tvGold).text = conflictUser.gold
                findViewById<ImageView>(R.id.ivRankIcon).loadImage(conflictUser.rankIcon)
                findViewById<TextView>(R.id.tvRankName).text = conflictUser.rankName
                findViewById<TextView>(R.id.tvRegisterTime).text = conflictUser.registerTime
                findViewById<TextView>(R.id.tvClashDesc).text = conflictUser.clashDesc
            }

            // Binds the conflicting account to the `...Other` views with the same field-by-field
            // mapping as the first card.
            conflict?.clashUser?.let { clashUser->

                findViewById<ImageView>(R.id.ivHeadPicOther).loadCircleImageWithPlaceholder(clashUser.headPic,R.mipmap.image_default_round)
                findViewById<TextView>(R.id.tvNickNameOther).text = clashUser.nickName
                findViewById<TextView>(R.id.tvMilitaryTimeOther).text = clashUser.militaryTime
                findViewById<TextView>(R.id.tvScoreOther).text = clashUser.score
                findViewById<TextView>(R.id.tvGoldOther).text = clashUser.gold
                findViewById<ImageView>(R.id.ivRankIconOther).loadImage(clashUser.rankIcon)
                findViewById<TextView>(R.id.tvRankNameOther).text = clashUser.rankName
                findViewById<TextView>(R.id.tvRegisterTimeOther).text = clashUser.registerTime
                findViewById<TextView>(R.id.tvClashDescOther).text = clashUser.clashDesc

            }

        }

        fun setNonNullListener(onClickListener: AccountConflictListener){
              this.listener = onClickListener
        }

        /**
         * 回调接口
         */
        interface AccountConflictListener {
            fun onConfirm(currentSelect : Boolean)
            fun onCancel()
        }
 }
