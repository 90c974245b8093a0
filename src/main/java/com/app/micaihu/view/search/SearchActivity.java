/*
 * Runs keyword searches and lists the results, with an optional hot-game block shown before
 * searching. The result list, the keyboard search action and the search button all lead into
 * search. initData sets up and requests the rank list only when the showSearchGame preference
 * equals 1, and reveals that section only for a non-empty reply. Each search hides the section and
 * refills the shared results list when its reply arrives. The searchSeq counter makes sure only
 * the newest request updates the screen.
 */
package com.app.micaihu.view.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.search.activity.GameCenterActivity;
import com.app.micaihu.view.search.adapter.SearchRankAdapter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

/**
 * 搜索: 按关键词搜文章(news/search), 点击结果打开文章; 开关 showSearchGame 为 1 时, 搜索前显示热门游戏(game/rankList), 更多进游戏中心
 */
public class SearchActivity extends BaseActivity {
    private EditText keywordView;
    private TextView messageView;
    /**
     * Backs the adapter directly. It is cleared and refilled in place, so the adapter keeps the
     * same list instance.
     */
    private final List<NewsEntity> results = new ArrayList<>();
    private NewsListAdapter adapter;
    private View gameSection;
    /**
     * Incremented once per search. Each callback compares its captured copy with it to drop late
     * replies.
     */
    private int searchSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        keywordView = findViewById(R.id.etSearch);
        messageView = findViewById(R.id.tvSearchMessage);
        ListView list = findViewById(R.id.lvSearch);
        adapter = new NewsListAdapter(results, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes results directly, since this ListView adds no header rows.
                NewsEntity entity = results.get(position);
                // The read mark is set and the list redrawn before ArticleFilter handles the tap.
                NewsListAdapter.markRead(entity.getArticleId());
                adapter.notifyDataSetChanged();
                ArticleFilter.handleClick(entity, SearchActivity.this, "1");
            }
        });
        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions lets
                // the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    @Override
    protected void initData() {
        // With the preference unset, the default 0 skips the whole block. gameSection then stays
        // null, and search checks for that.
        if (SPUtils.getInstance().getInt(PrefKeys.showSearchGame, 0) != 1) {
            return;
        }
        gameSection = findViewById(R.id.llSearchGame);
        final SearchRankAdapter rankAdapter = new SearchRankAdapter();
        RecyclerView rankList = findViewById(R.id.rvSearchRank);
        rankList.setLayoutManager(new LinearLayoutManager(this));
        rankList.setAdapter(rankAdapter);
        findViewById(R.id.tvSearchGameMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this, GameCenterActivity.class));
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", "1");
        // Asks for page 1 of type 1. Only a successful, non-empty list changes anything, so errors
        // and empty replies leave the section untouched.
        HttpUtils.request("http://api.service.example/game/rankList", new TypeToken<DataBean<List<GameCenterEntity>>>() {
        }.getType(), "SearchActivity", params, new HttpCallback<DataBean<List<GameCenterEntity>>>() {
            @Override
            public void onSuccess(DataBean<List<GameCenterEntity>> data) {
                if (data.noError() && data.getData() != null && !data.getData().isEmpty()) {
                    rankAdapter.setList(data.getData());
                    gameSection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void search() {
        String keyword = keywordView.getText().toString().trim();
        // Input that is only whitespace counts as empty, and no request is sent.
        if (keyword.isEmpty()) {
            messageView.setText("请输入搜索内容");
            return;
        }
        // Null when the game block was never set up.
        if (gameSection != null) {
            gameSection.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // For example, two quick searches take seq 1 and then 2. If the first reply arrives last,
        // 1 != 2, and it is ignored.
        final int seq = ++searchSeq;
        params.put("page", "1");
        HttpUtils.request("http://api.news-app.example/news/search", new TypeToken<DataBean<List<NewsEntity>>>() {
        }.getType(), "SearchActivity", params, new HttpCallback<DataBean<List<NewsEntity>>>() {
            @Override
            public void onSuccess(DataBean<List<NewsEntity>> data) {
                if (seq != searchSeq) {
                    return;
                }
                // Cleared even when the reply is an error, so a failed search shows an empty list
                // and the not-found message.
                results.clear();
                if (data.noError() && data.getData() != null) {
                    results.addAll(data.getData());
                }
                adapter.notifyDataSetChanged();
                messageView.setText(results.isEmpty() ? "没有找到相关内容" : "");
            }

            @Override
            public void onError(VolleyError error) {
                if (seq != searchSeq) {
                    return;
                }
                // Stale failures are dropped too. A current failure keeps the previous results and
                // only shows the network message.
                messageView.setText(R.string.neterror);
            }
        });
    }
}
