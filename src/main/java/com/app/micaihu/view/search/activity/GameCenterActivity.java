/*
 * Hosts the game center screen: it sets the shared content layout and title, then puts one
 * GameCenterFragment into R.id.flContent under a fixed tag.
 */
package com.app.micaihu.view.search.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.view.main.game.fragment.GameCenterFragment;

public class GameCenterActivity extends BaseOldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.search_game_center);
        setTitle("游戏中心");

        // When the activity is recreated, the fragment manager restores the tagged fragment, so
        // adding another one here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentByTag("gameCenterFragment") != null) {
            return;
        }

        GameCenterFragment gameCenterFragment = new GameCenterFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.flContent, gameCenterFragment, "gameCenterFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }


}
