/*
 * Shows a pull-to-refresh, paged article list with a header of column categories, loaded by a
 * VideoPresenterImpl built with newsId. handleArguments takes newsId from the arguments, and
 * createPresenter hands it to the presenter. Pull-to-refresh and adapter load-more call presenter
 * refresh and loadMore. Every response comes back through showVideos, which picks by loadType
 * whether to replace rows, append them, or update the empty, error and load-more state. Item
 * clicks open a news or video detail screen, depending on the row's articleType.
 */
package com.app.micaihu.view.home.exclusive.fragment

import android.content.Intent
import android.os.Bundle

import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.ad.AdManager
import com.app.micaihu.api.Config
import com.app.micaihu.api.StatConstants
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.home.video.contract.VideoContract
import com.app.micaihu.home.video.presenter.VideoPresenterImpl
import com.app.micaihu.home.exclusive.view.ExclusiveListHeaderView
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.home.exclusive.adapter.ExclusiveListAdapter
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.NewsDetailActivity
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_rv.*

class ExclusiveListFragment : BaseMvpFragment<VideoContract.VideoView, VideoPresenterImpl>(), VideoContract.VideoView {

    // Told through onSecondaryAction when a response for loadType 1 or 2 arrives; while it is null
    // nobody is told.
    private var refreshingListener: MainActivity.ActionCallback? = null//下拉刷新
    // Defaults to "0" and reaches the presenter only in createPresenter, so a value set after the
    // presenter exists does not change what it requests.
    private var newsId = "0"
    // The first read also puts a layout manager and this adapter on rvList, so it must not be read
    // before the view exists. Load-more starts by itself at the list end, but not while the rows
    // do not fill the screen.
    private val adapter: ExclusiveListAdapter by lazy {
        ExclusiveListAdapter().apply {
            activity = this@ExclusiveListFragment.activity
            rvList.layoutManager = WrapContentLinearLayoutManager(this@ExclusiveListFragment.context)
            rvList.adapter = this
            loadMoreModule.run {
                isAutoLoadMore = true
                isEnableLoadMoreIfNotFullPage = false
            }
        }
    }
    // Header row that shows the column category list taken from loadType 1 responses.
    private val dataModel by lazy { ExclusiveListHeaderView() }

    override fun getLayoutId(): Int = R.layout.view_common_rv


    /**
     * 列表回滚到顶部
     */
    fun scrollToTop() {
        // Also starts a refresh through the refresh layout, which reaches presenter refresh via
        // the listener set in initListener.
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun createPresenter(): VideoPresenterImpl = VideoPresenterImpl(newsId)

    override fun handleArguments(bundle: Bundle) {
        bundle.run {
            // A missing id falls back to "0".
            newsId=getString(Config.Extra.id,"0")
        }
    }


    fun getNewsId(): String {
        return newsId
    }

    fun setNewsId(newsId: String) {
        this.newsId = newsId
    }

    fun setRefreshingListener(onRefreshingListener: MainActivity.ActionCallback) {
        this.refreshingListener = onRefreshingListener
    }

    override fun initView() {
        // Reading adapter here runs its lazy setup the first time, and that setup already attaches
        // it. So this branch only re-attaches when a new rvList appears for an adapter that
        // already exists.
        if (adapter !== rvList.adapter) {
            rvList.layoutManager = WrapContentLinearLayoutManager(context)
            rvList.adapter = adapter
        }
        adapter.addHeaderView(dataModel)
    }

    override fun loadData() {
        // The loading view stays as the empty view until showVideos sets rows or replaces the
        // empty view.
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun initListener() {
        // Load-more is turned off while a refresh runs, so a page request cannot overlap it;
        // showVideos turns it back on.
        refreshLayout.setOnRefreshListener { adapter.loadMoreModule.isEnableLoadMore = false;presenter?.refresh() }
        adapter.loadMoreModule.setOnLoadMoreListener { presenter?.loadMore() }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Only articleType "32" and "33" open a screen, and only "32" records a tracking
            // event; other rows ignore the click. Both screens get the article id and "1" as
            // extras.
            if("32" == item.articleType){
                EventTracker.onEvent("articlelist_click",StatConstants.original)
                val gotoIntent= Intent(activity, NewsDetailActivity::class.java)
                gotoIntent.putExtra("parameter1",item.articleId)
                gotoIntent.putExtra("parameter2", "1")
                ActivityUtils.startActivity(gotoIntent)
            }else if("33" == item.articleType){
                val videoIntent = Intent(activity, VideoDetailActivity::class.java)
                videoIntent.putExtra("parameter1", item.articleId)
                videoIntent.putExtra("parameter2", "1")
                ActivityUtils.startActivity(videoIntent)
            }
        }
    }


    // loadType 1 replaces the rows and header, 3 appends a page, and other values leave the rows
    // untouched. With a null response and rows present, type 2 only shows a toast while other
    // types mark load-more failed. With no rows, type 2 shows the error view and other types the
    // empty view. Example: a type-3 success whose page has no items appends nothing and ends
    // load-more.
    override fun showVideos(video: BaseBean<VideoList>?, loadType: Int) {
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        adapter.loadMoreModule.isEnableLoadMore = true
        refreshingListener?.run { if (1 == loadType || 2 == loadType) onSecondaryAction() }
        if (null == video) {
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
        } else {
            if (video.isSuccess) {
                video.data?.run {
                    when (loadType) {
                        1 -> {
                            val topNewsList=newsList
                            // Ads are inserted into the fetched list before the adapter gets it,
                            // so adapter positions count the ads too.
                            AdManager.insertAds(topNewsList, this.adConfig, 0, 0, this.circleAdConfig)
                            adapter.setList(topNewsList)
                            columnCateList?.run { dataModel.setListData(this) }
                        }
                        3 -> {
                            val topNewsList=this.newsList
                            AdManager.insertAds(topNewsList, this.adConfig, 0, 0, this.circleAdConfig)
                            adapter.addData(topNewsList)
                        }
                    }
                    // Checks the page just received, not the adapter's rows, so any successful
                    // empty page ends paging.
                    if (newsList.isNullOrEmpty()) {
                        adapter.setEmptyView(createEmptyView())
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // A failed response shows its message, then the error view when no rows are shown,
                // or marks load-more failed.
                ToastUtils.showShort(video.msg)
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(errorView)
                } else if (3 == loadType) {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }


}
