/*
 * Shows a legion's level details and lets its originator upgrade it. handleExtras stores armyId
 * and targetUid from the launching extras, and initViews passes both to presenter.loadDetail.
 * onDetailLoaded fills the views and caches two values: the upgradeable flag, which the upgrade
 * button's click handler reads, and the level H5 url, which the title confirm button opens. A tap
 * on the upgrade button calls upgradeArmy. onUpgradeResult broadcasts the success, shows the
 * dialog and reloads the detail, so the page is redrawn through onDetailLoaded.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.view.View
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.army.presenter.ArmyDetailPresenter
import com.app.micaihu.view.army.dialog.ArmyUpgradeSuccessDialog
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.micaihu.view.utils.loadImage
import com.app.utils.userdata.UserDataStore
import com.app.widget.CommonTitle
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.army_level_activity.*

/**
 * Describe: 军团等级
 */
class ArmyLevelActivity : BaseMvpActivity<ArmyDetailContract.ArmyDetailView, ArmyDetailPresenter>(),
    ArmyDetailContract.ArmyDetailView {

    // Set from levelDesc.lelveH5 on each successful detail load; until then it is empty, and the
    // title confirm button passes that empty value to WebActivity.
    private var levelH5Url: String = ""

    // Copied from armyGroupUpgradeStatus on each successful load and false before that; decides
    // whether a tap on tvUpgrade calls the presenter or only shows a toast.
    private var upgradeable = false

    // Defaults to "" when the extra is missing; sent both to loadDetail and upgradeArmy.
    private var armyId = ""

    private var targetUid = ""

    // Built on the first successful upgrade and reused afterwards; its arguments bundle is
    // replaced before every show.
    private val upgradeDialog by lazy {
        ArmyUpgradeSuccessDialog()
    }

    override fun getLayoutId(): Int = R.layout.army_level_activity

    override fun initData() {
        // Back closes the screen; the confirm button ("等级详情") opens the level page cached by the
        // last detail load.
        mCommonTitle.setCommonTitleCallBackListener(object :
            CommonTitle.CommonTitleCallBackListener {
            override fun btnBackOnClick() {
                finish()
            }

            override fun btnConfirmOnClick() {
                val bundle = Bundle()
                bundle.putString(Config.Extra.url, levelH5Url)
                launchActivityWithBundle(WebActivity::class.java, bundle)
            }

        })

        tvUpgrade.setOnClickListener {
            // The gate uses the cached server flag, so before the first load completes every tap
            // shows the "conditions not met" toast.
            if (upgradeable) {
                presenter?.upgradeArmy(armyId)
            } else {
                ToastUtils.showShort(
                    "暂未达到升级条件"
                )
            }
        }


    }

    override fun handleExtras(extras: Bundle) {
        armyId = extras.getString(Config.Extra.id, "")
        targetUid = extras.getString(Config.Extra.toUid, "")
    }

    override fun onUpgradeResult(response: BaseBean<ArmyUpgrade>?) {
        // A null response is treated as a network failure: toast and no view changes.
        if (response == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (response.isSuccess) {

            // Observers of the "armyUpgradeSuccess" key elsewhere can refresh on this event.
            LiveEventBus.
            get<Boolean>("armyUpgradeSuccess").post(true)
            // The dialog and the reload run only when data is present; a success without data only
            // shows the toast below.
            response.data?.apply {
                val bundle = Bundle()
                bundle.putString(Config.Extra.level, levelStr)
                bundle.putString(Config.Extra.desc, desc)
                upgradeDialog.arguments = bundle
                upgradeDialog.showDialog(supportFragmentManager)
                // Reloading refreshes the level text, the upgradeable flag and the button colours
                // for the new level.
                presenter?.loadDetail(targetUid, armyId)
            }
        }
        // The server message is shown for success and for failure alike.
        ToastUtils.showShort(
            response.msg
        )
    }

    override fun initViews() {
        mCommonTitle.setTextConfirm("等级详情")
        // This is the first load; later reloads happen only after an upgrade.
        presenter?.loadDetail(targetUid, armyId)
    }

    override fun createPresenter(): ArmyDetailPresenter = ArmyDetailPresenter()

    override fun onDetailLoaded(response: BaseBean<ArmyDetail>?) {
        if (response == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (response.isSuccess) {
            response.data?.apply {
                armyGroupInfo?.apply {
                    ivArmyIcon.loadImage(icon)
                    tvArmyTitle.text = title
                    tvArmyNumber.text = "番号 ${id}"
                    tvArmyLevel.text = "${level} >"
                    tvArmyZone.text = war_zone
                    // Only the originator, compared with the logged-in uid, sees the upgrade card;
                    // for everyone else it is gone.
                    if (UserDataStore.getInstance().uid == originator) {
                        cardViewUpgrade.visibility = View.VISIBLE
                    } else {
                        cardViewUpgrade.visibility = View.GONE
                    }
                }
                // The colours below only mirror this flag; the click handler reads the flag
                // itself.
                upgradeable = armyGroupUpgradeStatus
                if (armyGroupUpgradeStatus) {
                    cardViewUpgrade.setCardBackgroundColor(ColorUtils.getColor(R.color.app_theme))
                    tvUpgrade.setTextColor(ColorUtils.getColor(R.color.white))
                } else {
                    cardViewUpgrade.setCardBackgroundColor(ColorUtils.getColor(R.color.colorE8E8E8))
                    tvUpgrade.setTextColor(ColorUtils.getColor(R.color.color999))
                }
                levelDesc?.apply {
                    levelH5Url = lelveH5
                    current?.apply {
                        tvCurrentName.text = name
                        tvCurrentMemberLimit.text = memberLimit
                        tvCurrentAuth.text = auth
                    }
                    // 下一等级
                    next?.apply {
                        tvNextName.text = name
                        tvNextMemberLimit.text = memberLimit
                        tvNextSignInGold.text = signInGold
                        tvNextAuth.text = auth
                    }
                    // 升级条件
                    condition?.apply {
                        // For example, memberLimit "50" is shown as "50人".
                        tvConditionMemberLimit.text = "${memberLimit}人"
                        tvConditionConsumeGold.text = consumeGold
                        // These two labels are display only; whether upgrading is allowed comes
                        // from armyGroupUpgradeStatus.
                        if (memberStatus) {
                            tvConditionMemberStatus.text = "已达成"
                        } else {
                            tvConditionMemberStatus.text = "未达成"
                        }
                        if (goldStatus) {
                            tvConditionGoldStatus.text = "已达成"
                        } else {
                            tvConditionGoldStatus.text = "未达成"
                        }
                    }

                }


            }

        } else {
            // On failure the earlier view contents stay as they were and only the message is
            // shown.
            ToastUtils.showShort(response.msg)
        }

    }
}
