/*
 * Shows the original-video list in a RecyclerView with pull-to-refresh and automatic load-more,
 * backed by RecommendPresenter. loadData and pull-to-refresh call presenter.refresh, and reaching
 * the list end calls presenter.loadMore. The presenter answers through showVideoList, which either
 * replaces the rows (type 1) or appends them (type 3), and then sets the load-more state. Refresh
 * turns load-more off, and each response turns it back on, so a refresh and a load-more do not run
 * at the same time. Tapping a row opens VideoDetailActivity with the article id.
 */
package com.app.micaihu.view.home.original.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.content.Intent
import android.view.View
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.ad.AdManager
import com.app.micaihu.api.Config
import com.app.micaihu.api.StatConstants
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.recommend.contract.RecommendContract
import com.app.micaihu.recommend.presenter.RecommendPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.home.original.adapter.OriginalListAdapter
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.view_common_rv.*

class OriginalVideoListFragment : BaseMvpFragment<RecommendContract.View2, RecommendPresenter>(),
    RecommendContract.View2 {

    private var refreshingListener: MainActivity.ActionCallback? = null

    // Built on first access. It reads rvList, so the first access must come after the view exists.
    // It also attaches itself to rvList with a layout manager and sets up load-more.
    private val adapter: OriginalListAdapter by lazy {
        OriginalListAdapter().apply {
            setActivity(activity)
            rvList.layoutManager = WrapContentLinearLayoutManager(this@OriginalVideoListFragment.context)
            rvList.adapter = this
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    override fun getLayoutId(): Int = R.layout.view_common_rv

    override fun initView() {
        // The lazy adapter outlives the view. When the view is recreated, the new rvList has no
        // adapter, so this reattaches the existing instance; when lazy init has just attached it,
        // nothing is reset.
        if (adapter !== rvList.adapter) {
            rvList.layoutManager = WrapContentLinearLayoutManager(context)
            rvList.adapter = adapter
        }
    }

    override fun createPresenter(): RecommendPresenter {
        return RecommendPresenter()
    }

    fun setRefreshingListener(onRefreshingListener: MainActivity.ActionCallback) {
        refreshingListener = onRefreshingListener
    }

    // Scrolls to the top and starts the refresh animation, which fires the refresh listener set in
    // initListener.
    fun scrollToTopAndRefresh() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    // Every response ends the refresh spinner and re-enables load-more, which the refresh listener
    // turned off.
    override fun showVideoList(video: BaseBean<VideoList>?, loadType: Int) {
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        adapter.loadMoreModule.isEnableLoadMore = true
        // Only load types 1 and 2 notify the refresh callback; type 3 does not.
        if (refreshingListener != null && (loadType == 1 || loadType == 2)) {
            refreshingListener?.onSecondaryAction()
        }
        // With no response and rows already shown, type 2 shows a network toast and other types go
        // to loadMoreModule.loadMoreFail(). With no rows, type 2 shows the error view and other types show
        // the empty view.
        if (video == null) {
            if (adapter.data.isNotEmpty()) {
                // When loadType is 2, let returns Unit, which is non-null, so the elvis branch is
                // skipped. For any other type, takeIf yields null and the elvis branch runs.
                loadType.takeIf {  it == 2 }?.let {
                    ToastUtils.showShort(R.string.empty_network_error)
                } ?: adapter.loadMoreModule.loadMoreFail()
            } else {
                loadType.takeIf {  it == 2 }?.let {
                    adapter.setEmptyView(errorView)
                } ?: adapter.setEmptyView(createEmptyView())
            }
        } else {
            if (video.isSuccess) {
                val result = video.data
                if (result != null) {
                    // Only types 1 and 3 change the rows. Other types fall through to the
                    // load-more state check below without touching the data.
                    when (loadType) {
                        1 -> {
                            val list: MutableList<NewsEntity> = result.newsList
                            list.let {
                                LogUtils.d("video", "1 video ->${list.size}")
                            }
                            // 添加广告
                            AdManager.insertAds(list, result.adConfig, 0, 0,null)
                            list.let {
                                LogUtils.d("video", "2 video ->${list.size}")
                            }
                            adapter.setList(list)
                        }
                        3 -> {
                            val list = result.newsList.apply {
                                LogUtils.d("video", "load video ->${result.newsList.size}")
                            }
                            // 添加广告
                            AdManager.insertAds(list, result.adConfig, 0, 0, null)
                            list.let {
                                LogUtils.d("video", "load video ->${list.size}")
                            }
                            adapter.addData(list)
                        }
                    }
                    // This checks the server list after it was set or appended. An empty page
                    // shows the empty view and ends load-more; otherwise the load is marked
                    // complete.
                    if (result.newsList.isNullOrEmpty()) {
                        adapter.setEmptyView(createEmptyView())
                        adapter.loadMoreModule.loadMoreEnd()
                    } else
                        adapter.loadMoreModule.loadMoreComplete()
                }
            } else {
                // A failed response shows its message, then the error view when no rows are shown,
                // or marks load-more failed as the no-response case does.
                ToastUtils.showShort(video.msg)
                // When rows are already shown, only load type 3 marks load-more failed; other
                // types leave the load-more state unchanged.
                if (adapter.data.isEmpty()) adapter.setEmptyView(errorView)
                else if (loadType == 3) adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    // The loading view shows until showVideoList replaces it with data or with an empty or error
    // view.
    override fun loadData() {
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more stays off until showVideoList receives the refresh result.
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter?.refresh()
            }
        })

        adapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadMore()
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                EventTracker.onEvent("videolist_click", StatConstants.video)
                // The position comes from the click callback and indexes this fragment's adapter
                // directly.
                val item = this@OriginalVideoListFragment.adapter.getItem(position)
                val intent = Intent(getActivity(), VideoDetailActivity::class.java)
                intent.putExtra("parameter1",item.articleId)
                intent.putExtra("parameter2","1")
                startActivity(intent)
                StatService.onEvent(getActivity(), "055", "原创视频", 1)
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
