/*
 * Shows a paged list of the users that one account follows or that follow it, and opens a user's
 * homepage when a row is tapped. newInstance stores the list kind and the account's uid as
 * arguments, and onCreate reads them back and picks the tab title. loadData sends the viewer's
 * uid, the target uid, the kind and the page index to the server. Its callback drops blacklisted
 * users and then replaces or extends the shared items list. An adapter is created once over that
 * list and only notified after that. When the list is empty, isOtherUser chooses which message to
 * show.
 */
package com.app.micaihu.view.user.userinfo.fragment;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.AppDataManager;
import com.app.micaihu.view.user.userinfo.adapter.AttentionAndFansAdapter;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 该类主要是关注和粉丝列表
 * </pre>
 */
public class AttentionAndFansPageFragment extends BaseListFragment<AttentionAndFansBean> implements View.OnClickListener {

    private String type;//1是关注，2是粉丝
    /**
     * The uid whose follow or fan list is shown. It is compared with the logged-in uid to tell the
     * viewer's own list from someone else's.
     */
    private String targetUid;
    protected String tabTitle = "";


    /**
     * The type goes under "parameter1" and the target uid under "parameter2". onCreate reads these
     * keys without a null check, so the fragment has to be built here.
     */
    public static AttentionAndFansPageFragment newInstance(String type,String param2) {
        AttentionAndFansPageFragment fragment = new AttentionAndFansPageFragment();
        Bundle     args     = new Bundle();
        args.putString("parameter1", type);
        args.putString("parameter2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(tabTitle)){
            return "";
        }
        return tabTitle;

    }


    /**
     * The title depends on both the kind and whether the logged-in user owns the list: two titles
     * for the owner, two "TA" variants otherwise. A type other than "1" or "2" leaves tabTitle
     * empty, and getTitle then returns "".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("parameter1");
        targetUid  = getArguments().getString("parameter2");
        if (UserManager.getInstance().isLogin() && TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), targetUid)) {
            if (TextUtils.equals(type,"1")){
                tabTitle="关注";

            }else if (TextUtils.equals(type,"2")){
                tabTitle="粉丝";
            }
        } else {
            if (TextUtils.equals(type,"1")){
                tabTitle="TA的关注";

            }else if (TextUtils.equals(type,"2")){
                tabTitle="TA的粉丝";
            }
        }

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        // Row positions count header views, so the headers are subtracted to get an index into
        // items. With one header, tapping row 2 maps to items[1].
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {//有头部
            positon -= refreshListView.getRefreshableView().getHeaderViewsCount();
        }
        // Out-of-range indexes are clamped, not rejected. With one header, tapping the header
        // gives -1, which becomes 0 and opens the first user.
        if (positon >= items.size()) {
            positon = items.size() - 1;
        } else if (positon < 0) {
            positon = 0;
        }
        AttentionAndFansBean itemVo = items.get(positon);
        if (itemVo == null) {
            return;
        }
        String toUid    = itemVo.getUid();
        MyHomepageDynamicActivity.start(activity,toUid);
    }

    @Override
    protected void loadData(final boolean isFresh) {
        Map<String, String> params = new HashMap<>();
       // Logged-out viewers are sent as uid "0", so the request always carries a uid.
       if (UserManager.getInstance().isLogin()){
           params.put("uid",UserManager.getInstance().getUserInfo().getUid());
       }else {
           params.put("uid","0");
       }
        params.put("toUid",targetUid);
        params.put("type",type);
        // pageIndex is kept by the base class. This method only reads it.
        params.put("page", pageIndex + "");

        HttpCallback<DataBean<List<AttentionAndFansBean>>> handler = new HttpCallback<DataBean<List<AttentionAndFansBean>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showStateMessage(stateNoData,null);
            }

            @Override
            public void onError(VolleyError arg0) {
                showStateMessage(stateRefresh,AppApplication.getInstance().getString(R.string.neterror_click));

            }

            @Override
            public void onSuccess(DataBean<List<AttentionAndFansBean>> data) {
                if (data.noError() && data.getData() != null) {
                    List<AttentionAndFansBean> attenList = data.getData();
                    int               size     = attenList.size();
                    if (size > 0) {
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // Removal is done in place, and --i rechecks the element that shifted into
                        // the freed slot. For [blocked, b], a is removed at i=0, i returns to 0,
                        // and b is then checked. Filtering runs after the size check, so a page
                        // made only of blacklisted users still takes this branch and simply adds
                        // nothing.
                        for (int i = 0; i < attenList.size(); i++) {
                            if (AppDataManager.getInstance().isBlacklisted(attenList.get(i).getUid())) {
                                attenList.remove(attenList.get(i));
                                --i;
                            }
                        }

                        // A refresh replaces the whole list, and a load-more appends to it.
                        if (isFresh) {
                            items.clear();
                        }
                        items.addAll(attenList);
                        // The adapter is bound to the items list on first success. Later pages
                        // only call notifyDataSetChanged, so items must stay the same list object.
                        if (adapter == null) {
                            adapter = new AttentionAndFansAdapter(items,getActivity(),type,isOtherUser());
                            refreshListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showStateMessage(stateDone,null);
                    } else {//没有数据
                        // With nothing returned, a refresh empties the list. If nothing is left,
                        // an empty-state message is picked by kind ("1" or "2") and by
                        // isOtherUser. Otherwise the existing rows stay and a "no more" message is
                        // shown.
                        if (isFresh&&items!=null) {
                            items.clear();
                        }
                        if (items == null || items.size() == 0) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if ("1".equals(type)){
                                if(isOtherUser()){
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_other_noattention));
                                }else {
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_noattention));

                                }
                            }else if ("2".equals(type)){
                                if(isOtherUser()){
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_other_otnofans));

                                }else {
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_nofans));

                                }
                            }
                        } else {
                            showStateMessage(stateDone, getString(R.string.homepage_msg_nomoremsg));

                        }
                    }
                }else {
                    // The server answered with an error flag or no data. The message comes from
                    // the response's getNnderstoodMsg.
                    showStateMessage(stateLoadMore,data.getNnderstoodMsg());
                }
            }
        };


        requestGet("http://api.app.example/my/myAttention", new TypeToken<DataBean<List<AttentionAndFansBean>>>() {
        }.getType(), params, handler);
    }


    /**
     * The exact inverse of the owner check in onCreate. A logged-out viewer always counts as
     * another user.
     */
    private boolean isOtherUser(){
        return !UserManager.getInstance().isLogin() || !TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), targetUid);
    }
}
