/*
 * Shows a paged list of questions in a pull-to-refresh RecyclerView and opens a question's detail
 * or the post screen when a row or the question button is tapped. The presenter fetches the pages
 * and passes each result to showQuestionList with a loadType: 1 replaces the rows, 3 appends them,
 * and 2 only changes the error handling. Refresh turns load-more off, and every result turns it
 * back on, so a load-more cannot overlap a refresh. Events posted on the bus after a question is
 * posted or deleted trigger a refresh 200 ms later.
 */
package com.app.micaihu.view.home.questions.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.view.View
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.manager.UserManager
import com.app.micaihu.question.contract.QuestionContract
import com.app.micaihu.question.presenter.QuestionPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.home.questions.activity.QuestionDetailActivity
import com.app.micaihu.view.home.questions.adapter.QuestionsListAdapter
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.question_fragment_list.*

/**
 * @ClassName QuestionsListFragment
 * @Description 问答列表页面
 */
class QuestionsListFragment : BaseMvpFragment<QuestionContract.View2, QuestionPresenter>(), QuestionContract.View2 {

    // Set from outside; it is told when a result of load type 1 or 2 arrives so the caller can end
    // its own refreshing state.
    private var refreshingListener: MainActivity.ActionCallback? = null

    // The first access attaches the adapter and a layout manager to rvList. Later pages load
    // automatically on scroll, but not while the first page does not fill the screen.
    private val adapter: QuestionsListAdapter by lazy {
        val tempAdapter = QuestionsListAdapter()
        rvList.layoutManager = WrapContentLinearLayoutManager(context)
        rvList.adapter = tempAdapter
        tempAdapter.loadMoreModule.isAutoLoadMore = true
        tempAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        tempAdapter
    }

    // autoRefresh triggers the OnRefreshListener set in initListener, so it also disables
    // load-more and calls presenter.refresh.
    fun scrollToTopAndStopRefresh() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun createPresenter(): QuestionPresenter {
        return QuestionPresenter()
    }

    fun setRefreshingListener(onRefreshingListener: MainActivity.ActionCallback) {
        refreshingListener = onRefreshingListener
    }

    override fun showQuestionList(
        video: BaseBean<QuestionList>?,
        loadType: Int
    ) {
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        // Undoes the disabling done in onRefresh, on both the success and the failure paths.
        adapter.loadMoreModule.isEnableLoadMore = true
        refreshingListener?.let { if (1 == loadType || 2 == loadType) it.onSecondaryAction() }

        // A null result with rows on screen keeps those rows: type 2 shows a toast, and other
        // types mark load-more failed. With no rows, type 2 shows the error view and other types
        // show the empty view.
        if (video == null) {
            if (adapter.data.isNotEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            } else {
                if (2 == loadType) {
                    adapter.setEmptyView(errorView)
                } else {
                    adapter.setEmptyView(createEmptyView())
                }
            }
            return
        }
        if (video!!.isSuccess) {
            val data = video.data
            data?.let {
                when (loadType) {
                    1 -> {
                        // Type 1 replaces every row. Type 2 changes no rows on success.
                        adapter.setList(it.cmtList)
                    }

                    3 -> {
                        adapter.addData(it.cmtList)
                    }
                }
                // An empty page ends paging, so onLoadMore stops firing. The empty view is also
                // set, but the rows already added for type 3 stay in place.
                if (it.cmtList.isNullOrEmpty()) {
                    adapter.setEmptyView(createEmptyView())
                    adapter.loadMoreModule.loadMoreEnd()
                } else
                    adapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            // On failure the server message is shown, then the error view when no rows are shown,
            // or load-more is marked failed.
            ToastUtils.showShort(video.msg)
            if (adapter.data.isEmpty()) {
                adapter.setEmptyView(errorView)
            } else if (3 == loadType) {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.question_fragment_list
    }

    // The loading view covers the list until the first result replaces it with rows or with an
    // empty or error view.
    override fun loadData() {
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun initView() {
        // Reading adapter runs the lazy setup on first use, after which the two match. They differ
        // when the view has been recreated: the lazy adapter survives, but rvList is a new
        // RecyclerView that needs the adapter attached again.
        if (adapter !== rvList.adapter) {
            rvList.layoutManager = WrapContentLinearLayoutManager(context)
            rvList.adapter = adapter
        }
        // "questionSuccess"：出题后事件
        LiveEventBus.get("questionSuccess", Boolean::class.java).observe(this) {
            ThreadUtils.runOnUiThreadDelayed({
                presenter?.refresh()
            }, 200)
        }

        // "questionDel"：删除1条记录后事件
        LiveEventBus.get("questionDel", Boolean::class.java).observe(this) {
            ThreadUtils.runOnUiThreadDelayed({
                presenter?.refresh()
            }, 200)
        }
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter?.refresh()
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped row's id is passed to QuestionDetailActivity under the key
                // "parameter1".
                val item = adapter.getItem(position)
                // 问答列表点击统计
                EventTracker.onEvent("answerlist_click", "问答列表点击")
                EventTracker.onEvent("answer_click", "问答列表_点击")
                val bundle = Bundle()
                bundle.putString("parameter1", item.id)
                openActivityWithBundle(QuestionDetailActivity::class.java, bundle)
            }
        })

        ivQuestion.setOnClickListener {
            // When StringUtils.isEmpty holds for the stored uid, login starts and PostSendActivity is not opened.
            if (StringUtils.isEmpty(UserDataStore.instance.uid)) {
                UserManager.getInstance().toLogin(activity)
            }else{
                // 确认有登录后, 再调用
                val bundle = Bundle()
                // This flag is set to true whenever PostSendActivity is opened from this button.
                bundle.putBoolean(Config.Extra.question, true)
                openActivityWithBundle(PostSendActivity::class.java, bundle)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
