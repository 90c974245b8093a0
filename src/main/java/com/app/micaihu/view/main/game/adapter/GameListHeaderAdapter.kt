/*
 * BaseQuickAdapter for the category cells in the game-center header; each cell shows only the
 * category name.
 */
package com.app.micaihu.view.main.game.adapter

import com.app.micaihu.R
import com.app.micaihu.bean.game.GameCenterList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 游戏中心头部的分类格子
 */
class GameListHeaderAdapter :
    BaseQuickAdapter<GameCenterList.ClassList, BaseViewHolder>(R.layout.item_game_class_header, null) {

    override fun convert(holder: BaseViewHolder, item: GameCenterList.ClassList) {
        // Only the name is bound; no click handling is set here.
        holder.setText(R.id.class_name, item.name)
    }
}
