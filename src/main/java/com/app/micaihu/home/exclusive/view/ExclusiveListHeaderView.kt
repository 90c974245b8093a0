/*
 * Shows a horizontal row of video channels as a list header and opens the video screen for a
 * tapped channel. The adapter is built lazily on first use, and that first use also sets up the
 * RecyclerView's layout manager and adapter. initListener and setListData both go through this
 * lazy property, so whichever runs first attaches the adapter. A tap reads the channel at the
 * clicked position and passes its id to VideoShowActivity.
 */
package com.app.micaihu.home.exclusive.view

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseLayoutView
import com.app.micaihu.R
import com.app.micaihu.bean.news.VideoChannel
import com.app.micaihu.view.home.exclusive.adapter.ExclusiveListHeaderAdapter
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.VideoShowActivity
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter

@SuppressLint("ViewConstructor")
class ExclusiveListHeaderView : BaseLayoutView(ActivityUtils.getTopActivity()) {

    private val exclusiveListAdapter by lazy {
        val adapter =
            ExclusiveListHeaderAdapter()
        val layoutManager: LinearLayoutManager =
            WrapContentLinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        findViewById<RecyclerView>(R.id.rvHeader).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvHeader).adapter = adapter

        adapter
    }

    override fun initListener() {
        exclusiveListAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val data: VideoChannel = exclusiveListAdapter.getItem(i)
            val intent = Intent(
                context,
                VideoShowActivity::class.java
            )
            intent.putExtra("parameter1", data.id)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initView() {
    }

    fun setListData(list: List<VideoChannel>) {
        // The list is copied into a new mutable list, so later changes to the caller's list do not
        // reach the adapter.
        exclusiveListAdapter.setNewInstance(list.toMutableList())
    }

    override fun getLayoutId(): Int {
        return R.layout.exclusive_list_header
    }
}
