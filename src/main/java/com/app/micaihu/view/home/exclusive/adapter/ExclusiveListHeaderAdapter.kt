/*
 * Binds each channel into a header item: its name as text, and its pic loaded through
 * loadCircleImage into the icon view.
 */
package com.app.micaihu.view.home.exclusive.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.news.VideoChannel
import com.app.micaihu.view.utils.loadCircleImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 独家列表头部的横向栏目条, 点击进入栏目
 */
class ExclusiveListHeaderAdapter : BaseQuickAdapter<VideoChannel, BaseViewHolder>(R.layout.exclusive_list_header_item) {

    override fun convert(holder: BaseViewHolder, item: VideoChannel) {
        holder.setText(R.id.tvName, item.name)
        holder.getView<ImageView>(R.id.ivIcon).loadCircleImage(item.pic)
    }
}
