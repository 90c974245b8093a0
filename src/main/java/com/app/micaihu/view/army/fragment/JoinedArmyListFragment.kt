/*
 * Shows the posts of the army group the user has joined, under a header with group info, sign-in
 * and task data, and drives loading through QuestionHistoryPresenter. loadData and pull-to-refresh
 * call presenter.refresh, load-more calls presenter.loadQuestions, and the presenter answers
 * through onSignQuestionsLoaded. A type 1 answer fills the header and replaces the list, and a
 * type 3 answer appends to it. Item and child clicks open post details, image previews or the
 * medal list, and the floating ivTopic button opens the post editor with the armyId taken from the
 * last type 1 answer. A scroll listener slides ivTopic off screen while the list scrolls and
 * brings it back when it is idle, sharing the isScrolling, isAtTop, isAtBottom and isTopicHidden
 * flags as state.
 */
package com.app.micaihu.view.army.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.SignContract
import com.app.micaihu.army.header.ArmyHeaderView
import com.app.micaihu.army.presenter.QuestionHistoryPresenter
import com.app.micaihu.utils.AppDataManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.army.activity.ArmyMedalListActivity
import com.app.micaihu.view.army.adapter.JoinedArmyListAdapter
import com.app.micaihu.view.bean.ArmySign
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.main.topic.PostDetailActivity
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.ImageShowActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.army_joined_list_fragment.*

/**
 * 已加入军团列表Fragment
 * 主要功能：
 * 1. 显示军团信息
 * 2. 任务列表
 * 3. 签到功能
 * 4. 悬浮按钮交互
 */
