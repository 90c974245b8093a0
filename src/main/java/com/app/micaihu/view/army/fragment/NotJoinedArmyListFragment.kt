/*
 * Shows a paged list of army groups the user has not joined, fed by ArmyListPresenter. loadData
 * shows a loading view and asks for a refresh. Pull-to-refresh calls refresh, and the adapter's
 * load-more module calls loadMore. Both report back through onArmyListLoaded with a load type (1
 * refresh, 3 load more), which replaces or appends rows, sets the load-more state, and adds or
 * removes the ArmyJoinView header. Tapping a row sends a user with no stored uid to login, and
 * otherwise opens ArmyDetailActivity with the group id and the uid.
 */
package com.app.micaihu.view.army.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.manager.UserManager
import com.app.micaihu.army.contract.ArmyListContract
import com.app.micaihu.army.header.ArmyJoinView
import com.app.micaihu.army.presenter.ArmyListPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.army.activity.ArmyDetailActivity
import com.app.micaihu.view.army.adapter.NoJoinedArmyListAdapter
import com.app.micaihu.view.bean.ArmyList
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.view_common_rv.*

class NotJoinedArmyListFragment : BaseMvpFragment<ArmyListContract.ArmyListView, ArmyListPresenter>(), ArmyListContract.ArmyListView {

    // The first access also sets rvList's layout manager, so it must happen after the view exists.
    // initView and loadData are the first callers. headerWithEmptyEnable lets the header show
    // together with the empty view. Load more never fires while the rows do not fill the screen.
    private val adapter by lazy {
        NoJoinedArmyListAdapter().apply {
            rvList.layoutManager = LinearLayoutManager(this@NotJoinedArmyListFragment.context)
            this.headerWithEmptyEnable = true
            this.loadMoreModule.isAutoLoadMore = true
            this.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    // This is null if the fragment has no context at first access, and lazy keeps that null for
    // the fragment's life, so every use checks it.
    private val myArmyHeader by lazy {
        context?.let { ArmyJoinView(it) }
    }

    override fun createPresenter() = ArmyListPresenter()

    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }
    // rvList is the synthetic view lookup and is null when no view is present, so the scroll is
    // guarded while the refresh still runs.
    fun refreshData() {
        presenter?.refresh()
        if(rvList!=null){
            rvList.smoothScrollToPosition(0)
        }
    }
    override fun loadData() {
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun onArmyListLoaded(result: BaseBean<ArmyList>?, loadType: Int) {
        // This runs for every outcome so the refresh spinner always stops.
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        // This undoes onRefresh, which turns load more off so paging cannot run alongside a
        // refresh.
        adapter.loadMoreModule.isEnableLoadMore = true
        if (result == null) {
            // 网络错误
            if (adapter.data.isEmpty()) {
                // With no rows, the header is removed so the error or empty view stands alone.
                if(adapter.hasHeaderLayout()&&myArmyHeader!=null){
                    adapter.removeHeaderView(myArmyHeader!!)
                }
                // For load type 2 the error view is shown, and for any other type a plain empty
                // view is shown.
                if (2 == loadType) {
                    adapter.setEmptyView(errorView)
                } else {
                    adapter.setEmptyView(createEmptyView())
                }
            } else {
                // When rows already exist, load type 2 only shows a toast, while other types mark
                // the load-more footer as failed so it can be retried.
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        } else if (result.isSuccess) {
            result.data?.let {
                // The header is attached once, on the first successful response, and is only
                // re-added after a failure removed it.
                if(!adapter.hasHeaderLayout()&&myArmyHeader!=null){
                    adapter.addHeaderView(myArmyHeader!!)
                }
                if (1 == loadType) {
                    // 刷新
                    adapter.setList(it.armyGroupList)
                    // The header's own data is updated only on refresh, not when more rows are
                    // appended.
                    myArmyHeader?.setMyArmyData(it.myArmyGroup)
                } else if (3 == loadType) {
                    // 加载更多
                    adapter.addData(it.armyGroupList)
                }
                val armyGroupList = it.armyGroupList;
                // A page with no groups ends paging. For example, a load more that returns 0
                // groups calls loadMoreEnd, and no further loadMore calls happen.
                if (armyGroupList.isNullOrEmpty()) {
                    // 数据为null，禁用加载更多
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    // 启用加载更多
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        } else {
            // The server answered but not with success, so its message is shown and the list stays
            // as it was.
            ToastUtils.showShort(result.msg)
        }
    }

    override fun initView() {
        rvList.adapter = adapter
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter?.refresh()
            }
        })

        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                EventTracker.onEvent("teamlistapply_click", "军团_申请列表点击")
                // An empty or missing uid counts as logged out.
                if (UserDataStore.getInstance().uid.isNullOrEmpty()) {
                    UserManager.getInstance().toLogin(getActivity())
                } else {
                    // This uses the fragment's typed adapter rather than the star-projected
                    // callback parameter, so the entity's gid is reachable.
                    val entity = this@NotJoinedArmyListFragment.adapter.getItem(position)
                    val bundle = Bundle()
                    bundle.putString(Config.Extra.id, entity.gid)
                    bundle.putString(Config.Extra.toUid, UserDataStore.getInstance().uid)
                    openActivityWithBundle(ArmyDetailActivity::class.java, bundle)
                }
            }

        })
        // 设置加载监听
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadMore()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
