/*
 * Shows the knowledge video list in a pull-to-refresh RecyclerView and feeds it from
 * VideoListPresenter. Pull-to-refresh and the initial load call presenter.refresh, and scrolling
 * near the end calls presenter.loadMore. Results come back through showVideoList with a loadType
 * code. showVideoList turns that code and the result into replacing or appending rows, empty or
 * error views, toasts and the load-more state. Taps on a row's bottom bar or game bar open
 * VideoDetailActivity for that article.
 */
package com.app.micaihu.view.home.knowledge.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.content.Intent
import android.view.View
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.api.Config
import com.app.micaihu.video.contract.VideoListContract
import com.app.micaihu.video.presenter.VideoListPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.home.knowledge.adapter.KnowledgeListAdapter
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.view_common_rv.*

class KnowledgeListFragment : BaseMvpFragment<VideoListContract.View2, VideoListPresenter>() ,
    VideoListContract.View2 {

    // This is set from outside; when present, it is told through onSecondaryAction after results
    // with loadType 1 or 2.
    private var refreshingListener: MainActivity.ActionCallback? = null

    // The first read binds the adapter to rvList with its layout manager, so it must happen once
    // the view exists. Automatic load-more is on, but it stays off while the rows do not fill the
    // screen.
    private val listAdapter: KnowledgeListAdapter by lazy {
        KnowledgeListAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@KnowledgeListFragment.context)
            rvList.adapter = this
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    // autoRefresh starts the refresh layout's refresh, which runs the onRefresh listener set in
    // initListener.
    fun scrollToTopAndRefresh() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter()
    }
    fun setRefreshingListener(onRefreshingListener: MainActivity.ActionCallback) {
        this.refreshingListener = onRefreshingListener
    }
    override fun showVideoList(video: BaseBean<VideoList>?, loadType: Int) {
        // This is called for every result, so the refresh spinner ends after Config.REFRESH_DELAY
        // whether the load worked or not.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        listAdapter.loadMoreModule.isEnableLoadMore = true
        refreshingListener?.let {
            if (1 == loadType || 2 == loadType) {
                it.onSecondaryAction()
            }
        }

        // With no result, loadType 2 shows a toast when data is not empty, and errorView when it
        // is. Other load types call loadMoreFail() or show the empty view instead.
        if (video == null) {
            if (!listAdapter.data.isEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    listAdapter.loadMoreModule.loadMoreFail()
                }
            } else {
                if (loadType == 2) {
                    listAdapter.setEmptyView(errorView)
                } else {
                    listAdapter.setEmptyView(createEmptyView())
                }
            }
        } else {
            // A successful result with null data changes nothing beyond the steps above.
            if (video.isSuccess()) {
                val bean = video.data
                bean?.let {
                    // 1：刷新，3：加载更多
                    if (1 == loadType) {
                        listAdapter.setList(it.newsList)
                    } else if (3 == loadType) {
                        listAdapter.addData(it.newsList)
                    }

                    // This check runs for every loadType, so an empty page on loadType 3 also goes
                    // through setEmptyView with an empty view.
                    if (it.newsList.isNullOrEmpty()) {
                        listAdapter.setEmptyView(createEmptyView())
                        listAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        listAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // A failed result always shows the server message; if rows are already shown and
                // loadType is not 3, the toast is all that happens.
                ToastUtils.showShort(video.msg)
                if (listAdapter.data.isEmpty()) {
                    listAdapter.setEmptyView(errorView)
                } else if (3 == loadType) {
                    listAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    override fun loadData() {
        // The loading view stays as the empty state until rows or another empty view replace it.
        listAdapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun initListener() {
        // Only these two bar ids report child clicks. Both open the same detail screen with the
        // article id, "1" and the game info, and they differ only in the tracked event.
        listAdapter.addChildClickViewIds(R.id.llBottom,R.id.llStart)
        listAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id){
                    R.id.llBottom->{
                        var entity: NewsEntity = listAdapter.getItem(position)
                        val intent = Intent(activity, VideoDetailActivity::class.java)
                        intent.putExtra("parameter1", entity.articleId)
                        intent.putExtra("parameter2", "1")
                        intent.putExtra(Config.Extra.GAME_INFO, entity.gameInfo)
                        startActivity(intent)
                        EventTracker.onEvent("knowledgelist_userclick", "知识列表头像点击")
                    }
                    R.id.llStart->{
                        var entity: NewsEntity = listAdapter.getItem(position)
                        val intent = Intent(activity, VideoDetailActivity::class.java)
                        intent.putExtra("parameter1", entity.articleId)
                        intent.putExtra("parameter2", "1")
                        intent.putExtra(Config.Extra.GAME_INFO, entity.gameInfo)
                        startActivity(intent)
                        EventTracker.onEvent("knowledgelist_gameclick", "知识列表游戏点击")
                    }
                }

            }
        })

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // This is paired with isEnableLoadMore = true at the top of showVideoList, which runs for every
                // result, null or not.
                listAdapter.loadMoreModule.isEnableLoadMore = false
                // Load-more stays off until showVideoList runs, so no loadMore request starts
                // while this refresh is pending.
                presenter?.refresh()
            }
        })
        // 加载更多
        listAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // This is called by the adapter's load-more module when the list nears its end, as
                // enabled in the lazy setup.
                presenter?.loadMore()
            }
        })

    }

    override fun initView() {
        val adapter = listAdapter
        // Reading listAdapter the first time already attaches it, so this check is false then. The
        // branch matters when the view is recreated: the lazy block does not run again, and the
        // new rvList has no adapter.
        if (rvList.adapter !== adapter) {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@KnowledgeListFragment.context)
            rvList.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
