/*
 * Shows a paged hot news list. loadData requests the news list endpoint with type 7 and the base
 * class page number, then fills the shared items list and adapter. onItemClick passes a tapped
 * entry to ArticleFilter and greys its title to mark it read. The base lazy list class supplies
 * listView, items, adapter, page and the state messages used here.
 */
package com.app.micaihu.view.main.fragment;

import com.google.gson.reflect.TypeToken;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.http.HttpCallback;
import com.baidu.mobstat.StatService;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表fragment
 */
public class HotNewsFragment extends LazyBaseListFragment<NewsEntity> {
    /**
     * Sent as the type parameter on every request.
     */
    private String newsType = "7";

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Click positions count header rows, so the headers are subtracted and the result is
        // clamped into range. With one header, position 1 becomes index 0, and a tap past the end
        // maps to the last item.
        if (listView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= listView.getRefreshableView().getHeaderViewsCount();
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        StatService.onEvent(activity, "055", "内容榜_文章", 1);
        NewsEntity newsEntity = items.get(position);
        if (!ArticleFilter.handleClick(newsEntity, activity, "1") && newsEntity == null) {
            return;
        }
        // 标题置灰表示已读
        TextView tvTitle = itemView.findViewById(R.id.item_public_title);
        if (tvTitle != null) {
            tvTitle.setEnabled(false);
        }
        NewsListAdapter2.addReadArticle(newsEntity.getArticleId());
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "" + newsType);
        params.put("page", "" + page);
        params.put("mark", " 0");
        HttpCallback<DataBean<NewsList>> callBack = new HttpCallback<DataBean<NewsList>>() {
            @Override
            public void onStart() {
                showStateMessage(STATE_LOAD_MORE, null);
            }

            @Override
            public void onSuccess(DataBean<NewsList> data) {
                if (data.noErrorData()) {
                    List<NewsEntity> list = data.getData().getNewsList();
                    if (list != null && list.size() > 0) {
                        if (items == null) {
                            items = new ArrayList<NewsEntity>();
                        }
                        // A refresh replaces the list and a later page appends to it. The adapter
                        // is created on the first non-empty page and is only notified after that.
                        if (isRefresh) {
                            items.clear();
                        }
                        items.addAll(list);
                        if (null == adapter) {
                            adapter = new NewsListAdapter(items, getActivity());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showStateMessage(STATE_NO_MORE, null);
                    } else {
                        // An empty reply on refresh clears the list. The no-more message shows if
                        // items remain; otherwise the empty-news error state is shown.
                        if (isRefresh && items != null) {
                            items.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (items != null && items.size() != 0) {
                            showStateMessage(STATE_NO_MORE, getString(R.string.homepage_msg_nomoremsg));
                        } else {
                            showErrorState(STATE_ERROR, R.drawable.empty_icon_news, getResources().getString(R.string.pullup_no_data));
                        }
                    }
                } else {
                    // A failed server reply shows its message with the refresh state, while a
                    // network error shows the generic network message.
                    showStateMessage(STATE_REFRESH, data.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showStateMessage(STATE_NORMAL, AppApplication.getInstance().getString(R.string.neterror));
            }
        };
        requestData("http://api.example/news/newsList", new TypeToken<DataBean<NewsList>>() {
        }.getType(), params, callBack);
    }
}
