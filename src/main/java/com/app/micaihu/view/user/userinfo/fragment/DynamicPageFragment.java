/*
 * Lists a user's comment activity on their homepage, one page at a time. newInstance stores the
 * nav bean and the profile uid, and onViewCreated reads them back and works out whether the viewer
 * owns the profile. It then either shows comments added earlier through addComments or starts
 * loadData(true). loadData requests a page whose type depends on ownership. Its callback runs
 * filterComments, then fills the shared dataList and the lazily created adapter, or sets the
 * empty, error or footer state.
 */
package com.app.micaihu.view.user.userinfo.fragment;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.micaihu.R;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.bean.infor.UserHomePage;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.user.userinfo.adapter.CommentListAdapter;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 该类主要是动态的列表
 * </pre>
 */
public class DynamicPageFragment  extends HeaderViewBaseFragment<MyComment> {
    private  CommentListAdapter adapter;
    private String userId;
    /**
     * Set only in onViewCreated, and stays false for logged-out viewers. It is passed to the
     * adapter when the adapter is created, so it must be set before the first adapter exists.
     */
    private boolean isSelf;
    protected static final String ARG_OBJECT = "object";
    protected static final String ARG_TO_UID = "toUid";
    private UserHomePageNavBean navBean;


    public static DynamicPageFragment newInstance(UserHomePageNavBean object,String toUid) {
        DynamicPageFragment fragment = new DynamicPageFragment();
        Bundle     args     = new Bundle();
        args.putString(ARG_TO_UID,toUid);
        args.putSerializable(ARG_OBJECT, object);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes null entries and comments whose article type has no name in ArticleFilter, working
     * on the given list in place. For [null, c1 with an unknown type, c2], the null goes at i=0
     * and i steps back so c1 is checked next. c1 is then removed, leaving [c2]. Callers ignore the
     * return value and rely on this in-place change. A null argument only gets a new empty list
     * back.
     */
    private List<MyComment> filterComments(List<MyComment> comments){
        if (comments == null){
            comments = new ArrayList<>();
        }
        if (comments.isEmpty()){
            return comments;
        }
        for (int i = 0;i<comments.size();i++){
            if (comments.get(i) == null){
                comments.remove(i);
                i--;
                continue;
            }
            if (TextUtils.isEmpty(ArticleFilter.getArticleTypeName(comments.get(i).getArticleType()))){
                comments.remove(i);
                i--;
                continue;
            }
        }
        return comments;
    }


    /**
     * Filters and appends to dataList without notifying an adapter. onViewCreated shows these rows
     * without a request if they arrive before the view is created.
     */
    public void addComments(List<MyComment> comments) {
        if (comments == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<MyComment>();
        }
        filterComments(comments);
        dataList.addAll(comments);
    }


    @Override
    public void loadData(final boolean isFresh) {
        Map<String, String> params = new HashMap<String, String>();
        // Type "2" is the default. It becomes "1" only when a logged-in viewer is looking at their
        // own profile. Unlike the follow list, a logged-out request sends no uid at all.
        String type = "2";
        if(UserManager.getInstance().isLogin()){
            params.put("uid",UserManager.getInstance().getUserInfo().getUid());
            if (TextUtils.equals(userId,UserManager.getInstance().getUserInfo().getUid())){
                type="1";
            }
        }
        params.put("toUid",userId);
        params.put("page",pageNum+"");
        params.put("type",type);
        HttpCallback<DataBean<UserHomePage>> handler = new HttpCallback<DataBean<UserHomePage>>() {

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onError(VolleyError arg0) {
                // With nothing shown, a failure brings up the full-screen error page. Otherwise
                // pageNum is stepped back so load-more retries the same page.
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
                loading = false;

                if (data.noError() && data.getData() != null) {
                    List<MyComment> comments = data.getData().getCmtList();
                    // Filtering runs after the size check. A page whose comments are all filtered
                    // out still counts as a success, adds nothing, and leaves the footer in the
                    // state for more pages.
                    if (comments.size() > 0) {
                        filterComments(comments);
                        if (dataList == null) {
                            dataList = new ArrayList<MyComment>();
                        }
                        // A refresh replaces the earlier pages, and a load-more appends to them.
                        if (isFresh) {//如果为刷新操作，则移除之前的所哟数据
                            dataList.clear();
                        }
                        dataList.addAll(comments);
                        // The adapter is created once over dataList with the current isSelf. Later
                        // pages only notify it.
                        if (adapter == null) {
                            adapter = new CommentListAdapter(dataList, getActivity(),isSelf);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        setFooterState(1, "");
                    } else { //没有数据
                        // An empty page with no rows shows the empty-dynamic view. With rows
                        // present it only marks the end of paging.
                        if (dataList == null || dataList.isEmpty()) {
                            listView.setEmptyView(loadView);
                            loadView.showEmptyPage(0, AppApplication.getInstance().getString(R.string.my_home_empty_dyanmic));
                            loading = false;
                        } else {
                            setFooterState(2, AppApplication.getInstance().getString(R.string.pullup_nomore_data));
                        }
                    }
                } else {//服务器返回错误
                    // A server error flag or missing data is shown like a network error on the
                    // first page. On later pages it only updates the footer, without stepping
                    // pageNum back.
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

        // 匿名子类保留泛型类型，用于解析返回数据
        HttpUtils.request("http://api.app.example/my/personalHome", new TypeToken<DataBean<UserHomePage>>() {}.getType(), "", params, handler);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        userId  = getArguments().getString(ARG_TO_UID);
        navBean = (UserHomePageNavBean)getArguments().getSerializable(ARG_OBJECT);
        // isSelf compares the viewer's uid with the profile uid. It has to be set before the
        // adapter below is built with it.
        if (UserManager.getInstance().isLogin()){
            isSelf = TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), userId);
        }
        // Comments added earlier through addComments are shown directly. Only an empty list starts
        // the first request.
        if (dataList != null && dataList.size() > 0) {
            if (dataList != null && dataList.size() > 0 && listView != null) {
                if (adapter == null) {
                    adapter = new CommentListAdapter(dataList, getActivity(),isSelf);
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
                setFooterState(3, AppApplication.getInstance().getString(R.string.my_home_empty_dyanmic));
            }
        } else {
            loadData(true);
        }
    }

}
