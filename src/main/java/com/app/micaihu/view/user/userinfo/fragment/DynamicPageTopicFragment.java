/*
 * Shows one user's topic comments as a paged list on their home page. newInstance packs the target
 * uid and nav bean into the arguments. onViewCreated reads them, works out whether the viewer is
 * that user, and then either rebinds comments already kept in dataList or calls loadData(true).
 * Each response goes through filterInvalid, which drops null entries and entries whose article
 * type has no name; dataList is then cleared on refresh and appended to, and the adapter is
 * created when the first data arrives. pageNum and the loading flag are shared with the base
 * class, which asks for further pages on scroll.
 */
package com.app.micaihu.view.user.userinfo.fragment;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.micaihu.R;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.network.RequestCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.user.userinfo.adapter.CommentListAdapter2;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicPageTopicFragment extends HeaderViewBaseFragment<MyComment> {
    protected static final String KEY_UID = "toUid";
    protected static final String KEY_OBJECT = "object";
    private String uid;
    private UserHomePageNavBean navBean;
    private CommentListAdapter2 adapter;
    /**
     * Chooses whether the adapter is built in owner mode; it stays false when nobody is logged in.
     */
    private boolean isSelf = false;

    public static DynamicPageTopicFragment newInstance(UserHomePageNavBean navBean, String uid) {
        DynamicPageTopicFragment fragment = new DynamicPageTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        bundle.putSerializable(KEY_OBJECT, navBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes entries in place and returns the same list, or a new empty list for null input. The
     * index only moves past kept items, because remove shifts the next item into slot i: for
     * [null, a, b] where a's type has no name, i stays 0 twice and the result is [b].
     */
    private List<MyComment> filterInvalid(List<MyComment> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.isEmpty()) {
            return list;
        }
        int i = 0;
        while (i < list.size()) {
            if (list.get(i) == null) {
                list.remove(i);
            } else if (TextUtils.isEmpty(ArticleFilter.getTypeName(list.get(i).getArticleType()))) {
                list.remove(i);
            } else {
                i++;
            }
        }
        return list;
    }

    /**
     * Appends filtered comments to dataList without touching the adapter, so the caller must
     * refresh the list to show them; null input is ignored.
     */
    public void addComments(List<MyComment> comments) {
        if (comments == null) return;
        if (dataList==null) dataList=new ArrayList<>();
        comments = filterInvalid(comments);
        dataList.addAll(comments);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // pageNum is 1 on the first load and is raised by loadNextPage before each further
        // request.
        map.put("page", pageNum + "");
        RequestCallback callback = new RequestCallback<DataBean<UserHomePage>>() {

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onError(VolleyError error) {
                // With nothing on screen yet, the whole list is replaced by the error page, and a
                // click there reloads from scratch.
                if (dataList == null || dataList.isEmpty()) {
                    listView.setEmptyView(loadView);
                    loadView.showErrorPage();
                    loading = false;
                } else {
                    // The failed page is asked for again by the next scroll to the bottom.
                    pageNum--;
                    setFooterState(2, null);
                }
            }

            @Override
            public void onSuccess(DataBean<UserHomePage> userHomePageDataBean) {
                loading = false;
                // A response without data or without a comment list is treated like an error: the
                // error page when nothing is shown, otherwise a no-more-data footer.
                if (userHomePageDataBean.noError() && userHomePageDataBean.getData() != null && userHomePageDataBean.getData().getCmtList() != null) {
                    List<MyComment> cmtLists = userHomePageDataBean.getData().getCmtList();
                    if (cmtLists.size() > 0) {
                        cmtLists = filterInvalid(cmtLists);//过滤
                        if (dataList == null) dataList = new ArrayList<>();
                        // The list is cleared only after a non-empty page arrives, so old items
                        // stay on screen if a refresh returns nothing.
                        if (isRefresh) dataList.clear();  //清除数据源
                        dataList.addAll(cmtLists);  //刷新数据源
                        if (adapter == null) {
                            // The adapter holds dataList itself, so later addAll calls plus
                            // notifyDataSetChanged are enough to show new items.
                            adapter = new CommentListAdapter2(dataList, getActivity(), isSelf);
                            listView.setAdapter(adapter);  //第一次加载数据，设置
                        } else adapter.notifyDataSetChanged(); //通知适配器改变
                        // Marking the footer complete also clears loading, so the next scroll to
                        // the bottom can fetch another page.
                        setFooterState(1, "");  //设置FOOTER状态

                    } else if (dataList == null || dataList.isEmpty()) {
                        // An empty first page shows the empty-topic text; an empty later page
                        // instead sets the footer to no more data.
                        listView.setEmptyView(loadView);
                        loadView.showEmptyPage(0, AppApplication.getInstance().getString(R.string.my_home_empty_topic));
                        loading = false;
                    } else {
                        setFooterState(2, AppApplication.getInstance().getString(R.string.pullup_nomore_data));
                    }

                } else {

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
        HttpUtils.request("http://api.app-server.example/my/topicDynamic", new TypeToken<DataBean<UserHomePage>>() {
        }.getType(), "", map, callback);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments set by newInstance; a fragment created any other way has none to
        // read.
        uid = getArguments().getString(KEY_UID);
        navBean = (UserHomePageNavBean) getArguments().getSerializable(KEY_OBJECT);

        if (UserManager.getInstance().isLogin()) {
            isSelf = TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), uid);
        }
        // dataList outlives the view, so when the view is rebuilt the kept comments are shown
        // again instead of being fetched again.
        if (null != dataList && dataList.size() > 0) {
            if (null != dataList && dataList.size() > 0 && listView != null) {
                if (adapter == null) {
                    adapter = new CommentListAdapter2(dataList, getActivity(), isSelf);
                    try {
                        listView.setAdapter(adapter);
                    } catch (NullPointerException e) {

                        e.printStackTrace();
                    }
                } else {
                    // The new ListView has no adapter yet, so the existing adapter is attached
                    // again before notifying it.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged(); //通知适配器改变
                }
                setFooterState(1, null);
            } else {
                setFooterState(3, AppApplication.getInstance().getString(R.string.my_home_empty_topic));
            }

        } else {
            loadData(true);
        }
    }

}