class JoinedArmyListFragment: BaseMvpFragment<SignContract.SignView, QuestionHistoryPresenter>(), SignContract.SignView {
    // Built on first access, which also sets the layout manager on rvList and adds the header, so
    // that access needs rvList to be inflated. headerWithEmptyEnable keeps the header visible
    // while the loading, empty or error view is shown.
    private val adapter by lazy {
        JoinedArmyListAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@JoinedArmyListFragment.context)
            headerAdapter?.let { addHeaderView(it) }
            headerWithEmptyEnable = true
        }
    }
    // Null when the fragment has no context; every use goes through ?., so header updates are
    // skipped in that case.
    private val headerAdapter by lazy {
        context?.let { ArmyHeaderView(it) }
    }
    // isScrolling stops hideTopicButton from restarting on each DRAGGING or SETTLING event of one
    // gesture, and it is cleared when the list goes idle.
    var isScrolling = false
    // isAtTop and isAtBottom are refreshed in onScrolled from canScrollVertically, and they block
    // hiding the button at either end of the list.
    var isAtTop = false
    var isAtBottom = false
    // Set true only when the hide animation ends; showTopicButton reads it to choose between an
    // immediate slide-in and one delayed by 1200 ms.
    var isTopicHidden = false
    // Filled from armyGroupInfo.id on a type 1 answer and sent to PostSendActivity; it stays empty
    // until then.
    private var armyId = ""

    override fun createPresenter(): QuestionHistoryPresenter {
        return QuestionHistoryPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.army_joined_list_fragment
    }

    override fun loadData() {
        // The loading view stays as the empty view until the first callback replaces it with
        // items, an empty view or errorView.
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    /**
     * 处理军团帖子列表数据的回调
     * @param baseBean 列表数据
     * @param type 加载类型
     */
    override fun onSignQuestionsLoaded(baseBean: BaseBean<QuestionList>?, type: Int) {
        // Runs first for every call, including null and failed answers, so the refresh header is
        // closed whatever branch follows.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        // With no response, an empty list shows errorView for type 2 and an empty view otherwise.
        // A non-empty list keeps its items: type 2 gets a network-error toast, and other types
        // call refreshLayout.finishLoadMore(false).
        if (null == baseBean) {
            if (adapter.data.isEmpty()) {
                if (2 == type) {
                    adapter.setEmptyView(errorView)
                } else {
                    adapter.setEmptyView(createEmptyView())
                }
            } else {
                if (2 == type) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            }
        } else {
            // When a successful answer carries null data, nothing below runs.
            if (baseBean.isSuccess) {
                baseBean.data?.apply {
                    // Type 1 updates the header info, upgrade status, sign-in and task lists from
                    // the same answer as the first page, and setList swaps the items. Type 3 only
                    // appends cmtList, and other types skip both and only reach the checks below.
                    if (1 == type) {
                        var armyBean = this.armyGroupInfo
                        armyBean?.apply {
                            // armyId changes only when armyGroupInfo is present, so an answer
                            // without it keeps the previous id.
                            armyId = this.id
                            headerAdapter?.setHeaderData(this)
                        }
                        headerAdapter?.setArmyUpgrade(this.armyGroupUpgradeStatus)
                        headerAdapter?.setSignData(mission?.signIn)
                        headerAdapter?.setTaskData(mission?.missionList)
                        adapter.setList(this.cmtList)
                    } else if (3 == type) {
                        adapter.addData(this.cmtList)
                    }
                    // cmtList is the page just received, not the whole list. An empty type 3 page
                    // marks no more data while earlier items stay, and the prompt set here shows
                    // only when the adapter holds no items. Example: a first page of 0 posts shows
                    // the prompt and stops further loading, while a page of 10 posts ends the
                    // load-more state after Config.LOAD_MORE_DELAY.
                    if (cmtList.isNullOrEmpty()) {
                        adapter.setEmptyView(createEmptyView(0, "快来发第一篇军团帖子", 300f))
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore(Config.LOAD_MORE_DELAY)
                    }
                    // Runs after the list change above, so the header line follows the final item
                    // count.
                    headerAdapter?.setHeaderLine(adapter.data.isEmpty())
                }
            } else {
                // On a failed answer the server message is toasted. An empty list switches to
                // errorView, while a failed type 3 page with items already shown ends load-more as
                // failed and keeps those items.
                ToastUtils.showShort(baseBean.msg)
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(errorView)
                } else if (3 == type) {
                    refreshLayout.finishLoadMore(false)
                }
            }
        }
    }

    // Starts the reload before scrolling; the null check covers calls that arrive after the view
    // is gone, such as the delayed event callbacks below.
    fun scrollToTopAndRefresh() {
        presenter?.refresh()
        if (rvList != null) {
            rvList.smoothScrollToPosition(0)
        }
    }

    override fun initView() {
        refreshLayout.setEnableLoadMore(true)
        // Auto load-more lets the refresh layout call onLoadMore when the list reaches its end,
        // without a pull.
        refreshLayout.setEnableAutoLoadMore(true)
        rvList.adapter = adapter
        rvList.addOnScrollListener(JoinedArmyScrollListener())
            // 监听发帖成功事件
        LiveEventBus.get("armyTopicSuccess", Boolean::class.java).observe(this) {
            ThreadUtils.runOnUiThreadDelayed({ scrollToTopAndRefresh() }, 200L)
        }
        LiveEventBus.get("armyEditNoticeSuccess", Boolean::class.java).observe(this) {
            ThreadUtils.runOnUiThreadDelayed({ scrollToTopAndRefresh() }, 200L)
        }
        LiveEventBus.get("armyUpgradeSuccess", Boolean::class.java).observe(this) {
            ThreadUtils.runOnUiThreadDelayed({ scrollToTopAndRefresh() }, 200L)
        }
    }

    override fun initListener() {
        // Only views registered here reach the child click listener below; a tap elsewhere in the
        // item goes to the item click listener.
        adapter.addChildClickViewIds(R.id.flLand, R.id.flComment, R.id.ivBigThumb, R.id.ivThumb0, R.id.ivThumb1, R.id.ivThumb2, R.id.ivHonourPic
        )
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.flLand -> {
                        // 点赞
                        EventTracker.onEvent("teamlist_like", "军团_帖子列表点赞")
                        AppDataManager.getInstance().praise(view as FrameLayout, null)
                    }
                    R.id.flComment ->{
                        //评论
                        EventTracker.onEvent("teamlist_comment", "军团_帖子列表评论")
                        // Both the comment click and the item click open PostDetailActivity with
                        // request code 10001 and pass the reply and praise counts; only the item
                        // click also passes the FROM extra.
                        var item: QuestionList.Cmt = this@JoinedArmyListFragment.adapter.getItem(position)
                        val intent = Intent(context, PostDetailActivity::class.java)
                        intent.putExtra("parameter1", item.id)
                        intent.putExtra("COMMENT_SUM", item.replyNum)
                        intent.putExtra("PARISE_SUM", item.praiseNum)
                        startActivityForResult(intent, 10001)
                        activity?.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain)
                    }
                    // Each thumbnail id maps to a start index in the preview: ivBigThumb and
                    // ivThumb0 open at 0, ivThumb1 at 1 and ivThumb2 at 2, each over the post's
                    // whole imgList.
                    R.id.ivBigThumb,R.id.ivThumb0 -> {
                        //图片
                        this@JoinedArmyListFragment.adapter.getItem(position).also {
                            openImages(it.imgList, 0)
                        }
                    }
                    R.id.ivThumb1 -> {
                        //图片
                        this@JoinedArmyListFragment.adapter.getItem(position).also {
                            openImages(it.imgList, 1)
                        }
                    }
                    R.id.ivThumb2 -> {
                        //图片
                        this@JoinedArmyListFragment.adapter.getItem(position).also {
                            openImages(it.imgList, 2)
                        }
                    }
                    R.id.ivHonourPic ->{
                        // Opens the medal list for the post author's uid, passed under
                        // Config.Extra.toUid.
                        this@JoinedArmyListFragment.adapter.getItem(position).also {
                            val bundle = Bundle()
                            bundle.putString(Config.Extra.toUid, it.uid)
                            openActivityWithBundle(ArmyMedalListActivity::class.java, bundle)
                        }
                    }
                }
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // adapter.loadMoreModule.isEnableLoadMore = false runs before every pull-to-refresh request.
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter?.refresh()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The refresh layout triggers this on a pull at the end of the list, or on its own
                // when auto load-more is on.
                presenter?.loadQuestions()
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                EventTracker.onEvent("teamlist_click", "军团_帖子列表点击")
                EventTracker.onEvent("topiclist_click", "军团")
                val item: QuestionList.Cmt = this@JoinedArmyListFragment.adapter.getItem(position)
                val intent = Intent(context, PostDetailActivity::class.java)
                intent.putExtra("parameter1", item.id)
                intent.putExtra(Config.Extra.FROM, "军团")
                intent.putExtra("COMMENT_SUM", item.replyNum)
                intent.putExtra("PARISE_SUM", item.praiseNum)
                startActivityForResult(intent, 10001)
                activity?.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain)
            }
        })

        ivTopic.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                EventTracker.onEvent("team_post", "军团_发帖")
                val intent = Intent(context, PostSendActivity::class.java)
                val bundle = Bundle()
                // armyId is read at click time, so a tap before the first type 1 answer sends an
                // empty id.
                bundle.putString(Config.Extra.id, armyId)
                intent.putExtras(bundle)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    /**
     * 列表滚动监听器
     * 实现以下功能：
     * 1. 监听滚动状态变化
     * 2. 控制悬浮按钮的显示/隐藏
     * 3. 处理滚动事件
     */
    private inner class JoinedArmyScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Every idle state calls showTopicButton, even if no hide took place. Dragging or
            // settling hides the button once per gesture, and only when the list is away from both
            // ends.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    isScrolling = false
                    showTopicButton()
                }
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    if (!isScrolling && !isAtBottom && !isAtTop) {
                        isScrolling = true
                        hideTopicButton()
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(1) being false means the list is at its bottom, and (-1) being
            // false means it is at its top; both flags hold at once when the list fits on screen.
            val canScrollDown = recyclerView.canScrollVertically(1)
            val canScrollUp = recyclerView.canScrollVertically(-1)
            isAtBottom = !canScrollDown
            isAtTop = !canScrollUp
        }
    }

    override fun onSignStatusLoaded(signData: BaseBean<ArmySign>?) {
        super.onSignStatusLoaded(signData)
    }
    /**
     * 显示发帖按钮
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun showTopicButton() {
        // Animates translationX back to 0, the resting position. Example: a fling that stops after
        // the 600 ms hide has finished shows the button at once, while one that stops sooner waits
        // 1200 ms before the 600 ms slide.
        val animOut: ObjectAnimator = ObjectAnimator.ofFloat(ivTopic,"translationX",0f)
        animOut.duration = 600
        if (!isTopicHidden) {
            animOut.startDelay = 1200
        }
        animOut.start()
    }

    /**
     * 隐藏发帖按钮
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun hideTopicButton() {
        // Cleared at the start and set only in onAnimationEnd, so while the 600 ms hide runs the
        // button counts as not hidden.
        isTopicHidden = false
        // Moves the button 70 dp to the right, converted to pixels for the device density.
        val animHide: ObjectAnimator = ObjectAnimator.ofFloat(ivTopic,"translationX",
            SizeUtils.dp2px(70f).toFloat())
        animHide.duration = 600
        animHide.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                isTopicHidden = true
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animHide.start()
    }

    /**
     * 打开图片预览
     * @param imgList 图片列表
     * @param position 当前显示的图片位置
     */
    private fun openImages(imgList: ArrayList<String>, position: Int) {
        // The list goes under parameter1 and the start index under parameter2, and
        // FLAG_ACTIVITY_NEW_TASK is set before the start from the fragment.
        val intent = Intent(context, ImageShowActivity::class.java)
        intent.putStringArrayListExtra("parameter1", imgList)
        intent.putExtra("parameter2", position)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
