/*
 * Runs the screen for creating an army. It asks the presenter for creation info when the screen
 * starts and again on every restart, and onArmyCreated draws that info: task status, tags, war
 * zones, head icons and a notice. The head dialog's callback stores the chosen icon in headIcon.
 * submit reads headIcon and the enabled state of the three task labels before calling
 * presenter.createArmy. The presenter answers through onArmyUpdated, which posts a LiveEventBus
 * event and shows a success dialog only when the call succeeds.
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.ArrayAdapter

import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyCreateContract
import com.app.micaihu.army.presenter.ArmyPresenter
import com.app.micaihu.utils.GlideImageLoader
import com.app.micaihu.view.army.dialog.ArmyCreateHeadDialog
import com.app.micaihu.view.army.dialog.ArmyCreateSuccessDialog
import com.app.micaihu.view.bean.ArmyCreateInfo
import com.app.micaihu.view.bean.ArmyIcon
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity
import com.app.micaihu.view.user.usertask.UserTaskActivity
import com.app.micaihu.view.utils.ImageViewUtils
import com.app.micaihu.view.utils.loadImage
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.army_create_activity.*

class ArmyCreateActivity :
    BaseMvpActivity<ArmyCreateContract.ArmyCreateView, ArmyPresenter>(), ArmyCreateContract.ArmyCreateView {

    override fun createPresenter() = ArmyPresenter()

    private var adapter: ArrayAdapter<String>? = null
    // Stays empty until the user picks an icon in headDialog. submit refuses to send while it is
    // empty, even though onArmyCreated marks the first icon as selected in the dialog list.
    private var headIcon = ""
    // One dialog instance is kept for the whole activity. Each load replaces its icon list through
    // setHeadList, and initData attaches its listener once.
    private val headDialog: ArmyCreateHeadDialog by lazy {
        ArmyCreateHeadDialog()
    }

    // Reloads when the user returns to this screen, for example from a task activity opened in
    // initData, so tasks finished there show as done.
    override fun onRestart() {
        super.onRestart()
        presenter?.loadCreateInfo()
    }

    override fun getLayoutId() = R.layout.army_create_activity

    override fun initViews() {
        presenter?.loadCreateInfo()
    }

    override fun initData() {
        ivHeadPic.setOnClickListener {
            headDialog.showDialog(supportFragmentManager)
        }
        btnArmyCreate.setOnClickListener { submit() }
        headDialog.setOnHeadClickListener(object : ArmyCreateHeadDialog.OnHeadClickListener {
            override fun onHeadSelected(icon: String) {
                headIcon = icon
                GlideImageLoader.loadBitmap(icon, ivHeadPic)
            }
        })
        tvMobileStatus.setOnClickListener {
            launchActivity(UserInforActivity::class.java)
        }
        tvSignStatus.setOnClickListener {
            launchActivity(UserTaskActivity::class.java)
        }
        tvPostStatus.setOnClickListener {
            launchActivity(PostSendActivity::class.java)
        }
    }

    // A null result is treated as a network error. A result that is not successful, or has null
    // data, changes nothing on screen.
    override fun onArmyCreated(result: BaseBean<ArmyCreateInfo>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess()) {
            result.data?.let { data ->
                if (data.mobileStatus && data.signStatus && data.postStatus) {
                    // The "no power" panel is hidden only when all three tasks are done. If any
                    // one is still pending, it shows.
                    llNoPower.visibility = View.GONE
                } else {
                    llNoPower.visibility = View.VISIBLE
                }
                if (data.mobileStatus) {
                    tvMobileStatus.text = "已完成"
                    tvMobileStatus.setTextColor(ColorUtils.getColor(R.color.colorA5A5A5))
                } else {
                    tvMobileStatus.text = "去完成"
                    tvMobileStatus.setTextColor(ColorUtils.getColor(R.color.app_theme))
                }
                // A label is enabled only while its task is pending, so only pending tasks can be
                // tapped. submit reads this same flag as "task not yet done".
                tvMobileStatus.isEnabled = !data.mobileStatus
                if (data.signStatus) {
                    tvSignStatus.text = "已完成"
                    tvSignStatus.setTextColor(ColorUtils.getColor(R.color.colorA5A5A5))
                } else {
                    tvSignStatus.text = "去完成"
                    tvSignStatus.setTextColor(ColorUtils.getColor(R.color.app_theme))
                }
                tvSignStatus.isEnabled = !data.signStatus
                if (data.postStatus) {
                    tvPostStatus.text = "已完成"
                    tvPostStatus.setTextColor(ColorUtils.getColor(R.color.colorA5A5A5))
                } else {
                    tvPostStatus.text = "去完成"
                    tvPostStatus.setTextColor(ColorUtils.getColor(R.color.app_theme))
                }
                tvPostStatus.isEnabled = !data.postStatus

                data.tag?.let {
                    tagLayout.setTags(it)
                }
                // With no war zones, the spinner keeps whatever adapter it had before. On the
                // first load, that means it has none.
                if (data.warZone != null) {
                    adapter = ArrayAdapter(context, R.layout.army_create_war_zone_item, data.warZone)
                    adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner.adapter = adapter
                }
                data.armyIcon?.let { list ->
                    val armyIcons = mutableListOf<ArmyIcon>()
                    // Only the first icon is marked selected. For example, [a, b, c] gives a=true,
                    // b=false, c=false. setHeadList is called on every pass, so the dialog ends up
                    // holding the full list.
                    list.forEachIndexed { index, icon ->
                        if (index == 0) {
                            armyIcons.add(
                                ArmyIcon(
                                    icon = icon,
                                    select = true
                                )
                            )
                        } else {
                            armyIcons.add(
                                ArmyIcon(
                                    icon = icon,
                                    select = false
                                )
                            )
                        }
                        headDialog.setHeadList(armyIcons)
                    }
                }
               tvArmyNotice.text = data.notice
                ImageViewUtils.setImageSize(ivArmyNoticeImg, 0, 973, 383, SizeUtils.dp2px(20f))
                ivArmyNoticeImg.loadImage(data.noticeImg)
            }
        }
    }

    override fun onArmyUpdated(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess()) {
            // Tells observers of the "armyCreateSuccess" key that an army was created. This
            // happens before the success dialog opens and never for a failed result.
            LiveEventBus.get<Boolean>("armyCreateSuccess").post(true)
            ArmyCreateSuccessDialog().showDialog(supportFragmentManager)
        }
    }

    // Checks run in a fixed order: the three tasks, then head icon, name, tags and description.
    // The first failing check shows its toast and stops, so the user sees only one message per
    // tap. Name and description are checked only for being empty, so text made only of spaces
    // passes.
    private fun submit() {
        if (tvMobileStatus.isEnabled) {
            ToastUtils.showShort("请完成绑定手机任务")
            return
        }
        if (tvSignStatus.isEnabled) {
            ToastUtils.showShort("请完成签到任务")
            return
        }
        if (tvPostStatus.isEnabled) {
            ToastUtils.showShort("请完成发帖任务")
            return
        }

        if (headIcon.isEmpty()) {
            ToastUtils.showShort("请选择军团头像")
            return
        }
        if (etArmyName.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入军团名称")
            return
        }
        val selectedTags = tagLayout.getSelectedTags()
        var tags = ""
        if (selectedTags.isEmpty()) {
            ToastUtils.showShort("请选择兴趣标签")
            return
        } else {
            // Joins the tags with commas and no spaces. For example, ["a", "b", "c"] becomes
            // "a,b,c". A single tag is sent without a comma.
            selectedTags.forEachIndexed { index, tag ->
                if (index == 0) {
                    tags += tag
                } else {
                    tags += ",$tag"
                }
            }
        }
        if (etArmyDesc.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入军团简介")
            return
        }
        // The war zone is sent as the spinner's selected item turned into a string, which is the
        // text the adapter shows.
        presenter?.createArmy(
            headIcon,
            etArmyName.text.toString(),
            tags,
            spinner.selectedItem.toString(),
            etArmyDesc.text.toString()
        )
    }
}
