/*
 * Shows a list of entries from the presenter and opens WebActivity with the tapped entry's url and
 * title. initView wires the RecyclerView to the adapter, and loadData asks the presenter to load.
 * The presenter's showArms callback then fills the adapter.
 */
package com.app.micaihu.view.home.arms.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseMvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.home.arms.contract.ArmsContract
import com.app.micaihu.home.arms.presenter.ArmsPresenterImpl
import com.app.micaihu.view.bean.Arms
import com.app.micaihu.view.home.arms.adapter.ArmsListAdapter
import com.app.micaihu.view.user.userinfo.activity.WebActivity

/**
 * 发现: /sys/arms 返回的入口列表, 点击打开对应网页
 */
class ArmsListFragment : BaseMvpFragment<ArmsContract.ArmsView, ArmsPresenterImpl>(),
    ArmsContract.ArmsView {

    /**
     * One adapter instance per fragment, shared by initView, initListener and showArms.
     */
    private val armsAdapter = ArmsListAdapter()

    override fun createPresenter(): ArmsPresenterImpl {
        return ArmsPresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_arms_list
    }

    override fun initView() {
        val rvArms = findCachedView(R.id.rvArms) as RecyclerView
        rvArms.layoutManager = LinearLayoutManager(context)
        rvArms.adapter = armsAdapter
    }

    override fun initListener() {
        armsAdapter.setOnItemClickListener { _, _, position ->
            val item = armsAdapter.getItem(position)
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(Config.Extra.url, item.url)
            intent.putExtra(Config.Extra.title, item.title)
            startActivity(intent)
        }
    }

    override fun loadData() {
        // With no presenter, nothing is loaded.
        presenter?.loadArms()
    }

    override fun showArms(arms: BaseBean<Arms>?, loadType: Int) {
        // Only loadType 1 replaces the list; other load types leave the adapter unchanged, and a
        // null body or buttonList passes null to setList.
        if (loadType == 1) {
            armsAdapter.setList(arms?.data?.buttonList)
        }
    }
}
