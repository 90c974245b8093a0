/*
 * BaseQuickAdapter that binds local download records to item_game_download rows, starting with no
 * data. Each row shows the logo, name, description and size, and the record is attached to the
 * row's download button.
 */
package com.app.micaihu.view.main.game.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameDownloadEntity
import com.app.micaihu.custom.components.downandupload.LoadingView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的游戏: 本地下载记录
 */
class GameDownloadAdapter :
    BaseQuickAdapter<GameDownloadEntity, BaseViewHolder>(R.layout.item_game_download, null) {

    override fun convert(holder: BaseViewHolder, item: GameDownloadEntity) {
        // Glide.with(itemView) ties the icon load to the row view, so a load in flight is cleared
        // when the view is recycled.
        Glide.with(holder.itemView).load(item.logo).into(holder.getView<ImageView>(R.id.game_logo))
        holder.setText(R.id.game_title, item.name)
        holder.setText(R.id.game_desc, item.describe)
        holder.setText(R.id.game_size, item.appSize)
        // 下载按钮按记录续传或安装
        holder.getView<LoadingView>(R.id.game_download).tag = item
    }
}
