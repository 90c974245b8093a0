/*
 * Hosts one fragment in R.id.flContent: the rank page when the "parameter1" extra equals RANK, and
 * the game center for any other value or none.
 */
package com.app.micaihu.view.main.game

import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.view.main.game.fragment.GameCenterFragment
import com.app.micaihu.view.main.game.fragment.GameRankPageFragment

/**
 * 游戏中心主页
 */
class GameActivity : BaseActivity() {

    override fun initViews() {
        // After the activity is recreated, the earlier fragment is restored into the container, so
        // adding again would stack a second one on top.
        if (supportFragmentManager.findFragmentById(R.id.flContent) != null) return
        supportFragmentManager.beginTransaction().add(R.id.flContent,
                if (RANK == intent.getStringExtra("parameter1")) GameRankPageFragment() else GameCenterFragment())
                .commitAllowingStateLoss()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.game_activity_list
    }

    companion object {
        /** parameter1: 打开排行榜 (GameRankPageFragment) 而非游戏中心 */
        const val RANK = "rank"
    }
}
