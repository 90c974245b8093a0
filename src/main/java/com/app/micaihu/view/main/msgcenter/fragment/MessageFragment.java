package com.app.micaihu.view.main.msgcenter.fragment;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseSwipeMenuListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.http.HttpCallback;
import com.app.utils.ChannelUtils;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.army.activity.ArmyMessageListActivity;
import com.app.micaihu.view.main.msgcenter.EditorRecommendActivity;
import com.app.micaihu.view.main.msgcenter.MsgCenterListActivity;
import com.app.micaihu.view.main.msgcenter.MsgNoticeListActivity;
import com.app.micaihu.view.main.msgcenter.adapter.MsgCenterAdapter;
import com.app.micaihu.view.set.AliFeedBackActivity;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansListActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.common.NumberUtils;
import com.app.utils.common.DensityUtils;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.app.utils.swipemenulistview.SwipeMenu;
import com.app.utils.swipemenulistview.SwipeMenuCreator;
import com.app.utils.swipemenulistview.SwipeMenuItem;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.baidu.mobstat.StatService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MessageFragment
 * @Description: 消息tab页面
 */
public class MessageFragment extends BaseSwipeMenuListFragment<MsgCenter> {
    private boolean firstResumeDone = false;

    public List getMessages() {
        return items;
    }

    @Override
    protected void loadData(boolean pullToRefresh) {
        Map<String, String> params = new HashMap<>();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }
        HttpCallback callback = new HttpCallback<DataBean<ArrayList<MsgCenter>>>() {
            @Override
            public void onError(VolleyError error) {
                showStateMessage(STATE_NORMAL, getString(R.string.neterror));
            }

            @Override
            public void onStart() {
                super.onStart();
                if (items == null || items.isEmpty()) {
                    showStateMessage(STATE_LOAD_MORE, null);
                }
            }

            @Override
            public void onSuccess(DataBean<ArrayList<MsgCenter>> bean) {
                if (!bean.noError()) {
                    if (items != null && items.size() > 0) {
                        showStateMessage(STATE_NO_MORE, null);
                    } else {
                        showStateMessage(STATE_REFRESH, bean.getNnderstoodMsg());
                    }
                } else {
                    ArrayList<MsgCenter> datas = bean.getData();
                    if (datas != null && !datas.isEmpty()) {
                        if (items == null) {
                            items = new ArrayList<>();
                        } else {
                            items.clear();
                        }
                        items.addAll(datas);
                        if (ChannelUtils.isRestrictedChannel()) {
                            for (int i = 0; i < items.size(); i++) {
                                if ("虎哥快讯".equals(items.get(i).getName())) {
                                    items.remove(i);
                                    break;
                                }
                            }
                        }
                        removeHiddenItems(items);
                        if (adapter == null) {
                            adapter = new MsgCenterAdapter(items, activity);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showStateMessage(STATE_NO_MORE, null);
                        postUnreadTotal();
                    } else {
                        showStateMessage(STATE_REFRESH, bean.getNnderstoodMsg());
                    }
                }
            }
        };
        HttpUtils.request("http://api.news.example/my/msgPage", new TypeToken<DataBean<ArrayList<MsgCenter>>>() {
        }.getType(), tag4, params, callback);
    }

