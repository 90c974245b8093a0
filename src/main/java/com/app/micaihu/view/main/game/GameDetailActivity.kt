/*
 * Reads the game id from the parameter1 extra. initViews starts the comment list with that id, and
 * initData requests game/gameDetail with the same id to fill the title bar, name, slogan and icon.
 * The whole screen therefore depends on handleExtras running before the other two hooks.
 */
package com.app.micaihu.view.main.game

import com.google.gson.reflect.TypeToken
import android.os.Bundle
import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.http.HttpCallback
import com.app.micaihu.utils.HttpUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.game_detail.*
import kotlinx.android.synthetic.main.item_game_list.*

/**
 * 游戏详情页: 按 parameter1 (游戏的 articleId) 加载游戏信息、下载按钮与该游戏的评论
 */
class GameDetailActivity : BaseActivity() {

    private var articleId: String = ""

    override fun handleExtras(bundle: Bundle) {
        // A missing extra becomes an empty string rather than null, so the later calls still get a
        // String.
        articleId = bundle.getString("parameter1") ?: ""
    }

    override fun initViews() {
        lvComment.startLoad(this, articleId, className)
    }

    override fun initData() {
        // The request is tagged with className, and the only query parameter is articleId.
        HttpUtils.get("http://api.service.example/game/gameDetail", object : TypeToken<DataBean<GameCenterEntity>>() {}.type,
            className, hashMapOf("articleId" to articleId), object : HttpCallback<DataBean<GameCenterEntity>>() {
                override fun onSuccess(data: DataBean<GameCenterEntity>) {
                    // A response without data returns here and leaves every view as laid out.
                    val game = data.data ?: return
                    mCommonTitle.setTitle(game.articleTitle)
                    game_title.text = game.articleTitle
                    game_desc.text = game.slogan
                    // Glide.with(view) ties the image load to that view's lifecycle.
                    Glide.with(game_logo).load(game.appIcon).into(game_logo)
                    // 下载按钮以游戏为 tag: 点击下载、显示进度, 下完安装
                    game_download.tag = game
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.game_detail
    }
}
