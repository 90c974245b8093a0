package com.app.micaihu.view.main.game

import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.view.main.game.fragment.GameCenterFragment

/**
 * 游戏中心主页
 */
class GameActivity : BaseActivity() {

    override fun initViews() {
        // commitAllowingStateLoss lets the commit go through without throwing even if the
        // activity's state has already been saved.
        supportFragmentManager.beginTransaction().add(R.id.flContent, GameCenterFragment())
                .commitAllowingStateLoss()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.game_activity_list
    }

}
