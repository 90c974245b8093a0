package com.app.micaihu.view.main.game

import android.os.Bundle
import com.app.base.BaseActivity
import com.app.micaihu.R
import kotlinx.android.synthetic.main.game_detail.*

/**
 * 游戏详情页: 按 parameter1 (游戏的 articleId) 加载该游戏的评论
 */
class GameDetailActivity : BaseActivity() {

    private var articleId: String = ""

    override fun handleExtras(bundle: Bundle) {
        articleId = bundle.getString("parameter1") ?: ""
    }

    override fun initViews() {
        lvComment.startLoad(this, articleId, className)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.game_detail
    }
}