    // 移除已被用户删除且没有未读消息的条目
    private void removeHiddenItems(@NonNull List<MsgCenter> items) {
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            MsgCenter msgCenter = items.get(i);
            if (msgCenter != null) {
                boolean isVisibleType = AppConfigManager.getInstance().getBoolean(PrefKeys.KEY_MSG_TYPE_VISIBLE + msgCenter.getType(), true);
                if (!isVisibleType && NumberUtils.parseInt(msgCenter.getNum(), 0) <= 0) {
                    items.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag4 = "MessageFragment";
    }

    @Override
    protected void initAdapter() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem responseItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                responseItem.setBackground(R.drawable.swipe_deleteitem_bg);
                responseItem.setWidth(DensityUtils.dip2px(activity, 60));
                responseItem.setIcon(R.drawable.common_delete_icon);
                menu.addMenuItem(responseItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    deleteItem(position);
                }
            }
        });
        listView.setOnSwipeListener(swipeListener);
    }

    private void deleteItem(int position) {
        MsgCenter removeItem = null;
        if (items != null && items.size() > position) {
            removeItem = items.get(position);
            if (removeItem != null) {
                items.remove(position);
                AppConfigManager.getInstance().putBoolean(PrefKeys.KEY_MSG_TYPE_VISIBLE + removeItem.getType(), false);
            }
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    SwipeMenuListView.OnSwipeListener swipeListener = new SwipeMenuListView.OnSwipeListener() {
        @Override
        public void onSwipeEnd(int position) {

        }

        @Override
        public void onMenuStateChanged(boolean opened) {
        }

        @Override
        public void onSwipeStart(int position) {
            updateSwipeMenuState(position);

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView != null && listView.getSwipeMenuLayout() == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        MsgCenter msgCenter = items.get(position);
        if (msgCenter == null) {
            return;
        }
        String type = msgCenter.getType();
        Intent intent = new Intent();
        markRead(position, msgCenter);
        switch (type) {
            case "1":
                StatService.onEvent(activity, "049", "评论我的", 1);
            case "2":
                StatService.onEvent(activity, "049", "@我的", 1);
            case "6":
                StatService.onEvent(activity, "049", "收到的赞", 1);
                // 用户已登录.
                if (UserManager.getInstance().isLogin()) {
                    intent.putExtra("parameter1", type);
                    intent.setClass(activity, MsgCenterListActivity.class);
                } else {
                    UserManager.getInstance().toLogin(activity);
                    return;
                }
                break;
            case "4":
                StatService.onEvent(activity, "049", "我的粉丝", 1);
                // 用户已登录.
                if (UserManager.getInstance().isLogin()) {
                    intent.putExtra("parameter1", false);
                    intent.putExtra("parameter2", UserManager.getInstance().getUserInfo().getUid());
                    intent.setClass(activity, AttentionAndFansListActivity.class);
                } else {
                    UserManager.getInstance().toLogin(activity);
                    return;
                }
                break;
            case "5":
                intent.setClass(activity, AliFeedBackActivity.class);
                StatService.onEvent(activity, "049", "消息反馈", 1);
                break;
            case "3":
                StatService.onEvent(activity, "049", "消息提醒", 1);
                intent.putExtra("parameter1", type);
                intent.setClass(activity, MsgNoticeListActivity.class);
                break;
            case "7":
                StatService.onEvent(activity, "049", "虎哥推荐", 1);
                intent.setClass(activity, EditorRecommendActivity.class);
                break;
            case "9":
                StatService.onEvent(activity, "049", "军团消息", 1);
                intent.setClass(activity, ArmyMessageListActivity.class);
                break;
            case "8":
                StatService.onEvent(activity, "049", "虎妞小店", 1);
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", msgCenter.getJumpUrl());
                intent.putExtra("title", msgCenter.getName());
                break;
            default:
                break;
        }
        intent.putExtra("title_name", msgCenter.getName());
        if (intent.getComponent() != null) {
            activity.startActivityForResult(intent, 1111);
            activity.overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
        }

    }

    private void postUnreadTotal() {
        try {
            int total = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    total += NumberUtils.parseInt(items.get(i).getNum(), 0);
                }
            }
            LiveEventBus.get("flushMsgRed", Integer.class).post(total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResumeDone) {
            firstResumeDone = true;
        } else {
            loadData(true);
        }
    }

    private void markRead(int position, MsgCenter msgCenter) {
        msgCenter.setNum("0");
        items.remove(position);
        items.add(position, msgCenter);
        adapter.notifyDataSetChanged();
        postUnreadTotal();
    }

    private void removeUnsupportedTypes() {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                final MsgCenter msgCenter = items.get(i);
                if (msgCenter != null) {
                    String type = msgCenter.getType();
                    if (!(TextUtils.equals(type, "1") || TextUtils.equals(type, "2") || TextUtils.equals(type, "3")|| TextUtils.equals(type, "5"))) {
                        items.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData(true);
        }
    }

    private void updateSwipeMenuState(int position) {
        listView.setSwipeDisabled(false);
        if (items == null || items.isEmpty()) {
            return;
        }
        if (position <= 0 || position >= items.size()) {
            return;
        }
        MsgCenter msgCenter = items.get(position);
        String type = msgCenter.getType();
        if (TextUtils.equals(type, "3") || TextUtils.equals(type, "5") ||TextUtils.equals(type, "7")) {
            listView.setSwipeDisabled(true);
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        setFooterVisible(false);
        if (placeholderView != null) {
            placeholderView.removeAllViews();
            LinearLayout titleLayout = (LinearLayout) View.inflate(getContext(), R.layout.common_title, null);
            TextView textView = titleLayout.findViewById(R.id.commonTitle);
            textView.setText(AppApplication.getInstance().getString(R.string.message_title));
            placeholderView.addView(titleLayout);
        }
        StatusBarUtils.setStatusBarColor(getActivity(),rootView, R.color.app_theme);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
