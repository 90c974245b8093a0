/*
 * Hosts the home screen's top bar and a tab pager of channel pages. initView picks a channel list
 * from a restricted-channel preference, cached JSON or the channel endpoint. setupTabs turns each
 * channel into a typed page fragment kept in the fragments list, whose index matches the pager
 * position. The bar shows the user head, task dot, search box and game entry, and these are
 * refreshed on resume, on becoming visible and after a login event. MainActivity drives
 * refreshCurrentTab, resetRefreshIcon and the action callbacks to animate its refresh icon and
 * scroll or reload the current page. initView must run before initListener, which wires listeners
 * onto the views initView found.
 */
package com.app.micaihu.view.main.fragment;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.app.base.BaseFragment;
import com.app.micaihu.R;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.Channel;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.ArticleOpener;
import com.app.micaihu.manager.ChannelCache;
import com.app.micaihu.manager.SettingsManager;
import com.app.micaihu.manager.UserManager;
import com.app.utils.ChannelUtils;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.utils.GlideImageLoader;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.videoplayer.VideoPlayerCallbacks;
import com.app.micaihu.view.home.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.view.home.focusnews.fragment.FocusNewsListFragment;
import com.app.micaihu.view.home.knowledge.fragment.KnowledgeListFragment;
import com.app.micaihu.view.home.original.fragment.OriginalVideoListFragment;
import com.app.micaihu.view.home.questions.fragment.QuestionsListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.adapter.TabLayoutViewPageAdapter;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.main.game.fragment.GameCenterFragment;
import com.app.micaihu.view.search.SearchActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.micaihu.view.utils.DialogUtils;
import com.app.utils.date.DateUtils;
import com.app.utils.userdata.UserDataStore;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

/**
 * 类描述: 首页的主fragment(新闻,视频,小游戏的父Fragment)
 */
