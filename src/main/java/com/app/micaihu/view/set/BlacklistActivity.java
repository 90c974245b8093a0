/*
 * Lists the users on the current user's blacklist, paged by pageIndex, and opens a user's homepage
 * when a row is tapped. loadData sends a GET with uid, page and getAll plus the common parameters.
 * Its callback appends each page to the shared items list, creates the adapter on the first
 * non-empty page and only notifies it after that. It maps failures and empty results to the base
 * list's state messages.
 */
package com.app.micaihu.view.set;

import com.google.gson.reflect.TypeToken;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.BlacklistBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.userinfo.adapter.BlacklistAdapter;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 *
 */
public class BlacklistActivity extends BaseListActivity<BlacklistBean> {

    @Override
    protected void initBottomView() {
        super.initBottomView();
        setTitle(getResources().getString(R.string.set_blacklist));
    }

    @Override
    protected void loadData(final boolean refresh) {
        RequestParams params = new RequestParams();
        // Logged-out users are sent as uid "0" instead of leaving the parameter out.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }
        params.put("page", "" + pageIndex);
        params.put("getAll", "0");
        HttpUtils.addCommonParams(params);
        HttpCallback<DataBean<List<BlacklistBean>>> callBack = new HttpCallback<DataBean<List<BlacklistBean>>>() {

            @Override
            public void onStart() {
                super.onStart();
                showStateMessage(stateLoading, null);
            }

            @Override
            public void onError(VolleyError error) {
                showStateMessage(stateRefresh, AppApplication.getInstance().getString(R.string.neterror_click));
            }

            @Override
            public void onSuccess(DataBean<List<BlacklistBean>> response) {
                if (response.noError()) {
                    List<BlacklistBean> ndataList = response.getData();
                    if (ndataList != null) {
                        if (!ndataList.isEmpty()) {
                            if (items == null) {
                                items = new ArrayList<BlacklistBean>();
                            }
                            // A refresh clears the old rows only once a non-empty page has
                            // arrived, so a failed or empty refresh leaves items untouched.
                            if (refresh) {
                                items.clear();
                            }
                            items.addAll(ndataList);
                            // The adapter is built once, on the first non-empty page; later pages
                            // reuse it and only notify the change.
                            if (adapter == null) {
                                adapter= new BlacklistAdapter(items, BlacklistActivity.this);
                                refreshListView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                                showStateMessage(stateDone, null);
                        } else {
                            // A successful response with an empty list shows the empty-blacklist
                            // state; a null list passes through with no state change.
                            showLoadError(stateError, R.drawable.empty_icon_news,
                                    getString(R.string.set_blacklist_empty), null, null);
                        }
                    }
                } else {
                    // A server-side error code shows the response's message with the load-more
                    // state.
                    showStateMessage(stateLoadMore,
                            response.getNnderstoodMsg());
                }
            }
        };

        requestGet("http://api.service.example/my/blackList", new TypeToken<DataBean<List<BlacklistBean>>>() {
        }.getType(), params, callBack);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so they are subtracted, and the index is then
        // clamped into the items range. With one header and three items, a tap at position 5 gives
        // 4, clamped to 2, and position 0 gives -1, clamped to 0.
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        BlacklistBean news = items.get(position);
        if (news == null) {
            return;
        }
        String userId = news.getUid();

        // The top activity, not necessarily this one, is used as the launch context.
        MyHomepageDynamicActivity.launch(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), userId);

    }


}
