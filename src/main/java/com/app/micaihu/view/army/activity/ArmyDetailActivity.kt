/*
 * Shows one army group's detail page and keeps it in step with the server through the presenter.
 * handleExtras stores armyId and toUid, initViews requests the detail and re-requests it after
 * join or member-removal events, and onDetailLoaded fills the views. onDetailLoaded also caches
 * armyStatus, userStatus and memberList, which the click handlers set up in initData read later,
 * so taps act on the most recent successful load. A scroll listener fades the title bar in as the
 * page scrolls, and the sign-out, member menu and share dialogs are wired to presenter calls and
 * to data delivered by onShareResult.
 */
package com.app.micaihu.view.army.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.army.presenter.ArmyDetailPresenter
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.army.adapter.ArmyHonourListAdapter
import com.app.micaihu.view.army.dialog.ArmyMemberMenuDialog
import com.app.micaihu.view.army.dialog.ArmyMemberShareDialog
import com.app.micaihu.view.army.dialog.ArmySignOutDialog
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.micaihu.view.utils.loadImage
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMShareAPI

/**
 * 军团详情页
 */
class ArmyDetailActivity :
    BaseMvpActivity<ArmyDetailContract.ArmyDetailView, ArmyDetailPresenter>(),
    ArmyDetailContract.ArmyDetailView {
    /**
     * Taken from userArmyGroupStatus only when the army status is 1; the btnArmy handler branches
     * on it, and it keeps its old value when a later load has another army status.
     */
    private var userStatus: Int = 0
    /**
     * Copied from armyGroupInfo.status on every successful load; btnArmy reacts only while this is
     * 1, so taps before the first load (value 0) do nothing.
     */
    private var armyStatus: Int = 0
    /**
     * Replaced only when a detail carries a non-null member list; a later detail without one
     * leaves the previous list in place.
     */
    private var memberList: List<ArmyDetail.Member>? = null
    /**
     * armyId and toUid start empty and are filled by handleExtras; initViews compares toUid and
     * sends both to the presenter, so the extras have to be read before initViews runs.
     */
    private var armyId = ""
    private var toUid = ""
    /**
     * Scroll offset in pixels at which the title bar becomes fully opaque; below it the alpha
     * grows in proportion to scrollY.
     */
    private val scrollThreshold = 300 // 滚动的总高度
    /**
     * Shared value for the red, green and blue channels of the title text; only its alpha changes
     * with scrolling.
     */
    private val titleTextColorValue = 250 // 标题字体颜色值

    /**
     * Created on first access, which happens in initData when its sign-out listener is registered.
     */
    private val signOutDialog by lazy {
        ArmySignOutDialog()
    }
    /**
     * Its arguments are replaced with a fresh Bundle each time tvTopRight is tapped, just before
     * it is shown.
     */
    private val memberMenuDialog by lazy {
        ArmyMemberMenuDialog()
    }
    /**
     * Gets its arguments only from onShareResult; if no share data has arrived, it is shown
     * without any.
     */
    private val memberShareDialog by lazy {
        ArmyMemberShareDialog()
    }

    /**
     * Missing keys fall back to empty strings, so later comparisons and presenter calls get ""
     * rather than null.
     */
    override fun handleExtras(bundle: Bundle) {
        armyId = bundle.getString(Config.Extra.id, "")
        toUid = bundle.getString(Config.Extra.toUid, "")
    }

    /**
     * Passes false to super whatever initBar is, then makes the status bar transparent and pushes
     * rlTitle down by the status bar height so the title row is not drawn under it.
     */
    override fun initStatusBar(initBar: Boolean) {
        super.initStatusBar(false)
        BarUtils.transparentStatusBar(this)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.rlTitle))
    }

    override fun getLayoutId(): Int {
        return R.layout.army_detail_activity
    }

    /**
     * When toUid and the stored uid are both empty, for example with no extra while logged out,
     * they compare equal and btnArmy is shown.
     */
    override fun initViews() {
        if (toUid == UserDataStore.getInstance().uid) {
            findViewById<Button>(R.id.btnArmy).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btnArmy).visibility = View.GONE
        }
        // Reading honourAdapter runs its lazy block, which sets the 3-column grid layout manager
        // on this same RecyclerView before the adapter is attached.
        findViewById<RecyclerView>(R.id.rvHonour).adapter = honourAdapter
        // The same call is issued again, with the same toUid and armyId, whenever the join or
        // delete events below fire. The 100 passed to ThreadUtils.runOnUiThreadDelayed goes with each re-issue.
        presenter?.loadDetail(toUid, armyId)
        // Both observers only log the Boolean payload, so any post, true or false, triggers a
        // reload; they are tied to this activity's lifecycle.
        LiveEventBus.get("joinArmySuccess", Boolean::class.java).observe(this, Observer {
            LogUtils.d(className, "joinArmySuccess->$it")
            // 刷新军团详情
            ThreadUtils.runOnUiThreadDelayed(
                {
                    presenter?.loadDetail(toUid, armyId)
                }
                ,
                100
            )
        })
        LiveEventBus.get("delArmyMemberSuccess", Boolean::class.java).observe(this, Observer {
            LogUtils.d(className, "delArmyMemberSuccess->$it")
            // 刷新军团详情
            ThreadUtils.runOnUiThreadDelayed(
                {
                    presenter?.loadDetail(toUid, armyId)
                }
                ,
                100
            )
        })
    }

    /**
     * View.setOnScrollChangeListener, used for the scroll view below, needs API 23, which this
     * annotation records.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The menu is opened with the invitation entry turned off and the delete entry turned on.
        findViewById<TextView>(R.id.tvTopRight).setOnClickListener {
            memberMenuDialog.arguments = Bundle().apply {
                putBoolean(Config.Extra.showInvitation, false)
                putBoolean(Config.Extra.showDel, true)
            }
            memberMenuDialog.showDialog(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvAddArmy).setOnClickListener {
            EventTracker.onEvent("teamapply_button","军团_申请按钮点击")
            launchActivityWithBundle(ArmyJoinActivity::class.java, Bundle().apply {
                putString(Config.Extra.id, armyId)
            })
        }
        // Only army status 1 does anything: user status 0 opens the join page as tvAddArmy does, 1
        // asks for sign-out confirmation, 6 shows a not-yet-open toast, and every other
        // combination is ignored.
        findViewById<Button>(R.id.btnArmy).setOnClickListener {
            when (armyStatus) {
                1 -> {
                    when (userStatus) {
                        0 -> {
                            EventTracker.onEvent("teamapply_button","军团_申请按钮点击")
                            launchActivityWithBundle(ArmyJoinActivity::class.java, Bundle().apply {
                                putString(Config.Extra.id, armyId)
                            })
                        }
                        1 -> {// 退出军团
                            signOutDialog.showDialog(supportFragmentManager)
                        }
                        6 -> {// 转让军团
                            ToastUtils.showShort("暂未开放")
                        }
                    }
                }
            }

        }
        // An empty stored uid is taken to mean logged out, and the tap goes to login instead.
        findViewById<LinearLayout>(R.id.llMemberRoot).setOnClickListener {
            if (UserDataStore.getInstance().uid.isEmpty()) {
                UserManager.getInstance().toLogin(this)
                return@setOnClickListener
            }
            // memberList stays null until a detail with a member list has arrived. The list page
            // opens only when CollectionUtils.size of it is above 1.
            if (CollectionUtils.size(memberList) > 1) {
                launchActivityWithBundle(ArmyMemberListActivity::class.java, Bundle().apply {
                    putString(Config.Extra.id, armyId)
                })
            }
        }

        // Title bar alpha follows scrollY: at 0 or below it is transparent, from scrollThreshold
        // up it is opaque, and in between it is proportional; the title text alpha tracks the
        // background.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            when {
                scrollY <= 0 -> {
                    findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundColor(
                        Color.argb(
                            0,
                            0,
                            0,
                            0
                        )
                    )
                    findViewById<TextView>(R.id.tvTopTitle).setTextColor(
                        Color.argb(
                            0,
                            titleTextColorValue,
                            titleTextColorValue,
                            titleTextColorValue
                        )
                    )
                }
                // The range test reads 1 ≤ 300 ≤ scrollY, so this branch is simply scrollY ≥ 300.
                scrollThreshold in 1..scrollY -> {
                    findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundColor(
                        Color.argb(
                            255,
                            0,
                            0,
                            0
                        )
                    )
                    findViewById<TextView>(R.id.tvTopTitle).setTextColor(
                        Color.argb(
                            255,
                            titleTextColorValue,
                            titleTextColorValue,
                            titleTextColorValue
                        )
                    )
                }
                else -> {
                    // Example: scrollY 150 gives 255 × 0.5 = 127.5, which toInt truncates to 127.
                    val alpha = (255 * (scrollY / scrollThreshold.toFloat()))
                    findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundColor(
                        Color.argb(
                            alpha.toInt(),
                            0,
                            0,
                            0
                        )
                    )
                    findViewById<TextView>(R.id.tvTopTitle).setTextColor(
                        Color.argb(
                            alpha.toInt(),
                            titleTextColorValue,
                            titleTextColorValue,
                            titleTextColorValue
                        )
                    )
                }
            }
        })
        // Confirming asks the presenter to remove the logged-in user, not toUid, from this army.
        signOutDialog.setSignOutClickListener(object : ArmySignOutDialog.OnSignOutClickListener {
            override fun onSignOut() {
                presenter?.deleteMember(armyId, UserDataStore.getInstance().uid)
            }
        })
        // The level page gets the logged-in uid as toUid, not the toUid this page was opened with.
        findViewById<LinearLayout>(R.id.rlLevel).setOnClickListener {
            launchActivityWithBundle(ArmyLevelActivity::class.java, Bundle().apply {
                putString(Config.Extra.id, armyId)
                putString(Config.Extra.toUid, UserDataStore.getInstance().uid)
            })
        }
        // Invite and share both dismiss the menu first; share then opens the share dialog with
        // whatever arguments onShareResult last set.
        memberMenuDialog.setOnMenuClickListener(object : ArmyMemberMenuDialog.OnMenuClickListener {
            override fun onInvite() {
                memberMenuDialog.dismiss()
                launchActivityWithBundle(
                    ArmyInviteMemberListActivity::class.java,
                    Bundle().apply {
                        putString(Config.Extra.id, armyId)
                    })
            }

            override fun onDelete() {

            }

            override fun onShare() {
                memberMenuDialog.dismiss()
                memberShareDialog.showDialog(supportFragmentManager)
            }

        })
    }

    override fun createPresenter(): ArmyDetailPresenter {
        return ArmyDetailPresenter()
    }

    /**
     * Creating the adapter also sets a 3-column GridLayoutManager on rvHonour as a side effect, so
     * the first access must come after the layout is inflated.
     */
    private val honourAdapter by lazy {
        val adapter = ArmyHonourListAdapter()
        findViewById<RecyclerView>(R.id.rvHonour).layoutManager = GridLayoutManager(this, 3)
        adapter
    }

    /**
     * A null result shows the network error toast and an unsuccessful one shows the server
     * message; a success with null data changes nothing. Otherwise the header, status button and
     * avatar row are filled from the group info and member list.
     */
    override fun onDetailLoaded(result: BaseBean<ArmyDetail>?) {
        if (null == result) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else if (result.isSuccess) {
            result.data?.let {
                it.armyGroupInfo?.let { armyGroupInfo ->
                    findViewById<TextView>(R.id.tvTopTitle).text = armyGroupInfo.title
                    // Every load resets the top title to fully transparent, whatever the scroll
                    // position, until the next scroll event works its alpha out again.
                    findViewById<TextView>(R.id.tvTopTitle).setTextColor(Color.argb(0,
                        titleTextColorValue,
                        titleTextColorValue,
                        titleTextColorValue
                    ))

                    findViewById<TextView>(R.id.tvTitle).text = armyGroupInfo.title
                    findViewById<ImageView>(R.id.ivArmyIcon).loadImage(armyGroupInfo.icon)
                    findViewById<TextView>(R.id.tvGid).text = "番号 ${armyGroupInfo.id}"
                    findViewById<TextView>(R.id.tvArmyDescription).text = armyGroupInfo.description
                    findViewById<TextView>(R.id.tvMember).text = "共${armyGroupInfo.member}人 >"
                    findViewById<TextView>(R.id.tvWarZone).text = armyGroupInfo.war_zone
                    findViewById<TextView>(R.id.tvGold).text = armyGroupInfo.gold
                    findViewById<TextView>(R.id.tvLevel).text = armyGroupInfo.level
                    findViewById<TextView>(R.id.tvAddTime).text = armyGroupInfo.addtime
                    // The honour list is copied into a new mutable list, which replaces the
                    // adapter's data.
                    honourAdapter.setNewInstance(armyGroupInfo.honour.toMutableList())

                    // Stored before branching so btnArmy sees the new status. Status 0 shows
                    // awaiting review, 2 and 4 show rejected, and any other value falls to else,
                    // leaving the card colour and button text from the previous load.
                    armyStatus = armyGroupInfo.status
                    when (armyGroupInfo.status) {
                        0 -> {
                            findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                ColorUtils.getColor(
                                    R.color.colorC1C1C1
                                )
                            )
                            findViewById<Button>(R.id.btnArmy).text = "等待审核"
                        }
                        1 -> {
                            // Each user status sets a card colour and a button label; only 0 and 1
                            // use the theme colour, and values outside 0..6 leave the previous
                            // label.
                            userStatus = it.userArmyGroupStatus
                            when (userStatus) {
                                0 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.app_theme
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "申请加入"
                                }
                                1 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.app_theme
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "退出军团"
                                }
                                2 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.colorC1C1C1
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "您已申请其他军团"
                                }
                                3 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.colorC1C1C1
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "您已加入其他军团"
                                }
                                4 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.colorC1C1C1
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "已申请，等待通过"
                                }
                                5 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.colorC1C1C1
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "已拒绝"
                                }
                                6 -> {
                                    findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                        ColorUtils.getColor(
                                            R.color.colorC1C1C1
                                        )
                                    )
                                    findViewById<Button>(R.id.btnArmy).text = "转让军团"
                                }
                            }

                            // tvAddArmy is changed only when viewing one's own toUid; otherwise
                            // its visibility stays as it was.
                            if (toUid == UserDataStore.getInstance().uid) {
                                findViewById<TextView>(R.id.tvAddArmy).visibility =
                                    if (userStatus == 0) View.VISIBLE else View.GONE
                            }
                            // 转让军团
                            if (userStatus == 6) {
                                findViewById<TextView>(R.id.tvTopRight).visibility = View.VISIBLE
                                presenter?.loadShare()
                            } else {
                                findViewById<TextView>(R.id.tvTopRight).visibility = View.GONE
                            }
                        }
                        2 -> {
                            findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                ColorUtils.getColor(
                                    R.color.colorC1C1C1
                                )
                            )
                            findViewById<Button>(R.id.btnArmy).text = "已拒绝"
                        }
                        4 -> {
                            findViewById<CardView>(R.id.cardViewArmy).setCardBackgroundColor(
                                ColorUtils.getColor(
                                    R.color.colorC1C1C1
                                )
                            )
                            findViewById<Button>(R.id.btnArmy).text = "已拒绝"
                        }
                        else -> {}
                    }
                }
                // The avatar row is cleared and rebuilt from at most the first four members, each
                // a 40dp circular image with a default head placeholder.
                it.memberList?.let { dataList ->
                    memberList = dataList
                    findViewById<LinearLayout>(R.id.llMember).removeAllViews()
                    // Counter for added avatars; with six members, four are added and the loop
                    // breaks at the fifth.
                    var i = 0
                    for (member in dataList) {
                        if (i >= 4) break
                        val imageView = ImageView(this).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                SizeUtils.dp2px(40F),
                                SizeUtils.dp2px(40F)
                            )
                            loadCircleImageWithPlaceholder(
                                member.avatar, R.drawable.user_head_def
                            )
                        }
                        findViewById<LinearLayout>(R.id.llMember).addView(imageView)
                        i++
                    }
                }
            }
        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    /**
     * Only a successful result with non-null data replaces the share dialog's arguments; failures
     * are silent and leave the previous arguments.
     */
    override fun onShareResult(result: BaseBean<ShareBean>?) {
        if (result?.isSuccess == true) {
            result.data?.let {
                memberShareDialog.arguments = Bundle().apply {
                    putSerializable(Config.Extra.shareBean, it)
                }
            }
        }
    }

    override fun onActionResult(result: BaseBean<Any>?) {
        super.onActionResult(result)
    }

    /**
     * A null result shows the network error toast. A successful one posts signOutArmySuccess with
     * true for other screens and closes this page, and the server message is toasted on both
     * success and failure.
     */
    override fun onFollowResult(result: BaseBean<Any>?) {
        if (null == result) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                LiveEventBus.get<Boolean>("signOutArmySuccess").post(true)
                finish()
            }
            ToastUtils.showShort(result.msg)
        }
    }

    override fun onUpgradeResult(result: BaseBean<ArmyUpgrade>?) {
        super.onUpgradeResult(result)
    }

    /**
     * Passes the activity result on to UMShareAPI so the share SDK receives the results of share
     * flows it started from this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }
}
