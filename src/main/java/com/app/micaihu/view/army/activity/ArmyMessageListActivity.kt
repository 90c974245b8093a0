/*
 * Shows the army message list, loads it page by page through the presenter, and lets the user
 * agree to or reject each entry. Pull-to-refresh and load-more both call the presenter, and its
 * results come back in onMessagesLoaded, where the load type decides whether the list is replaced
 * or extended. A click on a row button records the row and the chosen status in shared fields,
 * then sends the action. onMessageActionResult later reads those fields to update that one row, so
 * they always describe the most recent click.
 */
package com.app.micaihu.view.army.activity

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.view.View
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyMessageContract
import com.app.micaihu.army.presenter.ArmyMessagePresenter
import com.app.micaihu.view.army.adapter.ArmyMessageListAdapter
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.army_message_list_activity.*

class ArmyMessageListActivity : BaseMvpActivity<ArmyMessageContract.ArmyMessageView, ArmyMessagePresenter>(),
    ArmyMessageContract.ArmyMessageView {

    // Status sent with the most recent action: 1 for agree, 2 for reject. It is written to the row
    // once the server reports success.
    private var status = 0
    // Adapter index of the row clicked most recently. onMessageActionResult refreshes only this
    // row.
    private var position = 0

    // The first access to this property also installs the layout manager and attaches the adapter
    // to rvList, so the list is wired up wherever the adapter is first used.
    private val adapter by lazy {
        ArmyMessageListAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@ArmyMessageListActivity.context)
            rvList.adapter = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.army_message_list_activity
    }

    override fun initViews() {
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        presenter?.refresh()
    }

    override fun initData() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.refresh()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                presenter?.loadMore()
            }

        })
        // Only these four child views report clicks to the listener below.
        adapter.addChildClickViewIds(R.id.tvReject,R.id.tvAgree,R.id.tvInviteReject,R.id.tvInviteAgree)
        adapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The request and invite buttons differ only in whose uid is sent: tvReject and
                // tvAgree send the message's to_uid, while the invite buttons send the current
                // user's uid.
                val message = this@ArmyMessageListActivity.adapter.getItem(i) as ArmyMessage
                position = i
                when(view.id){
                    R.id.tvReject->{
                        status = 2
                        presenter?.sendMessage(message.gid,message.to_uid,status)
                    }
                    R.id.tvAgree->{
                        status = 1
                        presenter?.sendMessage(message.gid,message.to_uid,status)
                    }
                    R.id.tvInviteReject->{
                        status = 2
                        presenter?.sendMessage(message.gid,UserDataStore.getInstance().uid,status)
                    }
                    R.id.tvInviteAgree->{
                        status = 1
                        presenter?.sendMessage(message.gid,UserDataStore.getInstance().uid,status)
                    }
                }
            }

        })
    }

    override fun createPresenter(): ArmyMessagePresenter {
        return ArmyMessagePresenter()
    }

    // A null result means the request failed and the row is left unchanged. Otherwise the server
    // message is shown whether or not the action succeeded.
    override fun onMessageActionResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess) {
            // Copies the remembered status into the remembered row, so the row redraws as agreed
            // or rejected without reloading the list.
            adapter.getItem(position).status = status
            adapter.notifyItemChanged(position)
        }
        ToastUtils.showShort(result.msg)
    }

    // loadType 1 replaces the list, 3 appends a page, and 2 is handled only in the failure branch.
    // finishRefresh runs first so the refresh spinner stops on every outcome.
    override fun onMessagesLoaded(result: BaseBean<List<ArmyMessage>>?, loadType: Int) {
        refreshLayout.finishRefresh(Config.REFRESH_DELAY)
        if (result == null) {
            // On failure with rows already shown, the existing rows are kept. Type 2 shows a toast
            // and other types end load-more as failed. With an empty list, type 2 shows the error
            // view and others show the empty view.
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
            return
        }


        if (result.isSuccess) {
            result.data?.run {
                if (1 == loadType) {
                    adapter.setList(this)
                } else if (3 == loadType) {
                    adapter.addData(this)
                }
                // An empty page ends paging: for example, a load-more that returns 0 items marks
                // no more data, so auto load-more stops firing.
                if (this.isEmpty()) {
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
