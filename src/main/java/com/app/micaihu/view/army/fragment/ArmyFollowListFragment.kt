/*
 * A list screen that fills an adapter of posts from a presenter, with pull-to-refresh, automatic
 * load-more and a login prompt in place of the list when no user is logged in. Control starts in
 * loadData or a login/logout bus event, goes through refreshList to presenter.refresh or loadMore,
 * and returns in onQuestionsLoaded, whose loadType picks how results reach the adapter. Item and
 * child clicks open detail, image, profile, medal and post screens. A scroll listener shares the
 * scrolling, atTop, atBottom and topicHidden flags with two animations that slide the post button
 * off the right edge and back.
 */
package com.app.micaihu.view.army.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.manager.UserManager
import com.app.micaihu.army.contract.QuestionContract
import com.app.micaihu.army.presenter.QuestionListPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.AppDataManager
import com.app.micaihu.view.army.activity.ArmyMedalListActivity
import com.app.micaihu.view.army.adapter.ArmyFollowListAdapter
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.main.topic.PostDetailActivity
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.ImageShowActivity
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

class ArmyFollowListFragment : BaseMvpFragment<QuestionContract.QuestionView, QuestionListPresenter>(), QuestionContract.QuestionView {

    /**
     * The initializer calls requireView(), so the first access must come after the view exists. It
     * sets the same layout manager that initView sets again. Load-more fires on its own near the
     * end, but not when the items do not fill the page.
     */
    private val listAdapter: ArmyFollowListAdapter by lazy {
        ArmyFollowListAdapter().apply {
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = WrapContentLinearLayoutManager(this@ArmyFollowListFragment.context)
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    private fun getAdapter() = listAdapter

    /**
     * Inflated with no parent and used only as the adapter's empty view. Its login button gets its
     * listener in initListener, and that call is what inflates it if nothing has used it yet.
     */
    private val noLoginLayout: View by lazy {
        LayoutInflater.from(this.context).inflate(R.layout.army_follow_no_login_view, null)
    }

    private fun getNoLoginView() = noLoginLayout

    /**
     * Written by ScrollListener and the animation methods. scrolling stops the slide-out from
     * restarting on every drag or settle. atTop and atBottom hold the edge state from the last
     * onScrolled, so they stay false until the first scroll.
     */
    var scrolling = false
    var atTop = false
    var atBottom = false
    var topicHidden = false

    override fun getLayoutId(): Int = R.layout.army_joined_list_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The whole first load goes through refreshList, so a logged-out user never reaches the
     * presenter.
     */
    override fun loadData() {
        refreshList()
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = WrapContentLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = getAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(ScrollListener())
        // Both observers use the fragment as lifecycle owner. They refresh only when the posted
        // value is true, and wait 100 ms on the UI thread before doing so.
        LiveEventBus.get("loginSuccess", Boolean::class.java).observe(this, Observer<Boolean> { b ->
            if (b) {
                run {
                    ThreadUtils.runOnUiThreadDelayed(Runnable { refreshList() }, 100)
                }
            }
        })
        LiveEventBus.get("logOutSuccess", Boolean::class.java).observe(this, Observer<Boolean> { b ->
            if (b) {
                run {
                    ThreadUtils.runOnUiThreadDelayed(Runnable { refreshList() }, 100)
                }
            }
        })
    }

    /**
     * When logged out, it clears the list, shows the login view as the empty view and turns off
     * pull-to-refresh. When logged in, it turns pull-to-refresh back on, shows the loading view
     * and asks the presenter to refresh. If presenter is null, the loading view stays up with no
     * request sent.
     */
    private fun refreshList() {
        // an empty uid means nobody is logged in
        if (!UserManager.getInstance().isLogin()) {
            getAdapter().setList(null)
            getAdapter().setEmptyView(getNoLoginView())

            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            getAdapter().setEmptyView(loadingView)
            presenter?.refresh()
        }
    }

    override fun initListener() {
        // Only ids registered here reach the child-click listener below, so each id handled in its
        // when must also be listed here.
        getAdapter().addChildClickViewIds(R.id.llUserInfo, R.id.flLand, R.id.ivBigThumb, R.id.ivThumb0, R.id.ivThumb1, R.id.ivThumb2, R.id.ivHonourPic)
        getAdapter().setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.llUserInfo -> {
                        val userInfo = getAdapter().getItem(position)
                        MyHomepageDynamicActivity.start(activity, userInfo.uid)
                    }
                    // The praise call gets the tapped FrameLayout itself and null as its second
                    // argument. No item data from position is passed.
                    R.id.flLand -> AppDataManager.getInstance().praise(view as FrameLayout, null)
                    // The big image and the first thumbnail both open the viewer at index 0. The
                    // other two thumbnails open it at 1 and 2.
                    R.id.ivBigThumb, R.id.ivThumb0 -> {
                        val userInfo = getAdapter().getItem(position)
                        openImageViewer(userInfo.imgList, 0)
                    }
                    R.id.ivThumb1 -> {
                        val userInfo = getAdapter().getItem(position)
                        openImageViewer(userInfo.imgList, 1)
                    }
                    R.id.ivThumb2 -> {
                        val userInfo = getAdapter().getItem(position)
                        openImageViewer(userInfo.imgList, 2)
                    }
                    // The medal list is opened for the item's uid, passed under the
                    // Config.Extra.toUid key.
                    R.id.ivHonourPic -> {
                        val cmtinfo = getAdapter().getItem(position)
                        val bundle = Bundle()
                        bundle.putString(Config.Extra.toUid, cmtinfo.uid)
                        openActivityWithBundle(ArmyMedalListActivity::class.java, bundle)
                    }
                }
            }
        })
        // Pull-to-refresh turns load-more off before asking the presenter for fresh data.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The isEnableLoadMore = false made here is undone by isEnableLoadMore = true when results arrive in
                // onQuestionsLoaded.
                getAdapter().loadMoreModule.isEnableLoadMore = false
                presenter?.refresh()
            }

        })
        // Called by the adapter's load-more module near the end of the list. The paged request
        // lives in the presenter.
        getAdapter().loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })
        // Logs a click event, then opens the post detail for result under request code 10001. The
        // extras are the item id, its reply count and its praise count, followed by a slide-in
        // transition.
        getAdapter().setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                EventTracker.onEvent("topiclist_click", "关注")
                val cmtinfo = getAdapter().getItem(position)

                val intent = Intent(context, PostDetailActivity::class.java)
                intent.putExtra("parameter1", cmtinfo.id)
                intent.putExtra(Config.Extra.FROM, "关注")
                intent.putExtra("COMMENT_SUM", cmtinfo.replyNum)
                intent.putExtra("PARISE_SUM", cmtinfo.praiseNum)
                startActivityForResult(intent, 10001)
                activity?.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain)
            }

        })
        getNoLoginView().findViewById<Button>(R.id.btnLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserManager.getInstance().toLogin(activity)
            }

        })
        // Logs a tracking event, then starts the post-send screen through ActivityUtils rather
        // than the fragment.
        requireView().findViewById<ImageView>(R.id.ivTopic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.onEvent("team_post", "军团_发帖")
                val i = Intent(context, PostSendActivity::class.java)
                ActivityUtils.startActivity(i)
            }

        })
    }

    /**
     * Passes the image list under "parameter1" and the start index under "parameter2". A null list
     * is passed on as is. The new-task flag is set before the slide transition is applied.
     */
    private fun openImageViewer(imgList: ArrayList<String>?, i1: Int) {
        val intent = Intent(context, ImageShowActivity::class.java)
        intent.putStringArrayListExtra("parameter1", imgList)
        intent.putExtra("parameter2", i1)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        activity?.overridePendingTransition(
            R.anim.base_slide_right_in,
            R.anim.base_slide_remain
        )
    }

    // slides the post button out while the list moves and back in when it stops
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Example: a drag that starts mid-list with scrolling, atTop and atBottom all false slides
         * the button out and sets scrolling. The settling that follows is then skipped. Any return
         * to idle clears scrolling and slides the button back in. A drag that starts while at an
         * edge leaves the button in place.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrolling = false
                    animateTopicIn()
                }
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    if (!scrolling && !atBottom && !atTop) {
                        scrolling = true
                        animateTopicOut()
                    }
                }
                else -> {
                }
            }
        }

        /**
         * canScrollVertically(1) is false when nothing lies below, and (-1) is false when nothing
         * lies above. At either edge the next drag does not hide the button.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val canScrollDown = recyclerView.canScrollVertically(1)
            val canScrollUp = recyclerView.canScrollVertically(-1)
            atBottom = !canScrollDown
            atTop = !canScrollUp
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateTopicIn() {
        // Moves translationX back to 0 over 600 ms. If the slide-out finished (topicHidden true),
        // this starts at once. Otherwise it waits 1200 ms.
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.ivTopic),
            "translationX",
            0f
        )
        objectAnimator.duration = 600
        if (!topicHidden) objectAnimator.startDelay = 1200
        objectAnimator.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateTopicOut() {
        // Cleared here and set true only in onAnimationEnd, so topicHidden is true only once a
        // slide-out has fully run.
        topicHidden = false
        // Slides the button 70 dp to the right, converted to pixels for the current screen
        // density.
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.ivTopic),
            "translationX",
            SizeUtils.dp2px(70f).toFloat()
        )
        objectAnimator.duration = 600
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                topicHidden = true
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        objectAnimator.start()
    }

    /**
     * Every callback first ends the refresh spinner after Config.REFRESH_DELAY and turns load-more
     * back on. Example: loadType 1 with three items replaces the list and calls
     * loadMoreComplete(). loadType 3 with an empty list adds nothing, sets the empty view (seen
     * only if the adapter holds no rows) and ends load-more. A success whose data is null changes
     * nothing else.
     */
    override fun onQuestionsLoaded(video: BaseBean<QuestionList>?, loadType: Int) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(Config.REFRESH_DELAY)
        getAdapter().loadMoreModule.isEnableLoadMore = true
        if (video == null) {
            // With a null response, loadType 2 leads to a toast or the error view depending on
            // data. Any other loadType leads to loadMoreFail() or the empty view.
            if (getAdapter().data.isNotEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    getAdapter().loadMoreModule.loadMoreFail()
                }
            } else {
                if (2 == loadType) {
                    getAdapter().setEmptyView(errorView)
                } else {
                    getAdapter().setEmptyView(createEmptyView())
                }
            }
        } else {
            if (video.isSuccess) {
                run {
                    val list = video.data
                    if (list != null) {
                        // Only loadType 1 replaces the rows and only 3 appends them. Any other
                        // type skips both steps but still reaches the empty check below.
                        if (1 == loadType) {
                            getAdapter().setList(list.cmtList)
                        } else if (3 == loadType) {
                            getAdapter().addData(list.cmtList)
                        }
                        // A successful response with a null or empty cmtList passes
                        // createEmptyView() to setEmptyView and calls loadMoreEnd(). Otherwise loadMoreComplete() is called.
                        if (list.cmtList.isNullOrEmpty()) {
                            getAdapter().setEmptyView(createEmptyView())
                            getAdapter().loadMoreModule.loadMoreEnd()
                        } else {
                            getAdapter().loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            } else {
                // A failed response passes video.msg to ToastUtils.showShort, then calls loadMoreFail() or shows the
                // error view depending on data.
                ToastUtils.showShort(video.msg)
                if (getAdapter().data.isNotEmpty()) {
                    getAdapter().loadMoreModule.loadMoreFail()
                } else {
                    getAdapter().setEmptyView(errorView)
                }
            }
        }
    }

    /**
     * A new presenter is built on each call, and the base class owns it and exposes it as
     * presenter.
     */
    override fun createPresenter(): QuestionListPresenter = QuestionListPresenter()


}
