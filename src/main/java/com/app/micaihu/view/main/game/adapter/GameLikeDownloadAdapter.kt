/*
 * BaseQuickAdapter for the recommended-games grid, starting with no data; each cell shows the
 * game's icon and title.
 */
package com.app.micaihu.view.main.game.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameCenterEntity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的游戏: 猜你喜欢
 */
class GameLikeDownloadAdapter :
    BaseQuickAdapter<GameCenterEntity, BaseViewHolder>(R.layout.item_game_like, null) {

    override fun convert(holder: BaseViewHolder, item: GameCenterEntity) {
        // Glide is bound to the cell view, so a recycled cell does not receive a stale icon.
        Glide.with(holder.itemView).load(item.appIcon).into(holder.getView<ImageView>(R.id.game_logo))
        holder.setText(R.id.game_title, item.articleTitle)
    }
}
