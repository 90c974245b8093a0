/*
 * Header for a group the user has joined. Callers push data in through setHeaderData, setSignData,
 * setTaskData and setArmyUpgrade. The click handlers read the gid, originator, notice and signed
 * state those calls leave behind. Until setHeaderData receives non-null data, taps send empty
 * strings as extras. A sign tap asks the presenter through loadSignStatus, and the reply comes
 * back in onSignStatusLoaded. A task tap either opens the post screen or posts true on the
 * "goHome" LiveEventBus channel.
 */
package com.app.micaihu.army.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BasePresenterView
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.SignContract
import com.app.micaihu.army.presenter.QuestionHistoryPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.army.activity.ArmyDetailActivity
import com.app.micaihu.view.army.activity.ArmyLevelActivity
import com.app.micaihu.view.army.activity.ArmyNoticeActivity
import com.app.micaihu.view.army.adapter.ArmyTaskListAdapter
import com.app.micaihu.view.army.costom.MarqueeTextView
import com.app.micaihu.view.army.dialog.ArmyTaskDialog
import com.app.micaihu.view.bean.ArmyGroupInfo
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.MissionX
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.bean.SignIn
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.micaihu.view.utils.loadImage
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 已加入军团的头部视图：军团信息、签到与任务列表
 */
class ArmyHeaderView(context: Context) :
    BasePresenterView<SignContract.SignView, QuestionHistoryPresenter>(context), SignContract.SignView {
    /**
     * Holds whatever the last setHeaderData call passed, including null; setArmyUpgrade and the
     * rank click read it.
     */
    private var groupInfo: ArmyGroupInfo? = null
    private var missions: List<MissionX>? = null
    /**
     * Set from the first sign entry in setSignData and set to true by a successful sign reply;
     * once true, a sign tap only shows a toast and sends no request.
     */
    private var signed: Boolean = false
    private var expanded: Boolean = false
    /**
     * Created on first use and then reused; each successful sign replaces its arguments before it
     * is shown again.
     */
    private val armyTaskDialog: ArmyTaskDialog by lazy { ArmyTaskDialog() }
    /**
     * The initializer also attaches the layout manager and adapter to rvTask, so the list is wired
     * only on the first access, which happens in initListener or setTaskData.
     */
    private val armyTaskListAdapter: ArmyTaskListAdapter by lazy {
        ArmyTaskListAdapter().also {
            findViewById<RecyclerView>(R.id.rvTask).layoutManager =
                WrapContentLinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rvTask).adapter = it
        }
    }
    /**
     * Both start empty and change only when setHeaderData receives non-null data; every navigation
     * extra in this class uses gid.
     */
    var gid: String = ""
    var originator: String = ""
    /**
     * Updated only for a non-empty notice, so an empty notice leaves the previous text here while
     * the bar is hidden.
     */
    private var notice: String = ""

    /**
     * Of these, only TYPE_5 is compared in this class; every other mission type takes the "goHome"
     * branch.
     */
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5 // 发帖任务
    }

    override fun getLayoutId(): Int {
        return R.layout.army_join_yes_header
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.cardView).setOnClickListener(detailClickListener)
        findViewById<TextView>(R.id.tvName).setOnClickListener(detailClickListener)
        findViewById<TextView>(R.id.tvNumber).setOnClickListener(detailClickListener)
        findViewById<LinearLayout>(R.id.llInfo).setOnClickListener(detailClickListener)
        // The notice screen gets the full notice text plus gid and originator, not the current
        // user's uid.
        findViewById<MarqueeTextView>(R.id.tvArmyNotice).setOnClickListener {
            ActivityUtils.startActivity(Intent(context, ArmyNoticeActivity::class.java).apply {
                putExtra(Config.Extra.desc, notice)
                putExtra(Config.Extra.id, gid)
                putExtra(Config.Extra.toUid, originator)
            })
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            findViewById<LinearLayout>(R.id.llArmyNotice).visibility = View.GONE
        }
        // The event is tracked on every tap, including taps after signing.
        findViewById<TextView>(R.id.tvArmySign).setOnClickListener {
            EventTracker.onEvent("teamlist_sign", "军团_签到")
            if (signed) {
                ToastUtils.showShort("已出操")
            } else {
                mPresenter?.loadSignStatus(gid)
            }
        }
        // tvTaskFinish is the only registered child view, so the id check below is the only branch
        // that acts.
        armyTaskListAdapter.addChildClickViewIds(R.id.tvTaskFinish)
        armyTaskListAdapter.setOnItemChildClickListener { _, view, i ->
            val mission = armyTaskListAdapter.getItem(i)
            if (view.id == R.id.tvTaskFinish) {
                // Only unfinished missions respond: progress 1 of 3 navigates, while 3 of 3
                // ignores the tap.
                if (mission.taskCurrentProgress != mission.taskAllProgress) {
                    if (mission.type == TYPE_5) {
                        ActivityUtils.startActivity(Intent(context, PostSendActivity::class.java).apply {
                            val bundle = Bundle()
                            bundle.putString(Config.Extra.id, gid)
                            putExtras(bundle)
                        })
                    } else {
                        // Listeners elsewhere subscribe to "goHome"; this view only posts true.
                        LiveEventBus.get<Boolean>("goHome").post(true)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tvTaskMore).setOnClickListener {
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // expanded holds the state before this tap and starts false, so the first tap expands.
            // Collapsing gives the list the fixed height SizeUtils.dp2px(200f) and expanding lets it wrap. A
            // new LinearLayout.LayoutParams replaces the one from the layout file each time.
            if (expanded) {
                findViewById<TextView>(R.id.tvTaskMore).text = "展开全部"
                findViewById<TextView>(R.id.tvTaskMore).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.icon_news_arrow_down, 0
                )
                layoutParams.height = SizeUtils.dp2px(200f)
            } else {
                findViewById<TextView>(R.id.tvTaskMore).text = "收起"
                findViewById<TextView>(R.id.tvTaskMore).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.mipmap.icon_news_arrow_up, 0
                )
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Assigning new LayoutParams makes the RecyclerView lay out again at the new height.
            findViewById<RecyclerView>(R.id.rvTask).layoutParams = layoutParams
            expanded = !expanded
        }
        // tvUpgrade, tvLevel and ivArmyLevel open the same level screen, each passing gid and the
        // logged-in user's uid.
        findViewById<TextView>(R.id.tvUpgrade).setOnClickListener {
            ActivityUtils.startActivity(Intent(context, ArmyLevelActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString(Config.Extra.id, gid)
                bundle.putString(Config.Extra.toUid, UserDataStore.getInstance().uid)
                putExtras(bundle)
            })
        }
        findViewById<TextView>(R.id.tvLevel).setOnClickListener {
            ActivityUtils.startActivity(Intent(context, ArmyLevelActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString(Config.Extra.id, gid)
                bundle.putString(Config.Extra.toUid, UserDataStore.getInstance().uid)
                putExtras(bundle)
            })
        }
        findViewById<ImageView>(R.id.ivArmyLevel).setOnClickListener {
            ActivityUtils.startActivity(Intent(context, ArmyLevelActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString(Config.Extra.id, gid)
                bundle.putString(Config.Extra.toUid, UserDataStore.getInstance().uid)
                putExtras(bundle)
            })
        }
        findViewById<TextView>(R.id.tvArmyRank).setOnClickListener {
            ActivityUtils.startActivity(Intent(context, WebActivity::class.java).apply {
                // The URL is null if groupInfo is null; setHeaderData hides this button when
                // rankListUrl is empty.
                putExtra(Config.Extra.url, groupInfo?.rankListUrl)
            })
        }

    }

    /**
     * Passes the logged-in user's uid as toUid, unlike the notice click, which passes originator.
     */
    private val detailClickListener = View.OnClickListener {
        ActivityUtils.startActivity(Intent(context, ArmyDetailActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString(Config.Extra.id, gid)
            bundle.putString(Config.Extra.toUid, UserDataStore.getInstance().uid)
            putExtras(bundle)
        })
    }

    /**
     * Only forwards to the inherited implementation and adds no behavior.
     */
    override fun onSignQuestionsLoaded(questionListResBaseBean: BaseBean<QuestionList>?, findFirst: Int) {
        super.onSignQuestionsLoaded(questionListResBaseBean, findFirst)
    }

    /**
     * A null result shows the network error toast. A success with null data does nothing. A
     * success with data marks the view as signed, switches the button to its "on" background and
     * shows the dialog. A failure shows the server message.
     */
    override fun onSignStatusLoaded(result: BaseBean<ArmySign>?) {
        if (result == null) {
            ToastUtils.showShort(context.getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                result.data?.let {
                    signed = true
                    findViewById<TextView>(R.id.tvArmySign).setBackgroundResource(R.mipmap.army_task_btn_on_bg)
                    val bundle = Bundle()
                    // The dialog reads joinDays, gold and desc from these arguments, so the keys
                    // must match what ArmyTaskDialog expects.
                    bundle.putInt(Config.Extra.joinDays, it.joinDays)
                    bundle.putInt(Config.Extra.gold, it.gold)
                    bundle.putString(Config.Extra.desc, it.desc)
                    armyTaskDialog.arguments = bundle
                    // The cast requires the current top activity to be a FragmentActivity;
                    // otherwise it throws ClassCastException.
                    armyTaskDialog.showDialogFromActivity(ActivityUtils.getTopActivity() as FragmentActivity)
                }
            } else {
                ToastUtils.showShort(result.msg)
            }
        }
    }

    override fun
            getPresenter(): QuestionHistoryPresenter {
        return QuestionHistoryPresenter()
    }

    /**
     * Has no effect while groupInfo is null, so it must run after setHeaderData. The button shows
     * only when the group's originator equals the logged-in uid and find is true.
     */
    fun setArmyUpgrade(find: Boolean) {
        groupInfo?.let {
            // 管理员且能升级
            if (it.originator == UserDataStore.getInstance().uid && find) {
                findViewById<TextView>(R.id.tvUpgrade).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvUpgrade).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setHeaderData(data: ArmyGroupInfo?) {
        findViewById<LinearLayout>(R.id.llLoading).visibility = View.GONE
        this.groupInfo = data
        data?.let {
            gid = it.id
            originator = it.originator
            findViewById<ImageView>(R.id.ivArmyIcon).loadImage(it.icon)
            findViewById<TextView>(R.id.tvWarZone).text = it.war_zone
            findViewById<TextView>(R.id.tvName).text = it.title
            findViewById<TextView>(R.id.tvNumber).text = it.id
            findViewById<TextView>(R.id.tvGold).text = it.gold
            // For example, member 12 with member_limit 50 shows "12/50".
            findViewById<TextView>(R.id.tvMember).text = "${it.member}/${it.member_limit}"
            findViewById<TextView>(R.id.tvLevel).text = "${it.level} >"
            findViewById<MarqueeTextView>(R.id.tvArmyNotice).text = it.notice
            // The notice bar is hidden here but never made visible again in this class, so after
            // an empty notice or a tvClose tap it stays hidden on later calls.
            if (it.notice.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llArmyNotice).visibility = View.GONE
            } else {
                notice = it.notice
            }
            // The rank button is toggled both ways, so it follows the latest data.
            if (it.rankListUrl.isEmpty()) {
                findViewById<TextView>(R.id.tvArmyRank).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvArmyRank).visibility = View.VISIBLE
            }
        }
    }

    fun setHeaderLine(show: Boolean) {
        if (show) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.viewLine).visibility = View.GONE
        }
    }

    /**
     * A null or empty list leaves signed and the button background unchanged; only the first entry
     * is read.
     */
    fun setSignData(sign: List<SignIn>?) {
        if (sign != null && sign.isNotEmpty()) {
            signed = sign[0].isFinish
            if (signed) {
                findViewById<TextView>(R.id.tvArmySign).setBackgroundResource(R.mipmap.army_task_btn_on_bg)
            } else {
                findViewById<TextView>(R.id.tvArmySign).setBackgroundResource(R.mipmap.army_task_btn_off_bg)
            }
        }
    }

    /**
     * Null leaves the adapter's current items in place; a non-null list replaces them with a
     * mutable copy.
     */
    fun setTaskData(mission: List<MissionX>?) {
        this.missions = mission
        missions?.let {
            armyTaskListAdapter.setNewInstance(it.toMutableList())

        }
    }

}
