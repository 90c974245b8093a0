/*
 * Lists a user's fans through AttentionAndFansPresenter, which is built with the argument 2.
 * Paging here is driven by the SmartRefreshLayout's refresh and load-more callbacks, not by an
 * adapter load-more module. handleArguments supplies userId. Tapping a row's invite view records
 * the row and calls followUser(userId, entity uid). onFollowResult then sets that row's
 * isArmyStatus to "1" and redraws it.
 */
package com.app.micaihu.view.army.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.army.contract.AttentionListContract
import com.app.micaihu.army.presenter.AttentionAndFansPresenter
import com.app.micaihu.view.army.adapter.UserFansListAdapter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.view_common_rv.*

class UserFansListFragment : BaseMvpFragment<AttentionListContract.AttentionListView, AttentionAndFansPresenter>(), AttentionListContract.AttentionListView {

    // The first access sets rvList's layout manager, so it must come after the view is created.
    private val fansAdapter by lazy {
        UserFansListAdapter().apply {

            rvList.layoutManager = LinearLayoutManager(this@UserFansListFragment.context)
        }
    }
    // This is the row of the most recent invite tap. onFollowResult applies its result to this
    // row, so a later tap before the earlier result arrives redirects the earlier result to the
    // newer row.
    private var selectedPosition: Int = 0
    // This stays empty until handleArguments runs. If the bundle lacks the id it remains empty.
    private var userId: String = ""

    override fun createPresenter() = AttentionAndFansPresenter(2)

    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }

    override fun loadData() {
        fansAdapter.setEmptyView(loadingView)
        presenter?.refresh()
    }


    override fun onAttentionListLoaded(result: BaseBean<List<AttentionAndFansBean>>?, loadType: Int) {
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        if (result == null) {
            // 网络错误
            if (fansAdapter.data.isEmpty()) {
                // With no rows, load type 2 shows the error view and any other type shows the
                // empty view.
                if (2 == loadType) {
                    fansAdapter.setEmptyView(errorView)
                } else {
                    fansAdapter.setEmptyView(createEmptyView())
                }
            } else {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    // When rows already exist and this is not load type 2, the load-more footer is
                    // finished as failed.
                    refreshLayout.finishLoadMore(false)
                }
            }
        } else if (result.isSuccess) {
            result.data?.let {
                if (1 == loadType) {
                    // 刷新
                    fansAdapter.setList(it)
                } else if (3 == loadType) {
                    // 加载更多
                    fansAdapter.addData(it)
                }
                // An empty page sets the empty view, which only appears if the adapter has no
                // rows, and stops further load more. After a refresh that returns 0 fans, both
                // take effect.
                if (it.isNullOrEmpty()) {
                    // 数据为null，禁用加载更多
                    fansAdapter.setEmptyView(createEmptyView())
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    // 启用加载更多
                    refreshLayout.finishLoadMore(Config.LOAD_MORE_DELAY)
                }
            }
        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    override fun onFollowResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess()) {
                // The server confirmed the follow, so the stored row is updated locally instead of
                // reloading the list.
                fansAdapter.getItem(selectedPosition).isArmyStatus = "1"
                fansAdapter.notifyItemChanged(selectedPosition)
            }
            ToastUtils.showShort(result.msg)
        }
    }

    override fun initView() {
        rvList.adapter = fansAdapter

        // Load more is turned on, and auto load more triggers it when the list is scrolled to the
        // bottom.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.refresh()

            }
        })

        // The click is only delivered if tvInvite is registered here before the child-click
        // listener fires.
        fansAdapter.addChildClickViewIds(R.id.tvInvite)
        fansAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.tvInvite) {
                    selectedPosition = position
                    val entity = fansAdapter.getItem(position)
                    presenter?.followUser(userId, entity.uid)
                }
            }
        })

        fansAdapter.setOnItemClickListener { adapter, view, position ->
            // 点击事件不做处理
        }

        // 设置加载监听
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Load more calls loadList, while pull-to-refresh calls refresh.
                presenter?.loadList()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleArguments(bundle: Bundle) {
        // The id falls back to an empty string when the bundle has no such key.
        userId = bundle.getString(Config.Extra.id, "")
    }

}
