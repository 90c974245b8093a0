/*
 * Shows one category's games in a list with pull-to-refresh and load-more, and opens the detail
 * page when a row is tapped. handleExtras supplies the category id and title before initViews sets
 * the title, attaches the adapter and asks the presenter for the first page. Later refresh and
 * load-more gestures call back into the presenter. Its results arrive in onDataLoaded with a
 * loadType that decides whether rows are replaced, appended or shown as an error.
 */
package com.app.micaihu.view.main.game

import android.content.Intent
import android.os.Bundle
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.view.main.game.adapter.GameClassListAdapter
import com.app.micaihu.view.main.game.contract.GameListContract
import com.app.micaihu.view.main.game.presenter.GameListPresenterImpl
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_title_rv.*

/**
 * 分类列表页
 */
class GameClassListActivity : BaseMvpActivity<GameListContract.GameListView, GameListPresenterImpl>(), GameListContract.GameListView {
    // The first access also gives rvList its layout manager, so it must happen after the views
    // exist.
    private val adapter: GameClassListAdapter by lazy {

        val adapter = GameClassListAdapter()
        rvList.run {
            layoutManager = WrapContentLinearLayoutManager(this@GameClassListActivity.context)
        }
        return@lazy adapter
    }

    private var categoryId = 0
    private var title: String = ""

    override fun handleExtras(extras: Bundle) {
        // Missing extras fall back to category 0 and an empty title.
        categoryId = extras.getInt(Config.Extra.categoryId, 0)
        title = extras.getString(Config.Extra.title, "")
    }

    override fun initData() {
        refreshLayout.run {
            setOnRefreshListener {
                presenter?.refresh()
            }

            setOnLoadMoreListener {
                presenter?.loadMore()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val bean = this@GameClassListActivity.adapter.getItem(position)
            val intent = Intent()
            intent.putExtra("parameter1", bean.articleId)
            intent.setClass(activity, GameDetailActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initViews() {
        mCommonTitle.setTitle(title)
        refreshLayout.run {
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
        }

        rvList.run {
            adapter = this@GameClassListActivity.adapter
        }
        presenter?.loadData(categoryId)
    }

    override fun getLayoutId() = R.layout.view_common_title_rv

    override fun onDataLoaded(result: BaseBean<List<GameContent>>?, loadType: Int) {
        // This runs for every result, load-more ones included, so a pending refresh indicator
        // always ends.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        // On a null result, existing rows stay: loadType 2 only shows a toast and other types mark
        // load-more as failed. With no rows, loadType 2 shows errorView and other types show an
        // empty view.
        if (result == null) {
            if (adapter.data.isNotEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            } else {
                if (2 == loadType) {
                    adapter.setEmptyView(errorView)
                } else {
                    adapter.setEmptyView(createEmptyView())
                }
            }
        } else {
            if (result.isSuccess) {
                result.data?.let {
                    // loadType 1 replaces the rows and 3 appends them; any other type changes no
                    // rows but still runs the empty check below.
                    if (1 == loadType) {
                        adapter.setList(it)
                    } else if (3 == loadType) {
                        adapter.addData(it)
                    }

                    val isEmpty = it.isEmpty()
                    // An empty page, e.g. a third page with zero items, keeps the earlier rows but
                    // ends paging through finishLoadMoreWithNoMoreData.
                    if (isEmpty) {
                        adapter.setEmptyView(createEmptyView())
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore(Config.LOAD_MORE_DELAY)
                    }
                }
            } else {
                ToastUtils.showShort(result.msg)
            }
        }
    }

    override fun createPresenter(): GameListPresenterImpl {
        return GameListPresenterImpl()
    }

}
