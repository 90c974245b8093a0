/*
 * A profile page for the user in parameter1. onCreate reads the uid, inflates the layout and
 * requests the header, and everything else waits for that reply. showHeader stores the reply in
 * info, fills the name, signature and avatar, sets up the follow button, and builds one tab per
 * recognised nav entry in server order. The follow button toggles following through a request
 * whose reply updates info's status and the button text. info is null until the header arrives,
 * and the click handler ignores the button until then.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.CommonFragmentAdapter;
import com.app.micaihu.api.Config;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.bean.infor.UserHomeInfo;
import com.app.micaihu.bean.infor.UserHomePageNavBean;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.network.RequestCallback;
import com.app.micaihu.view.user.userinfo.fragment.DynamicNewsFragment;
import com.app.micaihu.view.user.userinfo.fragment.DynamicPageFragment;
import com.app.micaihu.view.user.userinfo.fragment.DynamicPageTopicFragment;
import com.app.micaihu.view.utils.ImageLoader;
import com.app.utils.common.ToastUtils;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

/**
 * 用户主页, 由 uid (parameter1) 打开 (parameter2 true 时先显示话题页): 头部 (头像, 昵称, 签名, 关注按钮) 和 navList 给的几个标签页
 * (文章 DynamicNewsFragment, 评论 DynamicPageFragment, 话题 DynamicPageTopicFragment)
 */
public class MyHomepageDynamicActivity extends BaseOldActivity implements View.OnClickListener {
    private String toUid;
    /**
     * Set only when the header reply succeeds. showFollow and the follow toggle both read its
     * status.
     */
    private UserHomeInfo info;
    private TextView followView;

    /**
     * Does nothing for a null activity. Only parameter1 is set, so the topic tab is not
     * preselected.
     */
    public static void start(Activity activity, String uid) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyHomepageDynamicActivity.class);
        intent.putExtra(Config.Extra.parameter1, uid);
        activity.startActivity(intent);
    }

    /**
     * Another name for start with the same behaviour.
     */
    public static void launch(Activity activity, String uid) {
        start(activity, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toUid = getIntent().getStringExtra(Config.Extra.parameter1);
        addContentLayout(R.layout.activity_my_homepage);
        followView = findViewById(R.id.tv_homepage_follow);
        followView.setOnClickListener(this);
        loadHeader();
    }

    /**
     * Returns "0" as the viewer's uid when nobody is logged in. Both the header and the follow
     * request send this value.
     */
    private String viewerUid() {
        return UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUid() : "0";
    }

    private void loadHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", viewerUid());
        params.put("toUid", toUid);
        requestGet("http://api.app.example/my/userHome", new TypeToken<DataBean<UserHomeInfo>>() {
        }.getType(), params, new RequestCallback<DataBean<UserHomeInfo>>() {
            @Override
            public void onError(VolleyError error) {
                // A failed header leaves info null, so the follow button stays inert and no tabs
                // are built.
                ToastUtils.show(getResources().getString(R.string.neterror));
            }

            @Override
            public void onSuccess(DataBean<UserHomeInfo> data) {
                if (data.noError() && data.getData() != null) {
                    showHeader(data.getData());
                } else {
                    ToastUtils.show(getResources().getString(R.string.dataerror));
                }
            }
        });
    }

    private void showHeader(UserHomeInfo home) {
        info = home;
        setTitle(home.getNickName());
        ((TextView) findViewById(R.id.tv_homepage_name)).setText(home.getNickName());
        ((TextView) findViewById(R.id.tv_homepage_signature)).setText(home.getSignature());
        ImageLoader.INSTANCE.loadCircleImageWithPlaceholder(findViewById(R.id.iv_homepage_head), home.getHeadPic(), R.drawable.task_head_nologging_nor);
        // 自己的主页不显示关注按钮
        followView.setVisibility(TextUtils.equals(viewerUid(), toUid) ? View.GONE : View.VISIBLE);
        // Must follow the assignment of info above, because it reads the status from it.
        showFollow();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Stays 0 when there is no topic entry, so a topic request in the intent then opens the
        // first tab.
        int topicTab = 0;
        if (home.getNavList() != null) {
            for (UserHomePageNavBean nav : home.getNavList()) {
                // 导航类型: 1 文章, 2 评论, 3 话题
                if ("1".equals(nav.getType())) {
                    fragments.add(DynamicNewsFragment.newInstance(nav, toUid));
                } else if ("2".equals(nav.getType())) {
                    fragments.add(DynamicPageFragment.newInstance(nav, toUid));
                } else if ("3".equals(nav.getType())) {
                    // Records the index the topic fragment is about to take. For example, entries
                    // of types 1 then 3 give topicTab 1. Unknown types skip both lists, so
                    // fragments and titles stay the same length.
                    topicTab = fragments.size();
                    fragments.add(DynamicPageTopicFragment.newInstance(nav, toUid));
                } else {
                    continue;
                }
                titles.add(nav.getName());
            }
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles.toArray(new String[0])));
        // Keeps every tab alive: with 3 tabs the limit is 3. The max keeps the limit at least 1
        // when no tab was built.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        ((SlidingTabLayout) findViewById(R.id.nav_tab)).setViewPager(viewPager);
        // 我的话题 (parameter2 true) 打开话题页
        if (getIntent().getBooleanExtra(Config.Extra.parameter2, false)) {
            viewPager.setCurrentItem(topicTab);
        }
    }

    private void showFollow() {
        // A status of "1" counts as followed. Any other value, including null, shows the follow
        // text.
        boolean followed = TextUtils.equals(info.getStatus(), "1");
        followView.setText(followed ? R.string.homepage_followed : R.string.homepage_follow);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks before the header has loaded, since the toggle direction comes from info.
        if (v.getId() != R.id.tv_homepage_follow || info == null) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(this);
            return;
        }
        // The direction comes from the current status: status "1" sends type 2, and anything else
        // sends type 1.
        final boolean follow = !TextUtils.equals(info.getStatus(), "1");
        Map<String, String> params = new HashMap<>();
        params.put("uid", viewerUid());
        params.put("toUid", toUid);
        //1关注 2取关
        params.put("type", follow ? "1" : "2");
        sendActionRequest("http://api.service.example/my/follow", new TypeToken<DataBean<AttentionStautsBean>>() {
        }.getType(), params, new RequestCallback<DataBean<AttentionStautsBean>>() {
            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(getResources().getString(R.string.neterror));
            }

            @Override
            public void onSuccess(DataBean<AttentionStautsBean> data) {
                if (data.noError() && data.getData() != null) {
                    // The status is taken from the reply rather than flipped locally, so the
                    // button text follows the server.
                    info.setStatus(data.getData().getStatus());
                    showFollow();
                    // The toast follows the requested direction, not the returned status.
                    ToastUtils.show(getResources().getString(follow ? R.string.homepage_attentionsucc : R.string.homepage_attentioncanclesucc));
                } else {
                    ToastUtils.show(getResources().getString(R.string.dataerror));
                }
            }
        });
    }
}
