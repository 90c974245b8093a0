/*
 * Runs the app's main screen: it builds a bottom navigation bar with four or five tab fragments,
 * keeps the message and profile badges current, and decides which login, push or widget prompt to
 * show at start. Setup runs in a fixed order through initViews: hasHomeTab is read first because
 * setupTabs and every later tab-index lookup depend on it, then the tabs are built, then the
 * one-time startup checks run. hasHomeTab is shared state that shifts every tab index by one, so
 * badge, selection and tracking code all branch on it. Badge counts arrive from HTTP requests on
 * each resume or new intent, from LiveEventBus observers and from EventBus lists, and all message
 * counts go through updateMessageBadge. The home-screen widget prompt is staged: checkNewsWidget
 * schedules a delayed handler message, the handler pins the widget if this activity is on top, and
 * otherwise it defers the request to onRestart through needRefreshOnRestart.
 */
package com.app.micaihu.view.main;

import com.google.gson.reflect.TypeToken;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.adapter.TabAdapter;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.bean.message.MsgHonourRed;
import com.app.micaihu.bean.message.MsgRed;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.core.base.ViewClickListener;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.ArticleOpener;
import com.app.micaihu.manager.SettingsManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.receiver.NewsWidgetProvider;
import com.app.micaihu.service.WidgetIntentService;
import com.app.utils.ChannelUtils;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.utils.AppDataManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.MutileThreadDownload;
import com.app.micaihu.utils.UnlockAdListener;
import com.app.micaihu.utils.DataUpdater;
import com.app.micaihu.videoplayer.VideoPlayerCallbacks;
import com.app.micaihu.view.home.arms.fragment.ArmsListFragment;
import com.app.micaihu.view.login.activity.QuickLoginActivity;
import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.main.dialog.MainAgreeDialogFragment;
import com.app.micaihu.view.main.dialog.MainLoginDialogFragment;
import com.app.micaihu.view.main.dialog.MainNoLoginDialogFragment;
import com.app.micaihu.view.main.dialog.NetChangeDialog;
import com.app.micaihu.view.main.fragment.HomeFragment;
import com.app.micaihu.view.main.fragment.LegionFragment;
import com.app.micaihu.view.main.mine.fragment.MineFragment;
import com.app.micaihu.view.main.msgcenter.fragment.MessageFragment;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.micaihu.view.utils.DialogUtils;
import com.app.utils.common.NumberUtils;
import com.app.utils.date.DateUtils;
import com.app.utils.toast.ToastUtils2;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.app.utils.userdata.UserDataStore;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.next.easynavigation.view.EasyNavigationBar;

import de.greenrobot.event.EventBus;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main activity
 */
public class MainActivity extends BaseActivity {
    /**
     * Passed as the request tag to every HttpUtils call made from this activity.
     */
    private String TAG = "MainActivity";

    /**
     * Replaced by each successful requestMessageCount response; it is never cleared on error, so
     * it keeps the last good list.
     */
    List<MsgCenter> messageList;

    public static final String MSG_TYPE_TEN = "10";

    /**
     * Looked up in setupMainViews before setupTabs configures it; every index passed to it
     * elsewhere depends on hasHomeTab.
     */
    private EasyNavigationBar navigationBar;
    /**
     * Created in setupTabs and handed to SettingsManager in initViews, so it must exist before
     * that call; getCurrentTabPosition reports -1 while it is null.
     */
    private TabAdapter tabAdapter;
    /**
     * Only created when hasHomeTab is true, so it stays null in the four-tab layout and callers
     * check for null.
     */
    private HomeFragment homeFragment;
    private LegionFragment legionFragment;
    /**
     * Only created when the kandian switch is off; otherwise the drama widget fragment takes this
     * slot.
     */
    private ArmsListFragment armsListFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast rather than exiting.
     */
    private long lastBackPressTime;
    /**
     * 是否有首页Tab
     */
    private boolean hasHomeTab;
    /**
     * Either the drama widget fragment or a blank Fragment placeholder, used when the SDK has not
     * started or the widget could not be created.
     */
    private Fragment djxFragment;
    /**
     * True while the third-category slot holds a placeholder waiting for the SDK to start; the
     * DJXSdkStartSuccess observer clears it.
     */
    private boolean djxPending;

    /**
     * Makes checkLoginAndDialogs run only once for each activity instance.
     */
    private boolean startupChecked;

