/*
 * Loads a list of videos with a GET request that passes page as "mark", and each successful
 * non-empty reply replaces the whole list. Pull-down refresh resets page and pageIndex to 1 and
 * reloads; pull-up and last-item loading do nothing. showStateMessage turns numeric states into
 * loading-view pages and ends the pull animation after 800 ms. It also tells refreshCallback that
 * the action finished and shows any message in notifyView for 2 seconds.
 * refreshCallback.onPrimaryAction signals that a first-page refresh has started.
 */
package com.app.micaihu.view.main.fragment;

import com.google.gson.reflect.TypeToken;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.VideoListAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.view.main.MainActivity;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.baidu.mobstat.StatService;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment2 extends BaseListFragment<VideoTranslate> {
    /**
     * Sent as the "mark" parameter; it stays 0 until the first pull-down sets it to 1.
     */
    private int page;

    /**
     * Told when a first-page refresh starts (onPrimaryAction) and when loading ends
     * (onSecondaryAction).
     */
    private MainActivity.ActionCallback refreshCallback;

    public void setRefreshCallback(MainActivity.ActionCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void loadData(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("mark", page + "");
        HttpCallback<DataBean<List<VideoTranslate>>> httpCallback = new HttpCallback<DataBean<List<VideoTranslate>>>() {
            @Override
            public void onStart() {
                showStateMessage(2, null);
                // Only a refresh of the first page reports its start to the callback.
                if (isRefresh && page == 1) {
                    if (refreshCallback != null) {
                        refreshCallback.onPrimaryAction();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // 数据请求失败
                showStateMessage(0, AppApplication.getInstance().getString(R.string.neterror));
                if (isRefresh && page == 1) {
                    if (refreshCallback != null) {
                        refreshCallback.onSecondaryAction();
                    }
                }
            }

            @Override
            public void onSuccess(DataBean<List<VideoTranslate>> dataBean) {
                // 数据请求成功
                if (dataBean.noErrorData()) {
                    List<VideoTranslate> newsBeanList = dataBean.getData();
                    // 添加数据到内存中
                    if (newsBeanList != null && newsBeanList.size() > 0) {
                        // Clear followed by addAll replaces the list, so only the latest reply is
                        // shown. The same list object is kept because the adapter holds it.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        items.clear();
                        items.addAll(newsBeanList);
                        // 关联数据与列表
                        if (adapter == null) {
                            adapter = new VideoListAdapter(items, activity);
                            refreshListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showStateMessage(3, "");
                    } else {
                        // An empty reply keeps whatever list is already shown and only shows the
                        // no-data message.
                        showStateMessage(1, getString(R.string.pullup_no_data));
                    }
                } else {
                    // 加载出错
                    showStateMessage(1, dataBean.getNnderstoodMsg());
                }
            }
        };
        Type clazz = new TypeToken<DataBean<List<VideoTranslate>>>() {
        }.getType();
        requestGet("http://api.app.example/video/revisionVideo", clazz, map, httpCallback);
    }

    @Override
    protected void initBottomView() {
        // Removing the last-item listener stops scrolling to the bottom from loading more.
        refreshListView.setOnLastItemVisibleListener(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both counters are reset to 1 so the reload requests the first page and onStart reports
        // it as a first-page refresh.
        page = 1;
        pageIndex = 1;
        loadData(true);
        StatService.onEvent(activity, "066", "视频列表下拉", 1);
    }

    // 0: 请求失败, 1: 无数据或出错, 2: 开始加载, 3: 加载完成
    @Override
    protected void showStateMessage(int action, CharSequence msg) {
        switch (action) {
            case 0:
                // The full-screen error page appears only when nothing is listed; with items
                // present, the old list stays and only the notice text shows.
                if (items == null || items.size() == 0) {
                    loadView.showErrorPage(msg);
                }
                // After 800 ms the pull animation ends and the callback hears that loading
                // finished.
                if (refreshListView != null)
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (null != refreshCallback) {
                                refreshCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                break;
            case 1:
                if (items == null || items.size() == 0) {
                    loadView.showErrorPage(msg);
                }
                if (refreshListView != null)
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (null != refreshCallback) {
                                refreshCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                break;
            case 2:
                // onStart passes a null message, so the loading page shows without any notice
                // text.
                if (items == null || items.size() == 0) {
                    loadView.showLoadingPage(msg);
                }

                break;
            case 3:
                // loadData reaches this state only after filling items, so the content page is
                // shown.
                if (items != null && items.size() > 0) {
                    loadView.showContentPage();
                } else {
                    loadView.showEmptyPage(0, "");
                }
                if (refreshListView != null)
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (null != refreshCallback) {
                                refreshCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                break;
        }

        // A null or empty message, as from states 2 and 3, leaves the notice hidden. For example,
        // the network-error text from onError is shown and then hidden 2000 ms later.
        if (msg != null && !"".equals(msg)) {
            notifyView.setText(msg);
            notifyView.setVisibility(View.VISIBLE);
            // Pending hide tasks are dropped first, so a new message gets its full 2 seconds
            // instead of being hidden by an earlier timer.
            notifyHandler.removeCallbacksAndMessages(null);
            notifyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
