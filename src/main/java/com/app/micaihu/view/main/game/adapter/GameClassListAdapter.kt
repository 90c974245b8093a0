/*
 * Binds each GameContent item into an item_game_class row. The download view carries the item as
 * its tag, the logo loads from appIcon with rounded corners, and three text fields show the title,
 * slogan and size.
 */
package com.app.micaihu.view.main.game.adapter

import com.app.micaihu.R
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.custom.components.downandupload.LoadingView
import com.app.micaihu.custom.view.CustomImageView
import com.app.utils.common.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.generic.RoundingParams

class GameClassListAdapter :
    BaseQuickAdapter<GameContent, BaseViewHolder>(R.layout.item_game_class, null) {
    override fun convert(holder: BaseViewHolder, item: GameContent) {

        holder.getView<LoadingView>(R.id.game_download).apply {
            // The tag is replaced on every bind, so a recycled row's download view always refers
            // to the item it currently shows.
            setTag(item)
        }

        holder.getView<CustomImageView>(R.id.game_logo).apply {
            ImageLoader.getInstance().loadImage(this, item.appIcon)
            // Rounding is reapplied on every bind, so a reused hierarchy always ends with a radius
            // of 28.
            hierarchy.apply {
                val roundingParams:RoundingParams =RoundingParams().apply {
                    setCornersRadius(28f)
                }
                setRoundingParams(roundingParams)
            }
        }

        holder.setText(R.id.game_title, item.articleTitle)
        holder.setText(R.id.game_desc, item.slogan)
        holder.setText(R.id.game_size, item.appSize)
    }

}