    /**
     * Show agreement dialog
     */
    private void showAgreeDialog() {
        MainAgreeDialogFragment dialog = MainAgreeDialogFragment.newInstance();
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Show login dialog (logged in or not)
     */
    private void showLoginDialog() {
        // The date is compared as formatted text, so "shown today" means the stored string equals
        // today's string in DEFAULT_PATTERN.
        String nowDate = DateUtils.formatNow(DateUtils.DEFAULT_PATTERN);
        // Skip if already shown today
        String lastShowDate = SPUtils.getInstance().getString(PrefKeys.isShowLoginDialogData);
        // The logged-in key is checked before login status, so a match falls back to the pending
        // dialog even for a logged-out user.
        if (nowDate.equals(lastShowDate)) {
            DialogUtils.showPendingDialog(getSupportFragmentManager());
            return;
        }
        // The date keys are only read in this class and never written here.
        if (UserManager.getInstance().isLogin()) {
            MainLoginDialogFragment dialog = new MainLoginDialogFragment();
            dialog.showDialog(getSupportFragmentManager());
        } else {
            // Not logged in: skip if already shown today
            lastShowDate = SPUtils.getInstance().getString(PrefKeys.isShowNoLoginDialogData);
            if (nowDate.equals(lastShowDate)) {
                DialogUtils.showPendingDialog(getSupportFragmentManager());
                return;
            }
            MainNoLoginDialogFragment dialog = new MainNoLoginDialogFragment();
            dialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Needs hasHomeTab already read by initViews, because setupTabs chooses the tab layout from
     * it.
     */
    private void setupMainViews() {
        navigationBar = findViewById(R.id.navigationBar);
        setupTabs();
        UserManager.getInstance().refreshUserInfo(this, false);
        new DataUpdater().update(this, false);

        // Registration lets onEventMainThread receive posted lists; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Show push prompt dialog
        showPushPrompt();

        // Refresh user info
        refreshUserInfo();

    }

    /**
     * Shows the prompt only while push is disabled, and either when it was never shown (stored
     * time 0) or when more than PUSH_PROMPT_INTERVAL ms have passed. For example, with an interval
     * of 86400000 and a last show 90000000 ms ago, it shows again.
     */
    private void showPushPrompt() {
        long lastClickPushTime = AppConfigManager.getInstance().getLong(PrefKeys.pushDialogShowTime, 0L);
        boolean push = AppConfigManager.getInstance().getBoolean(PrefKeys.PUSH_ENABLED, true);
        // First time, or the interval since the last prompt has passed
        if ((!push && lastClickPushTime == 0) || (!push && lastClickPushTime != 0 && System.currentTimeMillis() - lastClickPushTime > AppFlags.PUSH_PROMPT_INTERVAL)) {
            // Both buttons share pushPromptClickListener, which tells them apart by view id.
            View context = LayoutInflater.from(this).inflate(R.layout.dialog_push_prompt, null);
            ImageView imageView = context.findViewById(R.id.iv_cancle);
            TextView goTo = context.findViewById(R.id.tv_btn);
            imageView.setOnClickListener(pushPromptClickListener);
            goTo.setOnClickListener(pushPromptClickListener);
            HashMap<String, Object> p = new HashMap<>();
            p.put("width", 300);
            LoadingDialog2.getInstance().show(context, this, p);
            // The time is saved when the dialog opens, not when the user answers, so closing it
            // with the cancel icon still starts a new interval.
            AppConfigManager.getInstance().putLong(PrefKeys.pushDialogShowTime, System.currentTimeMillis());
        }
    }

    /**
     * Check for news widget setup
     */
    private void checkNewsWidget() {
        // If a widget is already placed, it starts WidgetIntentService and returns without
        // prompting; startService can throw, so any failure is caught and printed, and the method
        // returns either way.
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName componentName = new ComponentName(this, NewsWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            try {
                Intent intent = new Intent(this, WidgetIntentService.class);
                startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return; // Widget exists, no need to prompt
        }

        // Prompt again only after the configured interval (default 7 days)
        long lastClickTime = SPUtils.getInstance().getLong("add_news_widget_time");
        // 604800000 ms is 7 × 24 × 3600 × 1000. The interval can be overridden through the config
        // preferences under WIDGET_PROMPT_INTERVAL.
        long interval = AppConfigManager.getInstance().getPreferences().getLong(PrefKeys.WIDGET_PROMPT_INTERVAL, 604800000L);
        if (System.currentTimeMillis() - lastClickTime < interval) {
            return;
        }

        // Pinning needs API 26 and launcher support; the 10 × 1000 ms delay hands the request to
        // widgetHandler ten seconds later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                widgetHandler.sendEmptyMessageDelayed(widgetMessageWhat, 10 * 1000);
            }
        }
    }

    /**
     * Reached from EventBus type "5"; it does nothing if setupTabs has not yet created the
     * fragment.
     */
    private void refreshMessageFragment() {
        if (messageFragment != null) {
            messageFragment.refresh();
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle through observe(this, ...), so it stops
     * when the activity is destroyed.
     */
    @Override
    protected void initData() {
        LiveEventBus.get("loginSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean login) {
                // Only Boolean.TRUE triggers the dialog, and the 500 ms delay defers it off the
                // current event.
                if (login != null && login) {
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        showLoginDialogIfNeeded();
                    }, 500L);
                }
            }

            // Unlike showLoginDialog, this checks only the logged-in date key and shows nothing,
            // not even the pending dialog, when it matches today.
            private void showLoginDialogIfNeeded() {
                String now = DateUtils.formatNow(DateUtils.DEFAULT_PATTERN);
                String last = SPUtils.getInstance().getString(PrefKeys.isShowLoginDialogData);
                if (now.equals(last)) {
                    return;
                }
                MainLoginDialogFragment dialog = new MainLoginDialogFragment();
                dialog.showDialog(getSupportFragmentManager());
            }
        });

        // A null count is ignored; any other value replaces the badge through updateMessageBadge.
        LiveEventBus.get("flushMsgRed", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer msgCount) {
                if (msgCount != null) {
                    updateMessageBadge(msgCount);
                }
            }
        });

        LiveEventBus.get("goHome", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean goHome) {
                if (goHome != null && goHome) {
                    navigationBar.B0(0, true);
                }
            }
        });

        // Restricted channels ignore the event. Index 1 with the home tab and index 0 without it
        // are both the position of LegionFragment in the list built by setupTabs.
        LiveEventBus.get("goArmy", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean goArmy) {
                if (ChannelUtils.isRestrictedChannel()) {
                    return;
                }
                if (goArmy != null && goArmy) {
                    if (hasHomeTab) {
                        navigationBar.B0(1, true);
                    } else {
                        navigationBar.B0(0, true);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initStatusBar(boolean darkFont) {
        // Ignores the argument and always passes false to the base setup.
        super.initStatusBar(false);
    }

    /**
     * Order matters here: hasHomeTab must be set before setupMainViews, tabAdapter exists only
     * after it, and runStartupChecks comes last so the dialogs open over built tabs.
     */
    @Override
    protected void initViews() {
        // Paired with the unregister call in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(networkChangeListener);
        StatusBarUtils.setup(this);
        // Defaults to false, which gives the four-tab layout without HomeFragment.
        hasHomeTab = SPUtils.getInstance().getBoolean(PrefKeys.indexButtonSwitch, false);
        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Closes the launch screen if it is still on the back stack once the main screen is up.
        if (ActivityUtils.isActivityExistsInStack(LunchActivity.class)) {
            ActivityUtils.finishActivity(LunchActivity.class);
        }
        AppConfigManager.getInstance().getBoolean(PrefKeys.PUSH_ENABLED, true);
        setupMainViews();
        SettingsManager.getInstance().setTabAdapter(tabAdapter);
        runStartupChecks();
    }

    @SuppressLint("WrongConstant")
    private void runStartupChecks() {
        checkLoginAndDialogs();
    }

    /**
     * Precedence: a forceLogin flag wins, then LOGIN_ON_START with an empty uid, then the daily
     * dialog. checkNewsWidget runs after any of the three branches.
     */
    private void checkLoginAndDialogs() {
        if (startupChecked) {
            return;
        }
        startupChecked = true;
        boolean forceLogin = SPUtils.getInstance().getBoolean(PrefKeys.forceLogin, false);
        boolean showSpecialMsg = SPUtils.getInstance().getBoolean(PrefKeys.LOGIN_ON_START, false);

        if (forceLogin) {
            // Force login
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared inside the delayed runnable, so a forced login happens
                    // once; this path uses startActivityForResult with request code 190 and sets
                    // its own transition.
                    SPUtils.getInstance().put(PrefKeys.forceLogin, false);
                    Intent intent = new Intent(MainActivity.this, QuickLoginActivity.class);
                    startActivityForResult(intent, 190);
                    overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
                }
            }, 100L);
        } else if (showSpecialMsg && StringUtils.isEmpty(UserDataStore.getInstance().getUid())) {
            // Not logged in: open login
            ThreadUtils.runOnUiThreadDelayed(() -> UserManager.getInstance().toLogin(this), 100L);
        } else {
            // No forced login
            showLoginDialog();
        }

        checkNewsWidget();
    }

    /**
     * The message tab is the fourth of five tabs (index 3) with the home tab and the third of four
     * (index 2) without it. For example, a count of 5 with hasHomeTab passes (3, 5) to the
     * navigation bar.
     */
    public void updateMessageBadge(int msgCount) {
        if (hasHomeTab) {
            navigationBar.G0(3, msgCount);
        } else {
            navigationBar.G0(2, msgCount);
        }
    }

    private void openNotificationSettings() {
        Intent intent = new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) { // Android 8.0+
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0-7.1
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else { // Below Android 5.0
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public interface ActionCallback {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    /**
     * 初始化底部导航条相关内容
     */
    private void setupTabs() {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        String[] mainTabTitles;
        int[] mainInitialIcons;
        int[] mainSelectedIcons;

        boolean showkandian = SPUtils.getInstance().getBoolean(PrefKeys.kandianButtonSwitch, false);

        if (hasHomeTab) {
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);

            String[] homeTabTitles = new String[]{"首页", "话题", "发现", "消息", "我"};
            int[] homeInitialIcons = new int[]{
                    R.drawable.tabbar_infor_nor,
                    R.drawable.tabbar_topic_nor,
                    R.drawable.tabbar_ranking_nor,
                    R.drawable.tabbar_news_nor,
                    R.drawable.tabbar_my_nor};
            int[] homeSelectedIcons = new int[]{
                    R.drawable.tabbar_infor_sel,
                    R.drawable.tabbar_topic_sel,
                    R.drawable.tabbar_ranking_sel,
                    R.drawable.tabbar_news_sel,
                    R.drawable.tabbar_my_sel};

            mainTabTitles = homeTabTitles;
            mainInitialIcons = homeInitialIcons;
            mainSelectedIcons = homeSelectedIcons;
            // 1 with the home tab, 0 without: the LegionFragment position, which restricted
            // channels hide.
            defaultTabIndex = 1;
            // Index 2 is the third-category slot in the five-tab layout; the four-tab branch below
            // uses index 1 for the same slot.
            if (showkandian) {
                mainTabTitles[2] = "看点";
                mainInitialIcons[2] = R.drawable.tabbar_kandian_nor;
                mainSelectedIcons[2] = R.drawable.tabbar_kandian_sel;
            }

        } else {
            String[] noHomeTabTitles = new String[]{"首页", "发现", "消息", "我"};
            int[] noHomeInitialIcons = new int[]{
                    R.drawable.tabbar_infor_nor,
                    R.drawable.tabbar_ranking_nor,
                    R.drawable.tabbar_news_nor,
                    R.drawable.tabbar_my_nor};
            int[] noHomeSelectedIcons = new int[]{
                    R.drawable.tabbar_infor_sel,
                    R.drawable.tabbar_ranking_sel,
                    R.drawable.tabbar_news_sel,
                    R.drawable.tabbar_my_sel};

            mainTabTitles = noHomeTabTitles;
            mainInitialIcons = noHomeInitialIcons;
            mainSelectedIcons = noHomeSelectedIcons;
            defaultTabIndex = 0;
            if (showkandian) {
                mainTabTitles[1] = "看点";
                mainInitialIcons[1] = R.drawable.tabbar_kandian_nor;
                mainSelectedIcons[1] = R.drawable.tabbar_kandian_sel;
            }
        }
        legionFragment = new LegionFragment();
        fragments.add(legionFragment);
        // When the SDK has already started, the widget is created now; otherwise the slot is
        // marked pending. A blank Fragment fills the slot whenever creation yields null, so the
        // list length always matches the titles.
        if (showkandian) {
            if (DJXSdk.isStartSuccess()) {
                djxFragment = createDjxFragment();
            } else {
                djxPending = true;
            }
            if (djxFragment == null) {
                djxFragment = new Fragment();
            }
            fragments.add(djxFragment);
        } else {
            armsListFragment = new ArmsListFragment();
            fragments.add(armsListFragment);
        }
        messageFragment = new MessageFragment();
        fragments.add(messageFragment);
        mineFragment = new MineFragment();
        fragments.add(mineFragment);


        // Hides the LegionFragment tab for restricted channels; the post further down moves the
        // selection off it.
        if (ChannelUtils.isRestrictedChannel()) {
            navigationBar.setHideIndex(defaultTabIndex);
        }
        navigationBar
                .T0(mainTabTitles) // Tab titles
                .s0(mainInitialIcons) // Normal icons
                .z0(mainSelectedIcons) // Selected icons
                .T(fragments) // Tab fragments
                .u0(djxPending)
                .t0(ColorUtils.getColor(R.color.main_bottom_menu)) // Normal text color
                .D0(ColorUtils.getColor(R.color.app_theme)) // Selected text color
                .Q0(10)
                .r0(45)
                .Z(20)
                .A(false)
                .P0(true)
                .j0(ColorUtils.getColor(R.color.common_underline)) // Line color
                .k0(1)
                .U(getSupportFragmentManager())
                .v();
        ViewPager viewPager = navigationBar.getViewPager();
        tabAdapter = new TabAdapter(viewPager);
        if (viewPager != null) {
            // While the drama slot is pending, only adjacent pages are kept alive; otherwise every
            // page is kept, for example 5 in the five-tab layout.
            int offScreenPageLimit = djxPending ? 1 : fragments.size();
            viewPager.setOffscreenPageLimit(offScreenPageLimit);
        }
        navigationBar.L0(new EasyNavigationBar.m_2() {
            @Override
            public boolean a(View view, int position) {
                List<ImageView> tabList = navigationBar.getTabList();
                if (CollectionUtils.isNotEmpty(tabList)) {
                    if (CollectionUtils.isNotEmpty(tabList)) {
                        // With the home tab, the first callback handles position 0: it returns
                        // early if the current home child is a web page, and otherwise it stops
                        // all videos and asks HomeFragment to refresh its current tab using the
                        // first tab's image.
                        if (hasHomeTab && position == 0) {//重复点击刷新
                            if (homeFragment != null && homeFragment.isCurrentWebFragment()) {
                                return false;
                            }
                            VideoPlayerCallbacks.releaseAllVideos();
                            if (homeFragment != null) {
                                homeFragment.refreshCurrentTab(tabList.get(0));
                            }
                        }

                    }
                }
                return false;
            }

            @Override
            public boolean b(View view, int position) {
                // Moving to any tab other than home resets HomeFragment through onSecondaryAction
                // and restores its refresh icon.
                if (hasHomeTab && position > 0) {//切换fragment的时候要把首页的刷新下
                    if (homeFragment != null) {
                        homeFragment.onSecondaryAction();
                        homeFragment.resetRefreshIcon();
                    }
                }
                // Without the home tab, each position maps one step lower; for example, position 2
                // maps to getBotnavNews instead of getBotnavTool. A position outside the range
                // sends an empty map.
                HashMap<String, Object> properties = new HashMap<>();
                if (hasHomeTab) {
                    if (position == 0) {
                        properties = StatConstants.INSTANCE.getBotnavMain();
                    } else if (position == 1) {
                        properties = StatConstants.INSTANCE.getBotnavCommunity();
                    } else if (position == 2) {
                        properties = StatConstants.INSTANCE.getBotnavTool();
                    } else if (position == 3) {
                        properties = StatConstants.INSTANCE.getBotnavNews();
                    } else if (position == 4) {
                        properties = StatConstants.INSTANCE.getBotnavMine();
                    }

                } else {
                    if (position == 0) {
                        properties = StatConstants.INSTANCE.getBotnavCommunity();
                    } else if (position == 1) {
                        properties = StatConstants.INSTANCE.getBotnavTool();
                    } else if (position == 2) {
                        properties = StatConstants.INSTANCE.getBotnavNews();
                    } else if (position == 3) {
                        properties = StatConstants.INSTANCE.getBotnavMine();
                    }

                }

                EventTracker.onEvent("nav_button", properties);
                return false;
            }
        });
        // With no home tab on a restricted channel, index 0 is hidden, so index 1 is selected;
        // post waits until the bar is attached and laid out.
        if (!hasHomeTab) {
            if (ChannelUtils.isRestrictedChannel()) {
                navigationBar.post(new Runnable() {
                    @Override
                    public void run() {
                        navigationBar.B0(1, false);
                    }
                });

            }
        }
        // When the SDK reports success, the placeholder is found in the local fragments list by
        // identity and replaced. djxPending is cleared before creation, so if the widget still
        // cannot be created the placeholder stays and is not retried.
        LiveEventBus.get("DJXSdkStartSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success && djxPending) {
                    djxPending = false;
                    int index = fragments.indexOf(djxFragment);
                    if (index >= 0 && index < fragments.size()) {
                        djxFragment = createDjxFragment();
                        if (djxFragment != null) {
                            fragments.set(index, djxFragment);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stays -1 until setupTabs sets it to 0 or 1.
     */
    private int defaultTabIndex = -1;

    private boolean areNotificationsEnabled(Context context) {
        boolean areNotificationsEnabled = false;
        try {
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areNotificationsEnabled;
    }

    /**
     * Sends uid "0" when no user id is stored. Each item's num is parsed with a default of 0 and
     * null items are skipped; for example, "2", a null item, "abc" and "3" give 5. An empty or
     * missing list leaves the badge unchanged, and errors are ignored.
     */
    private void requestMessageCount() {
        Map<String, String> requestMap = new HashMap<>();
        if (StringUtils.isEmpty(UserDataStore.getInstance().getUid())) {
            requestMap.put("uid", "0");
        } else {
            requestMap.put("uid", UserDataStore.getInstance().getUid());
        }
        HttpCallback<DataBean<ArrayList<MsgCenter>>> callback = new HttpCallback<DataBean<ArrayList<MsgCenter>>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(DataBean<ArrayList<MsgCenter>> model) {
                if (model.noError()) {
                    messageList = model.getData();
                    if (messageList != null && !messageList.isEmpty()) {
                        int count = 0;
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i) != null) {
                                count += NumberUtils.parseInt(messageList.get(i).getNum(), 0);
                            }
                        }
                        updateMessageBadge(count);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        // An anonymous TypeToken subclass keeps the full generic type so the response can be
        // parsed into the nested DataBean.
        Type type = new TypeToken<DataBean<ArrayList<MsgCenter>>>() {
        }.getType();
        String url = "http://api.news.example/my/msgPage";
        HttpUtils.request(url, type, TAG, requestMap, callback);
    }

    /**
     * 刷新消息角标
     */
    private void refreshBadges() {
        requestMessageCount();
        requestHonourRed();
    }

    /**
     * 我的页面小点点
     */
    private void requestHonourRed() {
        Map<String, String> requestMap = new HashMap<>();
        if (StringUtils.isEmpty(UserDataStore.getInstance().getUid())) {
            requestMap.put("uid", "0");
        } else {
            requestMap.put("uid", UserDataStore.getInstance().getUid());
        }
        HttpCallback<DataBean<MsgHonourRed>> callback = new HttpCallback<DataBean<MsgHonourRed>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(DataBean<MsgHonourRed> model) {
                if (model.noError()) {
                    MsgHonourRed data = model.getData();
                    if (data != null) {
                        boolean isHas = data.isStatus();
                        if (hasHomeTab) {
                            navigationBar.E0(4, isHas);
                        } else {
                            navigationBar.E0(3, isHas);
                        }

                        if (mineFragment != null) {
                            mineFragment.setHonourRedDot(isHas);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        Type type = new TypeToken<DataBean<MsgHonourRed>>() {
        }.getType();
        String url = "http://api.news.example/my/medal";
        HttpUtils.request(url, type, TAG, requestMap, callback);
    }

    /**
     * 小红点推送时间
     */
    private void requestRedHot() {
        Map<String, String> params = new HashMap<>();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "0");
        }
        HttpCallback<DataBean<MsgRed>> callback = new HttpCallback<DataBean<MsgRed>>() {
            @Override
            public void onSuccess(DataBean<MsgRed> dataBean) {
                if (dataBean.noError()) {
                    if (dataBean.getData() != null) {
                        String latestTime = dataBean.getData().getLatestOriginTime();
                        if (!TextUtils.isEmpty(latestTime)) {
                            AppConfigManager.getInstance().getLong(PrefKeys.RED_HOT_TIME, 0L);
                            NumberUtils.parseLong(latestTime, 0L);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }

        };
        Type type = new TypeToken<DataBean<MsgRed>>() {
        }.getType();
        HttpUtils.request("http://api.news.example/my/redHot", type, TAG, params, callback);
    }

    /**
     * Creates the drama draw widget fragment.
     *
     * @return the widget fragment, or null if it can't be created
     */
    private Fragment createDjxFragment() {
        String keys = SPUtils.getInstance().getString(PrefKeys.duanjuAdId, null);
        DJXDramaUnlockAdMode mode = TextUtils.isEmpty(keys) ? DJXDramaUnlockAdMode.MODE_COMMON : DJXDramaUnlockAdMode.MODE_SPECIFIC;
        int showAdLock = SPUtils.getInstance().getInt(PrefKeys.duanjuAdMF, 3);
        int unlockAdListen = SPUtils.getInstance().getInt(PrefKeys.duanjuAdJG, 2);
        DJXDramaDetailConfig config = DJXDramaDetailConfig.obtain(
                mode,
                showAdLock,
                new UnlockAdListener(this, unlockAdListen, null));
        DJXWidgetDrawParams params = DJXWidgetDrawParams.obtain();
        int channelType = 3;
        params.drawChannelType(channelType);
        params.titleTopMargin(SizeUtils.px2dp(BarUtils.getStatusBarHeight()));
        params.hideClose(true, null);
        params.detailConfig(config);
        if (DJXSdk.factory() == null) {
            return null;
        }
        IDJXWidget widget = DJXSdk.factory().createDraw(params);
        if (widget == null) {
            return null;
        }
        return widget.getFragment();
    }


    /**
     * Set by widgetHandler when another activity is on top, and consumed once in onRestart.
     */
    private boolean needRefreshOnRestart;
    /**
     * The what code shared by the delayed pin message, its hasMessages check and its removal in
     * onDestroy.
     */
    private int widgetMessageWhat = 1;

    /**
     * Removing the pending pin message keeps widgetHandler from acting after this activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppDataManager.getInstance().release();
        NetworkUtils.unregisterNetworkStatusChangedListener(networkChangeListener);
        if (widgetHandler.hasMessages(widgetMessageWhat)) {
            widgetHandler.removeMessages(widgetMessageWhat);
        }
    }

    /**
     * The first element is the event type. For "4", the second element is the count, so ["4", "7"]
     * sets 7; a missing element or a parse failure is caught, leaving 0, which is still passed on.
     * "5" refreshes MessageFragment, and every other type is ignored.
     */
    public void onEventMainThread(ArrayList<Object> objects) {
        if (objects == null || objects.size() == 0) {
            return;
        }
        String type = objects.get(0).toString();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        int msgCount = 0;
        switch (type) {
            case "4":
                try {
                    msgCount = NumberUtils.parseInt(objects.get(1).toString(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateMessageBadge(msgCount);
                break;
            case "5":
                refreshMessageFragment();
                break;
        }
    }

    /**
     * Back presses go first to the video player, then to the home tab's web history, then to a
     * two-press exit. A press at t=0 shows the toast, one at t=1500 ms finishes all activities,
     * and one at t=2500 ms would have shown the toast again. The menu key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event == null) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Let the video player handle back first
            if (VideoPlayerCallbacks.backPress()) {
                return true;
            }
            // Then let the home page's first tab go back
            if (hasHomeTab && navigationBar.getViewPager().getCurrentItem() == 0) {
                if (homeFragment.canWebGoBack()) {
                    return true;
                }
            }
            // Finally, handle exit app.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {// 当两次返回操作相隔超过2秒时
                try {
                    ToastUtils2.show("再按一次退出");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastBackPressTime = System.currentTimeMillis();
            } else {// 两次点击小于2秒
                ActivityUtils.finishAllActivities();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {// Disable menu key event
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On a mobile connection it waits 1000 ms and, if DialogUtils reports a positive count, shows
     * NetChangeDialog on the top activity with that count as an argument. On Wi-Fi it calls
     * DialogUtils only after the application has finished initializing.
     */
    private NetworkUtils.OnNetworkStatusChangedListener networkChangeListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            if (networkType == null) {
                return;
            }
            switch (networkType) {
                case NETWORK_2G:
                case NETWORK_3G:
                case NETWORK_4G:
                case NETWORK_5G:
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int preRenderCount = DialogUtils.getNetChangeCount();
                            if (preRenderCount > 0) {
                                netChangeDialog = new NetChangeDialog();
                                Bundle bundle = new Bundle();
                                bundle.putInt(Config.Extra.NET_CHANGE_COUNT, preRenderCount);
                                netChangeDialog.setArguments(bundle);
                                netChangeDialog.showDialogFromActivity((FragmentActivity) ActivityUtils.getTopActivity());
                            }
                        }
                    }, 1000L);
                    break;
                case NETWORK_WIFI:
                    if (AppApplication.initialized) {
                        DialogUtils.onWifiAvailable();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDisconnected() {

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the badges when the activity is brought back with a new intent instead of
        // being recreated.
        refreshBadges();
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshBadges();
    }

    private NetChangeDialog netChangeDialog;

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playing video whenever the activity leaves the screen.
        VideoPlayerCallbacks.releaseAllVideos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs a deferred widget pin request once, after the user comes back to this activity.
        if (needRefreshOnRestart) {
            needRefreshOnRestart = false;
            requestPinNewsWidget();
        }
    }

    /**
     * Push prompt click listener
     */
    ViewClickListener pushPromptClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.iv_cancle) {
                LoadingDialog2.getInstance().dismiss();
            } else if (id == R.id.tv_btn) {
                LoadingDialog2.getInstance().dismiss();
                ArticleOpener.getInstance().enablePush();
                AppConfigManager.getInstance().putBoolean(PrefKeys.PUSH_ENABLED, true);
            }
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait update the shared static flag; any other orientation value
        // leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoPlayerCallbacks.isLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoPlayerCallbacks.isLandscape = false;
        }
    }


    /**
     * Compares the top activity's class name with this class. If this screen is on top, it pins
     * the widget now; otherwise it sets needRefreshOnRestart so onRestart pins it later. A null
     * top activity drops the request.
     */
    private Handler widgetHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null) {
                return;
            }
            if ((MainActivity.class.getName().equals(activity.getClass().getName()))) {
                requestPinNewsWidget();
            } else {
                needRefreshOnRestart = true;
            }
        }
    };

    /**
     * The PendingIntent sends action_add_news_widget_success back to NewsWidgetProvider if the pin
     * succeeds. The timestamp is saved on every call, including below API 26 or when the request
     * throws, so checkNewsWidget waits a full interval before asking again.
     */
    private void requestPinNewsWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName myProvider = new ComponentName(this, NewsWidgetProvider.class);
        Intent intent = new Intent(this, NewsWidgetProvider.class);
        intent.setAction("action_add_news_widget_success");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                appWidgetManager.requestPinAppWidget(myProvider, null, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SPUtils.getInstance().put("add_news_widget_time", System.currentTimeMillis());
    }


    /**
     * Every startActivity(Intent) call from this activity gets the slide-right transition.
     * startActivityForResult does not pass through this override, which is why the forced-login
     * path sets its own animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }


    /**
     * Requests the silent-download ad and starts its download
     */
    private void requestSilentAd() {
        RequestParams params = new RequestParams();
        HttpCallback<DataBean<NativeAd>> callback = new HttpCallback<DataBean<NativeAd>>() {
            @Override
            public void onSuccess(DataBean<NativeAd> model) {
                if (model.noErrorData()) {
                    NativeAd nativeAd = model.getData();
                    if (TextUtils.isEmpty(nativeAd.getJumpUrl())) {
                        return;
                    }
                    if (nativeAd.getThumbList() != null && nativeAd.getThumbList().length > 0) {
                        new MutileThreadDownload(MainActivity.this).startDownload(nativeAd.getJumpUrl(),
                                nativeAd.getTitle(), nativeAd.getPackageName(), nativeAd.getThumbList()[0],
                                nativeAd.getPromoteUrl(), nativeAd.getStyle());
                    } else {
                        new MutileThreadDownload(MainActivity.this).startDownload(nativeAd.getJumpUrl(),
                                nativeAd.getPackageName(), nativeAd.getPackageName(),
                                "", nativeAd.getPromoteUrl(), nativeAd.getStyle());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        };
        Type type = new TypeToken<DataBean<NativeAd>>() {
        }.getType();
        HttpUtils.requestWithParams("http://api.news.example/sys/appSilentAd", type, TAG, params, callback);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        if (AppDataManager.getInstance().getData() == null || !UserManager.getInstance().isLogin()) {
            new Thread() {
                @Override
                public void run() {
                    AppDataManager.getInstance().loadData();
                }
            }.start();
        }
    }

    private void goToPostSend() {
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(MainActivity.this, PostSendActivity.class);
            intent.putExtra("tansImg", UserManager.getInstance().getUserInfo().getTansImg());
            startActivity(intent);
            overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
            StatService.onEvent(this, "063", "跳转发帖页面", 1);
        } else {
            UserManager.getInstance().toLogin(this);
        }
    }

    /**
     * Returns -1 before setupTabs has created tabAdapter.
     */
    public int getCurrentTabPosition() {
        if (tabAdapter != null) {
            return tabAdapter.getCurrentPosition();
        }
        return -1;
    }
}
