/*
 * Paged list screen. loadData sends the base class's pageIndex to my/editorRecommend. On success
 * it merges the page into the shared items list, creates the adapter on the first response and
 * only notifies on later ones, then picks one of three states: an empty notice, the end of data,
 * or done.
 */
package com.app.micaihu.view.main.msgcenter;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.view.main.msgcenter.adapter.EditorRecommendAdapter;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 虎哥推荐: 编辑推荐的文章, 按页读 my/editorRecommend; 点击由 EditorRecommendAdapter 打开文章
 */
public class EditorRecommendActivity extends BaseListActivity<NewEditorRmdBean> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the title_name extra; without it, setTitle receives null.
        setTitle(getIntent().getStringExtra("title_name"));
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // pageIndex is owned by the base class, which decides when it advances or resets.
        params.put("page", String.valueOf(pageIndex));
        requestGet("http://api.news.example/my/editorRecommend", new TypeToken<DataBean<List<NewEditorRmdBean>>>() {
        }.getType(), params, new HttpCallback<DataBean<List<NewEditorRmdBean>>>() {
            @Override
            public void onStart() {
                // Every request, first load or next page, first switches the list to its loading
                // state.
                showStateMessage(stateLoading, null);
            }

            @Override
            public void onSuccess(DataBean<List<NewEditorRmdBean>> bean) {
                // A server-side error shows the server's message and leaves the items and adapter
                // as they were.
                if (!bean.noError()) {
                    showLoadError(stateError, R.drawable.error_icon, bean.getNnderstoodMsg());
                    return;
                }
                if (items == null) {
                    // The list is created lazily, so the adapter created below shares this same
                    // instance.
                    items = new ArrayList<>();
                }
                if (isRefresh) {
                    // On refresh the old rows are dropped before the new page is added, so page
                    // one replaces the list instead of extending it.
                    items.clear();
                }
                List<NewEditorRmdBean> page = bean.getData();
                // A null page is treated like an empty one, and nothing is added.
                if (page != null) {
                    items.addAll(page);
                }
                // The first successful response creates the adapter and attaches it; later
                // responses only notify, because the adapter already holds the same list.
                if (adapter == null) {
                    adapter = new EditorRecommendAdapter(items, EditorRecommendActivity.this);
                    refreshListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (items.isEmpty()) {
                    // An empty list after merging shows the empty-news icon and the no-messages
                    // text in the error state.
                    showLoadError(stateError, R.drawable.empty_icon_news, getString(R.string.homepage_msg_nomoremsg));
                } else {
                    // With rows present, an empty or null page means there is no more data. For
                    // example, 20 rows are loaded and page 3 returns [], so the done state shows
                    // the no-more footer; a non-empty page passes null, and no footer text is
                    // shown.
                    showStateMessage(stateDone, page == null || page.isEmpty() ? getString(R.string.pullup_nomore_data) : null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure keeps the current rows and shows the tap-to-retry network
                // message.
                showLoadError(stateError, R.drawable.error_icon, getString(R.string.neterror_click));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
