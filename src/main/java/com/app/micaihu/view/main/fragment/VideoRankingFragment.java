/*
 * Lists ranked videos in a lazily loaded list. loadData requests the current page value, then
 * either appends the results or, on refresh, replaces the list with them. VideoRankAdapter is
 * bound to the list on the first data. Tapping a row opens the video detail screen with that
 * entry's article id.
 */
package com.app.micaihu.view.main.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.VideoRankAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoRankEntity;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.baidu.mobstat.StatService;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRankingFragment extends LazyBaseListFragment<VideoRankEntity> {

    private String type;
    /**
     * Cleared together with items on every refresh, including a refresh that returns no data.
     */
    private HashMap<String, String> loadedIds = new HashMap<>();

    private void checkEntries(List<VideoRankEntity> entityList) {
        if (entityList == null || entityList.size() == 0) {
            return;
        }
        for (int i = 0; i < entityList.size(); ++i) {
            if (i >= entityList.size()) {
                break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift adapter positions, so their count is subtracted to index items. For
        // example, with one header, tapping row 3 opens item 2.
        if (listView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= listView.getRefreshableView().getHeaderViewsCount();
        }
        // Out-of-range positions are clamped to the nearest valid index, last or first.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        StatService.onEvent(activity, "055", "视频榜_视频", 1);
        VideoRankEntity videoEntity = items.get(position);
        if (videoEntity == null) {
            return;
        }
        Intent intent = new Intent();
        // The detail screen receives the article id under the "parameter1" key.
        intent.putExtra("parameter1", videoEntity.getArticleId());
        intent.setClass(activity, VideoDetailActivity.class);
        startActivity(intent);
    }


    @Override
    protected void loadData(boolean isRefresh) {
        // 请求参数设置
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");

        // 加载回调
        HttpCallback<DataBean<List<VideoRankEntity>>> httpCallback = new HttpCallback<DataBean<List<VideoRankEntity>>>() {
            @Override
            public void onError(VolleyError error) {
                // 数据请求失败
                showStateMessage(STATE_NORMAL, AppApplication.getInstance().getString(R.string.neterror_click));
            }

            @Override
            public void onStart() {
                // 数据请求开始
                super.onStart();
                // The base class's own onStart runs before the loading state is shown.
                showStateMessage(STATE_LOAD_MORE, null);
            }

            @Override
            public void onSuccess(DataBean<List<VideoRankEntity>> dataBean) {
                // 数据请求成功
                if (dataBean.noError() && dataBean.getData() != null) {
                    List<VideoRankEntity> data = dataBean.getData();
                    if (data.size() > 0) {
                        if (items == null) {
                            items = new ArrayList<VideoRankEntity>();
                        }
                        // A refresh starts from an empty list; otherwise new results are appended
                        // after the loaded ones for paging.
                        if (isRefresh) {
                            items.clear();
                            loadedIds.clear();
                        }

                        checkEntries(data);

                        items.addAll(data);
                        if (adapter == null) {
                            adapter = new VideoRankAdapter(items, getActivity());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // A non-empty page still reports STATE_NO_MORE.
                        showStateMessage(STATE_NO_MORE, null);
                    } else {
                        // An empty refresh result wipes the old list and tells the adapter, so
                        // stale rows do not stay visible.
                        if (isRefresh) {
                            if (items != null) {
                                items.clear();
                                loadedIds.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // With nothing listed, the error state shows the empty icon and no-data
                        // text; otherwise the existing list stays and a no-more-items message is
                        // shown.
                        if (items == null || items.size() == 0) {
                            showErrorState(STATE_ERROR, R.drawable.empty_icon_news, getResources().getString(R.string.pullup_no_data));
                        } else {
                            showStateMessage(STATE_NO_MORE, getString(R.string.homepage_msg_nomoremsg));
                        }
                    }

                } else {
                    // The server reported an error, so its message is shown with STATE_REFRESH.
                    showStateMessage(STATE_REFRESH, dataBean.getNnderstoodMsg());
                }

            }
        };
        // 转换接口数据类型，参数需要与HttpCallback泛型参数一致
        Type clazz = new TypeToken<DataBean<List<VideoRankEntity>>>() {
        }.getType();
        // 执行数据异步请求
        requestData("http://api.app.example/video/rankList", clazz, params, httpCallback);
    }

}
