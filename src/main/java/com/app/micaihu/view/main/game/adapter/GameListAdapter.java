/*
 * ListView adapter with two row kinds. An entity whose isRankList equals "0" becomes a ranking
 * entry row that opens GameActivity on its RANK page. Any other entity becomes a game row with
 * icon, title, slogan and a LoadingView download button tagged with the entity. A null entry keeps
 * a game-row slot but is drawn invisible.
 */
package com.app.micaihu.view.main.game.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.view.main.game.GameActivity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 游戏中心列表: 游戏行, 以及 isRankList 为 "0" 的排行入口行
 */
public class GameListAdapter extends BaseListAdapter<GameCenterEntity> {

    private static final int TYPE_GAME = 0;
    private static final int TYPE_RANK = 1;

    public GameListAdapter(List<GameCenterEntity> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        GameCenterEntity entity = items.get(position);
        // A null entity falls through to TYPE_GAME and is handled by the null check in the game
        // branch. Writing "0".equals(...) also keeps a null isRankList from throwing.
        return entity != null && "0".equals(entity.getIsRankList()) ? TYPE_RANK : TYPE_GAME;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_RANK) {
            if (convertView == null) {
                // The click listener depends on no position data, so it is attached once, when the
                // row is inflated, and recycled rank rows keep it.
                convertView = inflater.inflate(R.layout.item_game_rank_entry, parent, false);
                // 排行入口: 在游戏页中打开三个页签的排行榜
                convertView.setOnClickListener(v -> v.getContext().startActivity(
                        new Intent(v.getContext(), GameActivity.class).putExtra("parameter1", GameActivity.RANK)));
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_list, parent, false);
        }
        GameCenterEntity entity = items.get(position);
        if (entity == null) {
            // Clearing the tag stops a recycled row from keeping the previous game as its download
            // target.
            convertView.findViewById(R.id.game_download).setTag(null);
            // INVISIBLE rather than GONE keeps the row's height, so the list layout does not
            // shift.
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // A recycled row may have been hidden by the null branch above, so visibility is restored
        // before binding.
        convertView.setVisibility(View.VISIBLE);
        Glide.with(convertView).load(entity.getAppIcon()).into((ImageView) convertView.findViewById(R.id.game_logo));
        ((TextView) convertView.findViewById(R.id.game_title)).setText(entity.getArticleTitle());
        ((TextView) convertView.findViewById(R.id.game_desc)).setText(entity.getSlogan());
        ((LoadingView) convertView.findViewById(R.id.game_download)).setTag(entity);
        return convertView;
    }
}