public class HomeFragment extends BaseFragment implements MainActivity.ActionCallback, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Host activity captured in onAttach and used as the context for starting the profile page and
     * the login flow from onClick.
     */
    private Activity activity;
    /**
     * Pages in pager order: index i is the fragment shown at pager item i, so getCurrentFragment
     * and refreshCurrentTab index it with getCurrentItem.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stat parameters sent with the nav_top event. The map is replaced only when a selected tab's
     * title matches a known name, so an unmatched title resends the previous map.
     */
    private HashMap<String, Object> navParams = new HashMap<>(); // 顶部导航统计参数
    /**
     * Placeholder pages created for channels that carry a csj column; each one is given its own
     * pager index when built.
     */
    private List<EmptyFragment> emptyFragments = new ArrayList<>(); // 占位fragment
    /**
     * True when setupTabs has built at least one placeholder page.
     */
    private boolean hasEmptyTabs; // 是否存在占位fragment
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView userHeadIcon, rotateIcon;
    private FrameLayout taskBtn;
    private LinearLayout searchLayout;
    private TextView searchKeyText;
    /**
     * Loaded once on the first refresh and reused afterwards; its end listener reads the
     * rotateIcon field, so it resets whichever icon was passed in last.
     */
    private Animation rotateAnim;
    /**
     * Read from the isGameShow preference in initView; it decides the game tab, the game entry and
     * its dot, and the index-to-name mapping in reportTabSwitch.
     */
    private boolean gameEnabled;
    private FrameLayout gameLayout;
    private View gameDotView;
    private View taskDotView;

    /**
     * Assumes at least one page exists, since get on an empty list throws; callers check
     * fragments.isEmpty or go through isCurrentWebFragment first.
     */
    private Fragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    /**
     * 根据频道列表创建页签及对应的fragment
     *
     * @param channels 频道列表
     */
    private void setupTabs(List<Channel> channels) {
        // Old pages are cleared first, so a second call replaces the page list rather than
        // appending to it.
        fragments.clear();
        List<String> titles = new ArrayList<>();
        for (Channel channel : channels) {
            if (Config.ChannelType.isGameKey.equals(channel.getType())) { // 游戏
                // With the game switch off, the game channel gets neither a page nor a title,
                // which shifts every later page down by one index.
                if (gameEnabled) {
                    GameCenterFragment centerFragment = new GameCenterFragment();
                    centerFragment.setPullCallback(HomeFragment.this);
                    fragments.add(centerFragment);
                    titles.add(channel.getTitle());
                    tabLayout.addTab(tabLayout.newTab());
                }
            } else if (Config.ChannelType.isVideoGameKey.equals(channel.getType())) { // 知识
                KnowledgeListFragment knowledgeListFragment = new KnowledgeListFragment();
                knowledgeListFragment.setRefreshingListener(HomeFragment.this);
                fragments.add(knowledgeListFragment);
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            } else if (Config.ChannelType.isQuestionKey.equals(channel.getType())) { // 问答
                QuestionsListFragment questionsListFragment = new QuestionsListFragment();
                questionsListFragment.setRefreshingListener(HomeFragment.this);
                fragments.add(questionsListFragment);
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            } else if (Config.ChannelType.isVideoKey.equals(channel.getType())) { // 原创
                OriginalVideoListFragment listFragment = new OriginalVideoListFragment();
                listFragment.setRefreshingListener(HomeFragment.this);
                fragments.add(listFragment);
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            } else if (Config.ChannelType.isExclusivesKey.equals(channel.getType())) { // 独家
                ExclusiveListFragment fragmentNews = new ExclusiveListFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Config.Extra.id, channel.getId());
                fragmentNews.setArguments(bundle);
                fragmentNews.setRefreshingListener(HomeFragment.this);
                fragments.add(fragmentNews);
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            } else if (Config.ChannelType.isFocusNewsKey.equals(channel.getType())) { // 焦点
                FocusNewsListFragment focusNewsListFragment = new FocusNewsListFragment();
                focusNewsListFragment.setRefreshingListener(HomeFragment.this);
                fragments.add(focusNewsListFragment);
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            } else if (Config.ChannelType.isWebKey.equals(channel.getType())) { // webview
                WebFragment webFragment = new WebFragment();
                // The web page receives only the channel URL and, unlike the list pages, registers
                // no refreshing listener.
                webFragment.setUrl(channel.getUrl());
                fragments.add(webFragment);
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            } else {
                // 一般新闻
                String csjColumn = channel.getCsjColumn();
                // Channels without a csj column become a NewsFragment keyed by channel id and
                // title with type 1; channels with one get a placeholder page instead.
                if (TextUtils.isEmpty(csjColumn)) {
                    NewsFragment newsFragment = new NewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Config.Extra.id, channel.getId());
                    bundle.putString(Config.Extra.title, channel.getTitle());
                    bundle.putString("type", "1");
                    newsFragment.setArguments(bundle);
                    newsFragment.setMainCallback(this);
                    fragments.add(newsFragment);
                } else {
                    EmptyFragment emptyFragment = new EmptyFragment();
                    // The index is taken before add, so it equals this page's pager position; for
                    // example, a placeholder built as the third page gets index 2.
                    emptyFragment.setColumn(fragments.size(), csjColumn);
                    fragments.add(emptyFragment);
                    emptyFragments.add(emptyFragment);
                }
                // The title and tab are added for both branches, so the titles list keeps the same
                // length and order as fragments.
                titles.add(channel.getTitle());
                tabLayout.addTab(tabLayout.newTab());
            }
        }
        // The adapter receives the index-aligned fragments and titles, and setupWithViewPager
        // binds the tab strip to the pager so tab text comes from these titles.
        hasEmptyTabs = CollectionUtils.isNotEmpty(emptyFragments);
        TabLayoutViewPageAdapter adapter = new TabLayoutViewPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the page count, so once built every page stays created and
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(titles.size());
    }

    /**
     * 头像相关
     */
    private void refreshUserHead() {
        // The game dot is updated here only when the game entry is shown.
        if (gameEnabled) {
            DialogUtils.updateDot(gameDotView);
        }
        // The user's own head picture is used only when a user object exists and the StringUtils.isEmpty check on
        // the stored uid fails. Otherwise the default head drawable is shown.
        if (UserManager.getInstance().getUserInfo() != null && !StringUtils.isEmpty(UserDataStore.getInstance().getUid())) {
            GlideImageLoader.loadWithoutCache(UserManager.getInstance().getUserInfo().getHeadPic(), userHeadIcon);
        } else {
            GlideImageLoader.loadWithoutCache(R.drawable.user_head_def, userHeadIcon);
        }
    }

    /**
     * 任务红点:未登录时显示,已登录时按当天日期记录决定是否显示
     */
    private void refreshTaskDot() {
        if (taskDotView == null) {
            return;
        }
        // Logged-out users always see the task dot.
        if (!UserManager.getInstance().isLogin()) {
            taskDotView.setVisibility(View.VISIBLE);
            return;
        }
        // The key is TASK_DATE plus the uid, so each account keeps its own last date. getUserInfo() is
        // expected to be non-null once isLogin() is true.
        String lastDate = AppConfigManager.getInstance().getString(PrefKeys.SIGN_DATE + UserManager.getInstance().getUserInfo().getUid(), "");
        // The dot hides only when the stored date equals today's date in yyyy/MM/dd form; an
        // absent value reads as an empty string and keeps the dot visible.
        if (DateUtils.formatNow("yyyy/MM/dd").equals(lastDate)) {
            taskDotView.setVisibility(View.GONE);
        } else {
            taskDotView.setVisibility(View.VISIBLE);
        }
    }

    private void loadChannels() {
        // On a network error, pages are built from the default channel list; a successful reply
        // builds pages only when its noError check passes.
        HttpCallback<DataBean<List<Channel>>> callbak = new HttpCallback<DataBean<List<Channel>>>() {

            @Override
            public void onError(VolleyError error) {
                setupTabs(ChannelCache.getDefaultChannels());
            }

            @Override
            public void onSuccess(DataBean<List<Channel>> data) {
                LogUtils.d("Channel", data);
                if (data.noError()) {
                    setupTabs(data.getData());
                }
            }
        };
        // The request is tagged with getSimpleName() and sent with null parameters; the callback
        // above decides which channel list becomes pages.
        HttpUtils.request("http://api.example/sys/channel", new TypeToken<DataBean<List<Channel>>>() {
        }.getType(), getSimpleName(), null, callbak);
    }

    /**
     * Maps the current pager index to a page name for the 060 stat event, treating page 0 as the
     * game page when games are enabled. Example: with gameEnabled true and page 2 selected, action
     * 滑动 sends 滑动到视频页面; with it false, page 0 sends 滑动到推荐页面.
     */
    private void reportTabSwitch(String action) {
        if (viewPager == null) {
            return;
        }
        if (gameEnabled) {
            if (viewPager.getCurrentItem() == 0) {
                StatService.onEvent(AppApplication.getInstance(), "060", action + "到游戏页面", 1);
            } else if (viewPager.getCurrentItem() == 1) {
                StatService.onEvent(AppApplication.getInstance(), "060", action + "到推荐页面", 1);
            } else {
                StatService.onEvent(AppApplication.getInstance(), "060", action + "到视频页面", 1);
            }
        } else {
            if (viewPager.getCurrentItem() == 0) {
                StatService.onEvent(AppApplication.getInstance(), "060", action + "到推荐页面", 1);
            } else {
                StatService.onEvent(AppApplication.getInstance(), "060", action + "到视频页面", 1);
            }
        }
    }

    /**
     * Returns false when the current page is not a WebFragment; otherwise it returns whatever
     * goBackIfPossible on that page reports.
     */
    public boolean canWebGoBack() {
        if (!isCurrentWebFragment()) {
            return false;
        } else {
            WebFragment fragment = (WebFragment) getCurrentFragment();
            return fragment.goBackIfPossible();
        }
    }

    /**
     * 刷新当前界面
     */
    public void refreshCurrentTab(ImageView icon) {
        // Switches the given icon to its break image and spins it; when the spin ends, the icon
        // shows the selected info image. The current page is then told to scroll to the top or
        // reload according to its type. resetRefreshIcon later sets the normal image.
        if (fragments == null || viewPager == null) {
            return;
        }
        this.rotateIcon = icon;
        icon.setImageResource(R.drawable.tabbar_break_sel);
        if (rotateAnim == null) {
            rotateAnim = AnimationUtils.loadAnimation(AppApplication.getInstance(), R.anim.rotate_360);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (rotateIcon != null) {
                        rotateIcon.setImageResource(R.drawable.tabbar_infor_sel);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The animation starts even when there are no pages, so the icon still spins before the
        // empty check returns.
        rotateIcon.startAnimation(rotateAnim);
        if (fragments.isEmpty()) {
            return;
        }
        // 刷新
        if (fragments.get(viewPager.getCurrentItem()) instanceof NewsFragment) {
            NewsFragment fragment = (NewsFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.resetListPosition();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof GameCenterFragment) {
            GameCenterFragment fragment = (GameCenterFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.resetListPosition();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof OriginalVideoListFragment) {
            OriginalVideoListFragment fragment = (OriginalVideoListFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.scrollToTopAndRefresh();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof ExclusiveListFragment) {
            ExclusiveListFragment fragment = (ExclusiveListFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.scrollToTop();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof FocusNewsListFragment) {
            FocusNewsListFragment fragment = (FocusNewsListFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.scrollToTop();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof KnowledgeListFragment) {
            KnowledgeListFragment fragment = (KnowledgeListFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.scrollToTopAndRefresh();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof QuestionsListFragment) {
            QuestionsListFragment fragment = (QuestionsListFragment) fragments.get(viewPager.getCurrentItem());
            if (null != fragment) {
                fragment.scrollToTopAndStopRefresh();
            }
        }
    }

    /**
     * 获取当前页面位置
     */
    public int getCurrentTabIndex() {
        // Returns 0 before initView has found the pager.
        if (viewPager == null) {
            return 0;
        }
        return viewPager.getCurrentItem();
    }

    /**
     * 判断当前fragment是否是WebFragment
     *
     * @return 是否
     */
    public boolean isCurrentWebFragment() {
        // Returns false before the views exist or before any page has been added.
        if (fragments == null || viewPager == null || fragments.isEmpty()) {
            return false;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof WebFragment) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重置刷新按钮
     */
    public void resetRefreshIcon() {
        // The image change is posted to the UI thread 100 ms later, so it can be called from any
        // thread; if no icon has been recorded yet, nothing happens.
        if (rotateIcon != null) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    rotateIcon.setImageResource(R.drawable.tabbar_infor_nor);
                }
            };
            ThreadUtils.runOnUiThreadDelayed(run, 100L);
        }
    }

    @Override
    public void onPrimaryAction() {

    }

    @Override
    public void onSecondaryAction() {
        // Stops any rotation still running on the last recorded icon.
        if (rotateIcon != null) {
            rotateIcon.clearAnimation();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored so that onClick can start activities and the login flow with this host.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivUserIcon:
                // Logged-in users open their own dynamic homepage with their uid passed as
                // parameter1; everyone else is sent to login.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, MyHomepageDynamicActivity.class);
                    intent.putExtra("parameter1", UserManager.getInstance().getUserInfo().getUid());
                    startActivity(intent);
                } else {
                    UserManager.getInstance().toLogin(activity);
                }
                break;
            case R.id.llSearch:
                EventTracker.onEvent("searchbox_click", "首页搜索框点击");
                Intent intentNews = new Intent(getContext(), SearchActivity.class);
                startActivity(intentNews);
                StatService.onEvent(getContext(), "063", "右上角搜索", 1);
                break;
            case R.id.gameBtn:
                Intent intent = new Intent(getContext(), GameDownloadActivity.class);
                startActivity(intent);
                StatService.onEvent(getContext(), "063", "左上角我的游戏", 1);
                break;
            case R.id.taskBtn:
                Intent intent1 = new Intent(getContext(), UserTaskActivity.class);
                startActivity(intent1);
                StatService.onEvent(getContext(), "063", "左上角作战中心", 1);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and the pending-article flag is set, the opener is
        // asked to open it with a null second argument and an empty string.
        if (!hidden && AppFlags.hasPendingArticle) {
            ArticleOpener.getInstance().open(getActivity(), null, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page1;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // Read before any view work, so setupTabs and the game entry visibility below agree.
        gameEnabled = AppConfigManager.getInstance().getBoolean(PrefKeys.isGameShow, false);
        final View view = getContentView();
        if (view != null) {
            // Top padding is the status bar height plus 2 dp, so the bar content starts below the
            // status bar; the bottom padding is 7 dp.
            view.findViewById(R.id.llContent).setPadding(0, BarUtils.getStatusBarHeight() + SizeUtils.dp2px(2.0F),
                    0, SizeUtils.dp2px(7.0F));
            searchKeyText = view.findViewById(R.id.tvSearchKey);
            searchKeyText.setText("搜索您感兴趣的");
            tabLayout = view.findViewById(R.id.tabLayout);
            // Restricted channels hide the tab strip entirely and make the search box invisible
            // while keeping its space.
            tabLayout.setVisibility(ChannelUtils.isRestrictedChannel() ? View.GONE : View.VISIBLE);
            viewPager = view.findViewById(R.id.mViewPager);
            userHeadIcon = view.findViewById(R.id.ivUserIcon);
            gameLayout = view.findViewById(R.id.flGame);
            gameDotView = view.findViewById(R.id.gameDot);
            taskBtn = view.findViewById(R.id.taskBtn);
            taskDotView = view.findViewById(R.id.taskDot);
            searchLayout = view.findViewById(R.id.llSearch);
            if (ChannelUtils.isRestrictedChannel()) {
                searchLayout.setVisibility(View.INVISIBLE);
            }
            taskBtn.setVisibility(View.VISIBLE);
            // In restricted mode navVal decides the pages: when it is empty, the local channel
            // list is used. Otherwise a single untitled page is built: a web page with navVal as
            // its URL when isWebNav holds, or else a news page with navVal as its channel id.
            if (ChannelUtils.isRestrictedChannel()) {
                String topVal = AppConfigManager.getInstance().getPreferences().getString("navVal", null);
                if (TextUtils.isEmpty(topVal)) {
                    List<Channel> channels = ChannelCache.getLocalChannels();
                    setupTabs(channels);
                } else {
                    List<Channel> channels = new ArrayList<>();
                    Channel channel = new Channel();
                    channel.setTitle("");
                    if (ChannelUtils.isWebNav()) {
                        channel.setType(Config.ChannelType.isWebKey);
                        channel.setUrl(topVal);
                    } else {
                        channel.setType(Config.ChannelType.isNewsKey);
                        channel.setId(topVal);
                    }
                    channels.add(channel);
                    setupTabs(channels);
                }
            } else {
                // The stored channel list is used when present. loadChannels runs instead when the
                // StringUtils.isEmpty check on the json or the CollectionUtils.isEmpty check on the parsed list holds.
                String channelJson = SPUtils.getInstance().getString(PrefKeys.CHANNEL_LIST);
                if (StringUtils.isEmpty(channelJson)) {
                    loadChannels();
                } else {
                    Type type = new TypeToken<List<Channel>>() {
                    }.getType();
                    List<Channel> channels = GsonUtils.fromJson(channelJson, type);
                    if (CollectionUtils.isEmpty(channels)) {
                        loadChannels();
                    } else {
                        setupTabs(channels);
                    }
                }
            }
        }
        // Game entry visibility follows the preference read at the top of this method.
        if (gameEnabled) {
            gameLayout.setVisibility(View.VISIBLE);
        } else {
            gameLayout.setVisibility(View.GONE);
        }
        // The observer is bound to this fragment's lifecycle; every loginSuccess post refreshes
        // the head 500 ms later, whatever the Boolean value is.
        LiveEventBus.get("loginSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                // 登录成功后延迟刷新头像
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    refreshUser();
                }, 500L);
            }

            private void refreshUser() {
                refreshUserHead();
            }
        });
    }

    @Override
    protected void initListener() {
        // Depends on initView having found these views. The game entry opens the download page
        // directly rather than going through onClick.
        taskBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        userHeadIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(GameDownloadActivity.class);
            }
        });
        // 顶部导航切换统计
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab title text selects the stat map. A null text sends no event, and an
                // unmatched title resends the last map.
                CharSequence cs = tab.getText();
                if (null != cs) {
                    if ("要闻".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavImportantNews();
                    } else if ("推荐".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavRecommend();
                    } else if ("原创".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavOriginal();
                    } else if ("热点".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavHotspot();
                    } else if ("游戏".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavGame();
                    } else if ("视频".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavVideo();
                    } else if ("问答".contentEquals(cs)) {
                        navParams = StatConstants.INSTANCE.getTopnavAnswer();
                    }
                    EventTracker.onEvent("nav_top", navParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The head is refreshed each time the host marks this page as visible to the user.
        if (isVisibleToUser) {
            refreshUserHead();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task dot, the settings check and the head are refreshed on every resume; the
        // settings check runs only while its state is 0.
        refreshTaskDot();
        if (SettingsManager.getInstance().getState() == 0) {
            SettingsManager.getInstance().check(getActivity(), "0");
        }
        refreshUserHead();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every video player is released on each page change, before the switch is reported as a
        // swipe.
        VideoPlayerCallbacks.releaseAllVideos();
        // 百度滑动
        reportTabSwitch("滑动");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
