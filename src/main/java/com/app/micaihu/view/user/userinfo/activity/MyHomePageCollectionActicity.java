/*
 * A paged list of collected articles built on BaseListActivity, which supplies pageIndex, items,
 * adapter, refreshListView and the state display. loadData sends the uid, or 0 when logged out,
 * together with the current page. On success, it clears items for a refresh or appends for a
 * further page. It creates the adapter on the first data and only notifies it afterwards. It then
 * picks between the empty state, the done state and the no-more-data hint. Item clicks subtract
 * the list's header rows before indexing items.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏: 按页读 my/collectList, 行同新闻列表, 点击打开文章
 */
public class MyHomePageCollectionActicity extends BaseListActivity<NewsEntity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.userinfor_collection));
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // A logged-out viewer is sent as uid 0.
        params.put("uid", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUid() : "0");
        params.put("page", String.valueOf(pageIndex));
        requestGet("http://api.news.example/my/collectList", new TypeToken<DataBean<List<NewsEntity>>>() {
        }.getType(), params, new HttpCallback<DataBean<List<NewsEntity>>>() {
            @Override
            public void onStart() {
                showStateMessage(stateLoading, null);
            }

            @Override
            public void onSuccess(DataBean<List<NewsEntity>> bean) {
                if (!bean.noError()) {
                    // An error reply leaves the current items and adapter as they were.
                    showLoadError(stateError, R.drawable.error_icon, bean.getNnderstoodMsg());
                    return;
                }
                // items can still be null on the first load, and it is created here before the
                // adapter wraps it.
                if (items == null) {
                    items = new ArrayList<>();
                }
                // A refresh replaces the list, while a further page keeps earlier pages and
                // appends.
                if (isRefresh) {
                    items.clear();
                }
                List<NewsEntity> page = bean.getData();
                if (page != null) {
                    items.addAll(page);
                }
                if (adapter == null) {
                    // Built once around items, so later loads only need notifyDataSetChanged on
                    // the same list.
                    adapter = new NewsListAdapter2(items, MyHomePageCollectionActicity.this, "1", "", null, "");
                    refreshListView.setAdapter((NewsListAdapter2) adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // For example, page 1 returning nothing shows the empty-collection state. An empty
                // later page after earlier rows shows done with the no-more-data text. A non-empty
                // page shows done with no message.
                if (items.isEmpty()) {
                    showLoadError(stateError, R.drawable.empty_icon_collect, getString(R.string.pullup_no_data));
                } else {
                    showStateMessage(stateDone, page == null || page.isEmpty() ? getString(R.string.pullup_nomore_data) : null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showLoadError(stateError, R.drawable.error_icon, getString(R.string.neterror_click));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows: with one header, position 1 maps to items index 0.
        // The range check ignores taps on headers and footers.
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (index >= 0 && index < items.size()) {
            ArticleFilter.handleItemClick(items.get(index), this, "1");
        }
    }
}
