/*
 * Shows a pull-to-refresh, paged list of TopNewsGroup items loaded by TopNewsPresenterImpl. Paging
 * is run by refreshLayout rather than by the adapter: its refresh and load-more listeners call the
 * presenter. showTopNews ends both gestures and handles each response by loadType. A caller can
 * set refreshingListener to be told when responses for loadType 1 or 2 arrive.
 */
package com.app.micaihu.view.home.focusnews.fragment

import android.view.View

import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.home.topnews.contract.TopNewsContract
import com.app.micaihu.home.topnews.presenter.TopNewsPresenterImpl
import com.app.micaihu.view.bean.TopNewsGroup
import com.app.micaihu.view.home.focusnews.adapter.FocusNewsListAdapter
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.focus_news_list.*

/**
 * 特别关注列表
 */
class FocusNewsListFragment : BaseMvpFragment<TopNewsContract.TopNewsView, TopNewsPresenterImpl>(), TopNewsContract.TopNewsView {

    private var refreshingListener: MainActivity.ActionCallback? = null//下拉刷新
    // The first read also puts a layout manager and this adapter on rvList, so it must come after
    // the view is created.
    private val adapter: FocusNewsListAdapter by lazy {
        FocusNewsListAdapter(context).apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@FocusNewsListFragment.context)
            rvList.adapter = this
        }
    }

    override fun getLayoutId(): Int = R.layout.focus_news_list


    /**
     * 列表回滚到顶部
     */
    fun scrollToTop() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun createPresenter(): TopNewsPresenterImpl = TopNewsPresenterImpl()


    fun setRefreshingListener(onRefreshingListener: MainActivity.ActionCallback) {
        this.refreshingListener = onRefreshingListener
    }

    override fun loadData() {
        presenter?.refresh()
    }

    override fun initView() {
        // The lazy setup triggered by reading adapter already attaches it, so this only
        // re-attaches when rvList has changed.
        if (adapter !== rvList.adapter) {
            rvList.layoutManager = WrapContentLinearLayoutManager(context)
            rvList.adapter = adapter
        }
        // Load-more is handled by the layout, starts by itself at the list end, and stays off
        // while the rows do not fill the screen.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
    }


    override fun initListener() {

        refreshLayout.setOnRefreshListener { presenter?.refresh() }
        refreshLayout.setOnLoadMoreListener {
            presenter?.loadMore()
        }
    }

    override fun showTopNews(bean: BaseBean<MutableList<TopNewsGroup>>?, loadType: Int) {
        // The loading view is hidden on every response, null and failed ones included.
        viewLoading.setVisibility(View.GONE)
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        refreshingListener?.run { if (1 == loadType || 2 == loadType) onSecondaryAction() }
        // With rows present, type 2 only shows a toast and other types end load-more as failed;
        // with no rows, the adapter's error view is shown.
        if (null == bean) {//数据获取异常
            if (adapter.getDataCount() > 0) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            } else {
                adapter.showErrorView(true)
            }
        } else {
            if (bean.isSuccess) {
                bean.data?.run {
                    // loadType 1 replaces the rows and 3 appends; other values leave the rows as
                    // they are.
                    when (loadType) {
                        1 -> {
                            adapter.setNewData(this)
                        }
                        3 -> {
                            adapter.addData(this)
                        }
                    }
                    // A null or empty page ends paging with no more data; otherwise load-more
                    // finishes after Config.LOAD_MORE_DELAY.
                    if (isNullOrEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore(Config.LOAD_MORE_DELAY)
                    }
                }
            } else {
                // A failed response only shows its message; the rows and the load-more state are
                // left as they were.
                ToastUtils.showShort(bean.msg)
            }
        }
    }


}
