/*
 * Binds Arms.Button items to rows built from the arms_list_item layout, and implements the
 * library's LoadMoreModule so the list can page in more items.
 */
package com.app.micaihu.view.home.arms.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.view.bean.Arms
import com.app.micaihu.view.utils.loadImageWithPlaceholder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArmsListAdapter : BaseQuickAdapter<Arms.Button, BaseViewHolder>(R.layout.arms_list_item),
    LoadMoreModule {
    /**
     * Runs for each bound row and fills the logo, title and description from the item.
     */
    override fun convert(holder: BaseViewHolder, item: Arms.Button) {
        val logo = holder.getView<ImageView>(R.id.iv_logo)
        // A recycled row shows the round default image until the item's logo loads.
        logo.loadImageWithPlaceholder(item.logo, R.mipmap.image_default_round)

        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc,item.desc)
    }
}
