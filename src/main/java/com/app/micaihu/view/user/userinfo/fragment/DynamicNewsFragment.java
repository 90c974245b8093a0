/*
 * Lists news articles for a user's homepage tab, one page at a time, and marks a tapped article as
 * read. newInstance stores the nav bean and the profile uid. onViewCreated reads them back and
 * either shows rows that were added earlier through addNews or starts a fresh loadData. loadData
 * asks the server for the page given by pageNum and the nav bean's type. The callback fills the
 * shared dataList and the lazily created adapter, or sets the empty, error or footer state.
 * pageNum and loading are shared with the base class's paging.
 */
package com.app.micaihu.view.user.userinfo.fragment;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 新闻
 * </pre>
 */
public class DynamicNewsFragment extends HeaderViewBaseFragment<NewsEntity> implements AdapterView.OnItemClickListener{
    private  NewsListAdapter2 adapter;
    private UserHomePageNavBean navBean;
    private String userId;
    protected static final String ARG_OBJECT = "object";
    protected static final String ARG_TO_UID = "toUid";


    public static DynamicNewsFragment newInstance(UserHomePageNavBean object,String toUid) {
        DynamicNewsFragment fragment = new DynamicNewsFragment();
        Bundle     args     = new Bundle();
        args.putString(ARG_TO_UID,toUid);
        args.putSerializable(ARG_OBJECT,object);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a nav bean no request is made. An empty list and adapter are still attached, and the
     * footer shows a no-news text. This also happens if loadData runs before onViewCreated has
     * read the arguments.
     */
    @Override
    public void loadData(final boolean isFresh) {
        if (navBean == null) {
            if (dataList == null) {
                dataList = new ArrayList<NewsEntity>();
            }
            if (adapter == null) {
                adapter = new NewsListAdapter2(dataList, getActivity(),null);
                listView.setAdapter(adapter);
            }
            setFooterState(3, "暂无新闻");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The uid sent is the profile owner's (the toUid argument), not the viewer's.
        params.put("uid", userId);
        params.put("page", pageNum + "");
        params.put("type", navBean.getType());

        HttpCallback<DataBean<UserHomePage>> handler = new HttpCallback<DataBean<UserHomePage>>() {

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onError(VolleyError arg0) {
                // A failure on the first page shows the full-screen error page. On a later page,
                // pageNum is stepped back so the next load-more asks for the same page again.
                if (dataList == null || dataList.isEmpty()) {
                    listView.setEmptyView(loadView);
                    loadView.showErrorPage();
                    loading = false;
                } else {
                    pageNum--;
                    setFooterState(2, null);
                }
            }

            @Override
            public void onSuccess(DataBean<UserHomePage> data) {
                // loading is cleared before any branch so paging can start again after this
                // response.
                loading = false;

                if (data.noError() && data.getData() != null) {
                    List<NewsEntity> news = data.getData().getNewsList();
                    if (news.size() > 0) {
                        if (dataList == null) {
                            dataList = new ArrayList<NewsEntity>();
                        }
                        // A refresh drops the earlier pages before the new page is added.
                        // Otherwise the new page is appended.
                        if (isFresh) {//如果为刷新操作，则移除之前的所哟数据
                            dataList.clear();
                        }
                        dataList.addAll(news);
                        if (adapter == null) {
                            adapter = new NewsListAdapter2(dataList, getActivity(),null);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        setFooterState(1, "");

                    } else { //没有数据
                        // An empty page with no earlier rows shows the empty view. If rows are
                        // already shown, it only means the last page was reached.
                        if (dataList == null || dataList.isEmpty()) {
                            listView.setEmptyView(loadView);
                            loadView.showEmptyPage(0, AppApplication.getInstance().getString(R.string.my_home_empty_news));
                            loading = false;

                        } else {
                            setFooterState(2, AppApplication.getInstance().getString(R.string.pullup_nomore_data));

                        }
                    }
                } else {//服务器返回错误
                    // A server-side error is treated like a network error when nothing is shown
                    // yet. With rows present it only changes the footer, and pageNum is not
                    // stepped back.
                    if (dataList == null || dataList.isEmpty()) {
                        listView.setEmptyView(loadView);
                        loadView.showErrorPage();
                        loading = false;
                    } else {
                        setFooterState(2, AppApplication.getInstance().getString(R.string.pullup_nomore_data));
                    }
                }
            }

        };
        HttpUtils.request("http://api.app.example/my/authorArcList", new TypeToken<DataBean<UserHomePage>>() {

        }.getType(), "", params, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted from the position. A tap on a header then falls below zero
        // and is ignored, while too large an index is clamped to the last article.
        if (listView.getHeaderViewsCount() > 0) {//有头部
            position -= listView.getHeaderViewsCount();
        }
        if (position >= dataList.size()) {
            position = dataList.size() - 1;
        } else if (position < 0) {
            return;
        }
        final NewsEntity itemVo = dataList.get(position);
        // ArticleFilter.openArticle is called first and does the actual opening. The rest of the
        // method only updates how the row looks.
        if (!ArticleFilter.openArticle(itemVo,getActivity(),"1") && itemVo == null){
            return;
        }
        // Disabling the title switches it to the read colour right away. markRead records the
        // article id so the adapter can show it as read again when rows are rebound.
        TextView title = view.findViewById(R.id.item_public_title);
        if (title != null){
            title.setEnabled(false);
        }//把标题颜色设置为已读颜色
        NewsListAdapter2.markRead(itemVo.getArticleId());
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // If the base class has not built its views, nothing is wired and no load starts.
        if (listView == null || footer == null || loadView == null) {
            return;
        }
        listView.setOnItemClickListener(this);
        // Arguments are read here rather than in onCreate, so loadData depends on this method
        // having run.
        navBean = (UserHomePageNavBean) getArguments().getSerializable(ARG_OBJECT);
        userId  = getArguments().getString(ARG_TO_UID);
        // Rows added through addNews before the view existed are shown without a request. Only an
        // empty list starts loadData(true).
        if (dataList != null && dataList.size() > 0) {
            if (dataList != null && dataList.size() > 0 && listView != null) {
                if (adapter == null) {
                    adapter = new NewsListAdapter2(dataList, getActivity(),null);
                    try {
                        listView.setAdapter(adapter);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                setFooterState(1, null);
            } else {
                setFooterState(3, AppApplication.getInstance().getString(R.string.my_home_empty_news));
            }
        } else {
            loadData(true);
        }
    }

    /**
     * Appends only to dataList and does not notify any adapter. The rows appear once onViewCreated
     * binds the adapter or the next load notifies it.
     */
    public void addNews(List<NewsEntity> news) {
        if (news == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<NewsEntity>();
        }
        dataList.addAll(news);
    }
}
