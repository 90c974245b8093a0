/*
 * Registers a provider for TYPE_GONE rows that binds nothing, so such a row shows only what
 * item_layout_gone defines.
 */
package com.app.micaihu.view.home.original.adapter.providers

import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.view.home.original.adapter.OriginalListAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 全靠的gone的item provider
 */
class GoneItemProvider: BaseItemProvider<NewsEntity>() {
    override val itemViewType: Int
        get() = OriginalListAdapter.TYPE_GONE
    override val layoutId: Int
        get() = R.layout.item_layout_gone

    /**
     * There is no data to bind for this row type.
     */
    override fun convert(helper: BaseViewHolder, item: NewsEntity) {

    }

}
