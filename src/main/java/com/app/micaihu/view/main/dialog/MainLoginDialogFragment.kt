/*
 * Shows the daily prompt for a logged-in user, filling in the user's rank name and the coin and
 * point rewards read from the cached mission settings. Its dismissal drives the next step of the
 * home screen's dialog sequence. It stamps today's date under isShowLoginDialogData, then either
 * shows MainPopupDialogFragment or hands over to DialogUtils.showNextDialog. Shared preferences
 * are the only state it shares with the other dialogs, keyed by PrefKeys and compared as date
 * strings in DateUtils.DATE_FORMAT.
 */
package com.app.micaihu.view.main.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.bean.config.AppControl
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.GlideImageLoader
import com.app.micaihu.view.user.usertask.UserTaskActivity
import com.app.micaihu.view.utils.DialogUtils
import com.app.utils.date.DateUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils

/**
 *@description:登录Dialog
 *
 */
class MainLoginDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.mian_login_dialog
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        GlideImageLoader.loadImage(R.mipmap.main_login_huniu, requireView().findViewById(R.id.ivHuniu))

        //军衔名称初始化
        val bean = UserManager.getInstance().getUserInfo()
        // Without a user or a task, the rank line keeps whatever text the layout gives it.
        if (bean != null) {
            if (bean.task != null) {
                val tvRankName = requireView().findViewById<TextView>(R.id.tvRankName)
                tvRankName.text = "报告" + bean.task.rankName
            }
        }

        val cacheStr = SPUtils.getInstance().getString(PrefKeys.mission)
        // The mission settings are cached as JSON; when parsing yields null, the three task lines
        // keep their layout text.
        if (cacheStr != null) {
            val missionBean =
                GsonUtils.fromJson<AppControl.Mission>(cacheStr, AppControl.Mission::class.java)
            if (missionBean != null) {
                // For example, login_gold 10 and login_score 5 give 10金币5积分.
                val task_login = missionBean.login_gold.toString() + "金币" + missionBean.login_score + "积分"
                val task_comment =
                    "评论文章金币＋" + missionBean.comment_gold + " 军功＋" + missionBean.comment_currency
                val task_share = "分享文章金币＋" + missionBean.share_gold + " 军功＋" + missionBean.share_currency
                val tvTaskTitle = requireView().findViewById<TextView>(R.id.tvTaskTitle)
                tvTaskTitle.text = " " + task_login
                val tvTaskComment = requireView().findViewById<TextView>(R.id.tvTaskComment)
                tvTaskComment.text = task_comment
                val tvTaskShare = requireView().findViewById<TextView>(R.id.tvTaskShare)
                tvTaskShare.text = task_share
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Recorded first, so the date is stored whichever branch follows.
        SPUtils.getInstance().put(PrefKeys.isShowLoginDialogData, DateUtils.formatNow(DateUtils.DATE_FORMAT))
        // Today's date already stored for the popup means it was seen today, so it is skipped.
        if (DateUtils.formatNow(DateUtils.DATE_FORMAT) == SPUtils.getInstance().getString(PrefKeys.isShowPopupDialogData)) {
            DialogUtils.showNextDialog(parentFragmentManager)
        } else {
            val imageUrl = SPUtils.getInstance().getString(PrefKeys.popupImg, "")
            val show = SPUtils.getInstance().getString(PrefKeys.popupStatus, "")
            // The popup is shown only when POPUP_SHOW is exactly "1" and StringUtils.isEmpty(imageUrl) is false;
            // a missing key counts as not "1".
            if (StringUtils.isEmpty(imageUrl) || "1" != show) {
                DialogUtils.showNextDialog(parentFragmentManager)
            } else {
                // The popup's own onDismiss calls showNextDialog, so the sequence continues after
                // it as well.
                val mainPopupDialogFragment = MainPopupDialogFragment()
                mainPopupDialogFragment.showDialog(parentFragmentManager)
            }
        }
        super.onDismiss(dialog)
    }

    override fun initListeners() {
        val  mTvOkView  = view?.findViewById<TextView>(R.id.tvOk)
        mTvOkView?.setOnClickListener {
            // Dismissing triggers onDismiss and its follow-up dialog as well as opening the task
            // screen.
            this@MainLoginDialogFragment.dismiss()
            startActivity(
                Intent(
                    context,
                    UserTaskActivity::class.java
                )
            )

        }
        val  mCloseView = view?.findViewById<ImageView>(R.id.ivClose)
        mCloseView?.setOnClickListener { v: View? ->
            dismiss()
        }
    }
}
