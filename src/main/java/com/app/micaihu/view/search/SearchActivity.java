package com.app.micaihu.view.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import h.a.a.u;

/**
 * 搜索: 按关键词搜文章(news/search), 点击结果打开文章
 */
public class SearchActivity extends BaseActivity {
    private EditText keywordView;
    private TextView messageView;
    private final List<NewsEntity> results = new ArrayList<>();
    private NewsListAdapter adapter;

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
                NewsEntity entity = results.get(position);
                NewsListAdapter.markRead(entity.getArticleId());
                adapter.notifyDataSetChanged();
                ArticleFilter.handleClick(entity, SearchActivity.this, "1");
            }
        });
        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
    }

    private void search() {
        String keyword = keywordView.getText().toString().trim();
        if (keyword.isEmpty()) {
            messageView.setText("请输入搜索内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", "1");
        HttpUtils.request("http://api.news-app.example/news/search", new TypeToken<DataBean<List<NewsEntity>>>() {
        }.getType(), "SearchActivity", params, new HttpCallback<DataBean<List<NewsEntity>>>() {
            @Override
            public void onSuccess(DataBean<List<NewsEntity>> data) {
                results.clear();
                if (data.noError() && data.getData() != null) {
                    results.addAll(data.getData());
                }
                adapter.notifyDataSetChanged();
                messageView.setText(results.isEmpty() ? "没有找到相关内容" : "");
            }

            @Override
            public void onError(u error) {
                messageView.setText(R.string.neterror);
            }
        });
    }
}
