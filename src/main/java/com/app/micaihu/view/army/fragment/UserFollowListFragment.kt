/*
 * Shows a user list in a RecyclerView inside a refresh layout, fetching pages through
 * AttentionAndFansPresenter and receiving them in the view callbacks. Pull-to-refresh calls
 * presenter refresh and load-more calls loadList, and onAttentionListLoaded applies each result
 * according to loadType. Tapping tvInvite records the row position and asks the presenter to
 * follow that row's uid on behalf of userId. onFollowResult then uses the recorded position to
 * update that row, so userId must come from the arguments before any follow.
 */
package com.app.micaihu.view.army.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.AttentionListContract
import com.app.micaihu.army.presenter.AttentionAndFansPresenter
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.view.army.adapter.UserFollowListAdapter
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_rv.*

class UserFollowListFragment : BaseMvpFragment<AttentionListContract.AttentionListView, AttentionAndFansPresenter>(),
    AttentionListContract.AttentionListView {
    private var userId: String = ""
    // The adapter attaches itself to rvList on first access, so it must first be touched after the
    // view exists, as happens in initListener and loadData.
    private val adapter: UserFollowListAdapter by lazy {
        UserFollowListAdapter().apply {
            rvList.layoutManager = LinearLayoutManager(this@UserFollowListFragment.context)
            rvList.adapter = this
        }
    }
    // Only one pending follow is tracked, so a second tap before the first reply overwrites the
    // position.
    private var clickedPosition: Int = 0 // 当前点击的 item 位置

    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }

    override fun createPresenter(): AttentionAndFansPresenter {
        return AttentionAndFansPresenter(1)
    }

    override fun initView() {
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)

    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            presenter?.refresh()
        }
        adapter.addChildClickViewIds(R.id.tvInvite)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvInvite -> {

                    clickedPosition = position
                    val data = adapter.getItem(position)
                    presenter?.followUser(userId, data.uid)

                }

            }
        }
        // 条目点击不做处理
        adapter.setOnItemClickListener { _, _, _ -> }
        refreshLayout.setOnLoadMoreListener {
            presenter?.loadList()
        }
    }

    override fun handleArguments(arguments: Bundle) {
        // Stays empty when the argument is absent.
        userId = arguments.getString(Config.Extra.id, "")
    }

    override fun loadData() {
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }


    override fun onAttentionListLoaded(result: BaseBean<List<AttentionAndFansBean>>?, loadType: Int) {

        // Runs before any branch, so the refresh spinner stops on failures too.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)

        // With rows already shown, loadType 2 only toasts and other types mark load-more as
        // failed. With no rows, loadType 2 shows errorView and other types show the empty view.
        if (result == null) { //网络连接出错，请检查网路连接
            if (adapter.data.isNotEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            } else if (2 == loadType) {
                adapter.setEmptyView(errorView)
            } else {
                adapter.setEmptyView(createEmptyView())
            }
            return
        }
        //service端返回的错误信息,这里简单的显示了
        if (!result.isSuccess) {
            ToastUtils.showShort(result.msg)
            return
        }
        // Type 1 replaces the list and type 3 appends to it. An empty page, even when appending,
        // ends load-more with no more data.
        result.data?.let {
            if (1 == loadType) {
                adapter.setList(it)

            } else if (3 == loadType) {
                adapter.addData(it)
            }
            if (it.isEmpty()) {
                adapter.setEmptyView(createEmptyView())
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore(Config.LOAD_MORE_DELAY)
            }
        }
    }


    override fun onFollowResult(response: BaseBean<Any>?) {

        if (response == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (response.isSuccess){

                // Sets the row's status to "1" and redraws only that row; the server message is
                // shown whether or not the follow succeeded.
                adapter.getItem(clickedPosition).isArmyStatus = "1"
                adapter.notifyItemChanged(clickedPosition)

            }
            ToastUtils.showShort(response.msg)
        }
    }




}
