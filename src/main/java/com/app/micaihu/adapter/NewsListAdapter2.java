/*
 * Adds two special row types to the news list, chosen by article type: a divider row, and a rank
 * row built from a game list and a rank name. Both are inflated fresh on every call. Every other
 * row goes to the parent's getItemView, which checks recycled views itself. addReadArticle writes
 * to the same shared read set as the parent.
 */
package com.app.micaihu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.news.NewsEntity;

import java.util.List;

/**
 * 频道新闻列表: 普通行之外还有排行榜行(类型 28, 显示 rankName 和榜上游戏)和
 * "上次看到这里"行(类型 100, 点击刷新)
 */
public class NewsListAdapter2 extends NewsListAdapter {
    private List<GameCenterEntity> rankList;
    private final String rankName;

    public NewsListAdapter2(List<NewsEntity> items, Activity activity, String listType, String channelName,
                            List<GameCenterEntity> rankList, String rankName) {
        super(items, activity);
        this.rankList = rankList;
        this.rankName = rankName;
    }

    public NewsListAdapter2(List<NewsEntity> items, Activity activity, String listType) {
        this(items, activity, listType, "", null, "");
    }

    /**
     * Only the reference changes; the new list shows the next time a rank row is built.
     */
    public void updateRankList(List<GameCenterEntity> rankList) {
        this.rankList = rankList;
    }

    public static void addReadArticle(String articleId) {
        markRead(articleId);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        NewsEntity entity = (NewsEntity) getItem(position);
        if ("100".equals(entity.getArticleType())) {
            // convertView is ignored for these rows, so they are never taken from recycled views.
            return inflater.inflate(R.layout.news_list_divider_item, parent, false);
        }
        if ("28".equals(entity.getArticleType())) {
            View view = inflater.inflate(R.layout.news_list_rank_item, parent, false);
            ((TextView) view.findViewById(R.id.tv_rank_name)).setText(rankName);
            StringBuilder games = new StringBuilder();
            if (rankList != null) {
                for (int i = 0; i < rankList.size(); i++) {
                    // Games are numbered from 1, one per line, e.g. "1. A\n2. B"; trim drops the
                    // last newline, and a null list leaves the text empty.
                    games.append(i + 1).append(". ").append(rankList.get(i).getArticleTitle()).append('\n');
                }
            }
            ((TextView) view.findViewById(R.id.tv_rank_games)).setText(games.toString().trim());
            return view;
        }
        return super.getItemView(position, convertView, parent);
    }
}
