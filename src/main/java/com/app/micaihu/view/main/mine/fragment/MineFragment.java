/*
 * Builds the personal page: a header with avatar, name, rank and points, and a four-column grid of
 * menu entries whose make-up depends on login state, stored config and the honour red-dot flag.
 * initView fills menuItems, then prepareInit finds the views and attaches MineMenuFragmentAdapter;
 * initListener wires the header clicks. refreshUserInfo is the single redraw path, run from
 * onResume, when the page is shown and 100 ms after a taskSuccess event. Menu taps are dispatched
 * by comparing the tapped entry's title with string resources, opening the matching screen or the
 * login flow.
 */
package com.app.micaihu.view.main.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.BaseFragment;
import com.app.micaihu.R;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.bean.message.MineSetList;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.GlideImageLoader;
import com.app.micaihu.view.army.activity.ArmyMedalListActivity;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.main.mine.activity.BrowseHistoryActivity;
import com.app.micaihu.view.set.AliFeedBackActivity;
import com.app.micaihu.view.set.SetActivity;
import com.app.micaihu.view.user.userinfo.activity.AttentionAndFansSwitchPageActivity;
import com.app.micaihu.view.user.userinfo.activity.MyHomePageCollectionActicity;
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.app.micaihu.view.user.usertask.InvicodeActivity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.app.utils.common.image.ImageLoader;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.app.utils.userdata.UserDataStore;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.utils.util.view.pulltozoom.ScrollListener;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, ScrollListener {
    /**
     * Host activity stored in onAttach. It is used as the context for intents, stats events, login
     * and web pages, and is checked for finishing before the guide event is posted.
     */
    Activity activity;
    private LinearLayout militaryLayout;
    private CustomImageView rankIcon;
    private TextView rankNameText;
    private TextView militaryTimeText;
    private TextView nameText;
    private TextView promptText;
    private LinearLayout loginLayout;
    private ImageView headImage;
    private ImageView settingsButton;
    private TextView militaryExploitText;
    private TextView goldText;
    private PullToZoomScrollViewEx scrollView;
    private View backgroundView;
    private RecyclerView menuRecyclerView;
    /**
     * Menu entries in display order. buildMenuItems clears and refills this list in place, and the
     * same list is given to the grid adapter.
     */
    private ArrayList<MineSetList> menuItems = new ArrayList<>();
    private MineMenuFragmentAdapter menuAdapter;
    /**
     * Counts exchange-page opens while logged in. refreshUserInfo resets it to 0 and requests one
     * extra profile refresh whenever it is above 0.
     */
    private int exchangeClickCount;
    /**
     * Kept here so that each rebuild in buildMenuItems carries the honour red dot over.
     */
    boolean honourRedDot = false;
    /**
     * Read once, when the fragment is constructed, so a later change to this config only shows in
     * a newly created fragment.
     */
    boolean showGameEntry = AppConfigManager.getInstance().getBoolean(PrefKeys.isGameShow, false);


    /**
     * Rebuilds the menu in a fixed order: task, exchange, history, game (only when showGameEntry),
     * honour, topic, collection, follow, invite code (only when logged out, or logged in with no
     * task or not yet invited), permission and feedback. That gives 9 to 11 entries. The list is
     * cleared first, so repeated calls never duplicate entries.
     */
    private void buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.clear();

        MineSetList item2 = new MineSetList();
        item2.itemString = StringUtils.getString(R.string.userinfor_today_task);
        item2.itemDrawableId = R.drawable.user_list_fight;
        menuItems.add(item2);

        MineSetList itemExchange = new MineSetList();
        itemExchange.itemString = StringUtils.getString(R.string.userinfor_exchange);
        itemExchange.itemDrawableId = R.drawable.user_list_exchange;
        menuItems.add(itemExchange);

        MineSetList item3 = new MineSetList();
        item3.itemString = StringUtils.getString(R.string.userinfor_history);
        item3.itemDrawableId = R.drawable.user_list_history;
        menuItems.add(item3);
        if (showGameEntry) {
            MineSetList item7 = new MineSetList();
            item7.itemString = StringUtils.getString(R.string.userinfor_mygame);
            item7.itemDrawableId = R.drawable.user_list_game;
            menuItems.add(item7);
        }

        MineSetList honour = new MineSetList();
        honour.itemString = StringUtils.getString(R.string.userinfor_honour);
        honour.itemDrawableId = R.drawable.user_list_honour;
        // Stored as 1 or 0; both adapters show the dot for any value above 0.
        if (honourRedDot) {
            honour.itemRedDot = 1;
        } else {
            honour.itemRedDot = 0;
        }

        menuItems.add(honour);

        MineSetList topic = new MineSetList();
        topic.itemString = StringUtils.getString(R.string.userinfor_mytopic);
        topic.itemDrawableId = R.drawable.user_list_topic;
        menuItems.add(topic);
        MineSetList item4 = new MineSetList();
        item4.itemString = StringUtils.getString(R.string.userinfor_collection);
        item4.itemDrawableId = R.drawable.user_list_collect;
        menuItems.add(item4);


        MineSetList item6 = new MineSetList();
        item6.itemString = StringUtils.getString(R.string.userinfor_myfollow);
        item6.itemDrawableId = R.drawable.user_list_concern;
        menuItems.add(item6);

        MineSetList invicode = new MineSetList();
        invicode.itemString = StringUtils.getString(R.string.set_yaoqingma);
        invicode.itemDrawableId = R.drawable.user_list_code;

        // A logged-in user whose task says already invited loses the entry. A missing task counts
        // as not invited.
        if (UserManager.getInstance().isLogin()) {
            UserTask task = UserManager.getInstance().getUserInfo().getTask();
            if (task == null || !task.getIsInvited()) {
                menuItems.add(invicode);
            }

        } else {
            menuItems.add(invicode);
        }

        MineSetList permission = new MineSetList();
        permission.itemString = StringUtils.getString(R.string.set_permission);
        permission.itemDrawableId = R.drawable.user_list_permission;
        menuItems.add(permission);

        MineSetList feedBack = new MineSetList();
        feedBack.itemString = StringUtils.getString(R.string.set_yijian);
        feedBack.itemDrawableId = R.drawable.user_list_help;
        menuItems.add(feedBack);
    }

    /**
     * Posts a two-element list, "1" then true, on the default EventBus. The explicit indexes fix
     * the order in which subscribers read the values.
     */
    private void postRefreshEvent() {
        ArrayList<Object> mes = new ArrayList();
        mes.add(0, "1");
        mes.add(1, true);
        EventBus.getDefault().post(mes);
    }

    /**
     * Posts the "3" event at most once while the stored flag stays set, because the flag is
     * written before posting. If the host activity is finishing, nothing is posted and the flag
     * stays false, so the next redraw tries again.
     */
    private void postGuideEvent() {
        if (!AppConfigManager.getInstance().getBoolean(PrefKeys.MINE_GUIDE_SHOWN, false)) {
            if (!activity.isFinishing()) {
                AppConfigManager.getInstance().putBoolean(PrefKeys.MINE_GUIDE_SHOWN, true);
                ArrayList<Object> list = new ArrayList();
                list.add(0, "3");
                EventBus.getDefault().post(list);
            }

        }
    }

    /**
     * Finds the header views from the inflated layout and creates the menu grid. The fields set
     * here are the ones initListener and refreshUserInfo later use.
     */
    private void prepareInit() {
        scrollView = getContentView().findViewById(R.id.ptzsv);
        backgroundView = getContentView().findViewById(R.id.view_bg);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setOnClickListener(this);
        headImage = getContentView().findViewById(R.id.user_head_image);
        nameText = getContentView().findViewById(R.id.tv_name_or_login);
        militaryExploitText = getContentView().findViewById(R.id.tv_jungong);
        goldText = getContentView().findViewById(R.id.tv_junxiang);
        promptText = getContentView().findViewById(R.id.tv_prompt);
        loginLayout = getContentView().findViewById(R.id.ll_tologin);
        settingsButton = getContentView().findViewById(R.id.iv_set);
        StatusBarUtils.fitStatusBar(getContentView(), R.id.header_title);
        militaryLayout = getContentView().findViewById(R.id.ll_junxian);
        rankIcon = getContentView().findViewById(R.id.civ_rank);
        rankNameText = getContentView().findViewById(R.id.tv_rank);
        militaryTimeText = getContentView().findViewById(R.id.tv_time);
        //menu list
        // 1. 获取 RecyclerView 实例
        menuRecyclerView = getContentView().findViewById(R.id.rvMenu); // 确保你的 Fragment 布局中有一个 ID 为 rvMenu 的 RecyclerView

        // 2. 设置 LayoutManager (4 列网格)
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // With four columns, 9 entries fill rows of 4, 4 and 1.
        menuRecyclerView.setLayoutManager(layoutManager);

        // 3. 初始化并设置 Adapter
        menuAdapter = new MineMenuFragmentAdapter(menuItems);
        menuRecyclerView.setAdapter(menuAdapter);

        // 4. 设置 Item 点击监听器
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A null entry ends the tap with no action.
                MineSetList item = menuAdapter.getItem(position);
                if (item == null) return;

                // Entries are told apart by their displayed title. A new menu entry therefore
                // needs the same string resource both in buildMenuItems and in a branch of this
                // chain.
                if (StringUtils.getString(R.string.userinfor_readmode).equals(item.getItemString()) || StringUtils.getString(R.string.userinfor_readmode_normal).equals(item.getItemString())) {
                    postRefreshEvent();
                } else if (StringUtils.getString(R.string.userinfor_today_task).equals(item.getItemString())) {
                    Intent task = new Intent(activity, UserTaskActivity.class);
                    startActivity(task);
                    StatService.onEvent(activity, "052", "任务中心", 1);

                } else if (StringUtils.getString(R.string.userinfor_exchange).equals(item.getItemString())) {
                    if (UserManager.getInstance().isLogin()) {
                        // Counted so that the next refreshUserInfo asks UserManager for a fresh
                        // profile after the user comes back.
                        exchangeClickCount++;
                        UserTask userTask = UserManager.getInstance().getUserInfo().getTask();
                        if (userTask != null) {
                            // A null task skips opening the exchange page, but the count above has
                            // already been raised.
                            UserManager.getInstance().openWebPage(activity, "", userTask.getExchangeUrl());
                        }
                    } else {
                        //  to login
                        UserManager.getInstance().toLogin(getActivity());
                    }

                } else if (StringUtils.getString(R.string.userinfor_history).equals(item.getItemString())) {
                    Intent history = new Intent(activity, BrowseHistoryActivity.class);
                    startActivity(history);

                } else if (StringUtils.getString(R.string.userinfor_mygame).equals(item.getItemString())) {
                    Intent gameIntent = new Intent(activity, GameDownloadActivity.class);
                    startActivity(gameIntent);
                    StatService.onEvent(activity, "007", "右上角我的游戏", 1);

                } else if (StringUtils.getString(R.string.userinfor_mytopic).equals(item.getItemString())) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent collect = new Intent(activity, MyHomepageDynamicActivity.class);
                        // The topic screen receives the user's uid as parameter1 and true as
                        // parameter2.
                        collect.putExtra("parameter1", UserManager.getInstance().getUserInfo().getUid());
                        collect.putExtra("parameter2", true);
                        startActivity(collect);
                    } else {
                        UserManager.getInstance().toLogin(activity);
                    }

                } else if (StringUtils.getString(R.string.userinfor_collection).equals(item.getItemString())) {
                    Intent collect = new Intent(activity, MyHomePageCollectionActicity.class);
                    startActivity(collect);
                    StatService.onEvent(activity, "052", "我的收藏", 1);

                } else if (StringUtils.getString(R.string.userinfor_myfollow).equals(item.getItemString())) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent_follow = new Intent(activity, AttentionAndFansSwitchPageActivity.class);
                        // The follow screen receives "0" as parameter1 and the user's uid as
                        // parameter2.
                        intent_follow.putExtra("parameter1", "0");
                        intent_follow.putExtra("parameter2", UserManager.getInstance().getUserInfo().getUid());
                        startActivity(intent_follow);
                        StatService.onEvent(activity, "052", "我的关注", 1);
                    } else {
                        UserManager.getInstance().toLogin(activity);
                    }

                } else if (StringUtils.getString(R.string.set_yaoqingma).equals(item.getItemString())) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent invic = new Intent(activity, InvicodeActivity.class);
                        // Started for a result with request code 1.
                        startActivityForResult(invic, 1);
                    } else {
                        UserManager.getInstance().toLogin(activity);
                    }

                } else if (StringUtils.getString(R.string.set_yijian).equals(item.getItemString())) {
                    Intent fb = new Intent(activity, AliFeedBackActivity.class);
                    startActivity(fb);
                    StatService.onEvent(activity, "052", "帮助和反馈", 1);

                } else if (StringUtils.getString(R.string.set_permission).equals(item.getItemString())) {
                    // The permission page URL comes from stored preferences; when it is empty the
                    // tap does nothing.
                    String permissionUrl = AppConfigManager.getInstance().getPreferences().getString(PrefKeys.PERMISSION_URL, "");
                    if (!StringUtils.isEmpty(permissionUrl)) {
                        UserManager.getInstance().openWebPage(activity, "", permissionUrl);
                    }
                } else if (StringUtils.getString(R.string.userinfor_honour).equals(item.getItemString())) {
                    if (UserManager.getInstance().isLogin()) {
                        Bundle bundle = new Bundle();
                        // The medal list receives the uid from UserDataStore under
                        // Config.Extra.toUid.
                        bundle.putString(Config.Extra.toUid, UserDataStore.getInstance().getUid());
                        openActivityWithBundle(ArmyMedalListActivity.class,bundle);
                    } else {
                        UserManager.getInstance().toLogin(activity);
                    }
                }


            }
        });

    }

    /**
     * Redraws the page from current user data. Logged in here means a non-empty uid in
     * UserDataStore: the points row then replaces the prompt, the header is filled from the cached
     * UserInfor and its task, and UserManager is asked to refresh the profile. Otherwise the
     * header falls back to the login text, the default avatar and the plain point labels.
     */
    public void refreshUserInfo() {
        if (!StringUtils.isEmpty(UserDataStore.getInstance().getUid())) {
            militaryLayout.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            UserInfor infor = UserManager.getInstance().getUserInfo();
            UserTask task = null;
            if (infor != null) {
                GlideImageLoader.loadImage(infor.getHeadPic(), headImage, R.drawable.task_head_nologging_nor);
                nameText.setText(infor.getNickName());
                militaryTimeText.setText(infor.getMilitaryTime());
                task = infor.getTask();
            }
            if (task != null) {
                // The markup colours only the value. For a military exploit of 120 the label stays
                // plain and "120" is drawn in #ffdb0c; the gold line below is built the same way.
                String welfare = "军功 <font color=\"#ffdb0c\">" + task.getMilitaryExploit() + "</font>";
                militaryExploitText.setText(Html.fromHtml(welfare));
                String hetal = "金币 <font color=\"#ffdb0c\">" + task.getMilitarPay() + "</font>";
                rankNameText.setText(task.getRankName());

                goldText.setText(Html.fromHtml(hetal));

                ImageLoader.getInstance().displayImage(rankIcon, task.getRankIcon());
            }

            UserManager.getInstance().refreshUserInfo(activity, false);
        } else {
            militaryLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            nameText.setText(getResources().getString(R.string.user_tologin));
            GlideImageLoader.loadImage(R.drawable.task_head_nologging_nor, headImage);
            militaryExploitText.setText(
                    getResources().getString(R.string.user_militaryexploit));
            goldText.setText(
                    getResources().getString(R.string.user_militarypay));

        }
        // Rebuilt on every redraw, so a login or invite change made since the last redraw adds or
        // drops the invite code entry.
        buildMenuItems();
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        // After at least one exchange-page open, the counter goes back to 0 and one more profile
        // refresh is requested.
        if (UserManager.getInstance().isLogin() && exchangeClickCount > 0) {
            exchangeClickCount = 0;
            UserManager.getInstance().refreshUserInfo(getActivity(), false);
        }
        // Called on every redraw; the stored flag inside limits the event to a single post.
        postGuideEvent();
    }

    /**
     * Stores the flag for future rebuilds. When the adapter exists, it also finds the honour entry
     * by its title in the adapter's current data, sets its dot and redraws. Before the adapter
     * exists, only the flag is stored, and buildMenuItems applies it later.
     */
    public void setHonourRedDot(boolean flag) {
        honourRedDot = flag;
        if (menuAdapter != null) {
            List<MineSetList> list = menuAdapter.getData();
            if (list != null) {
                for (MineSetList item : list) {
                    if (StringUtils.getString(R.string.userinfor_honour).equals(item.itemString)) {
                        if (flag) {
                            item.itemRedDot = 1;
                        } else {
                            item.itemRedDot = 0;
                        }
                    }
                }
                menuAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void initView() {
        getContentView();
        // Runs before prepareInit so the grid adapter is created with a filled list.
        buildMenuItems();
        prepareInit();
        // Any taskSuccess value, whether true, false or null, schedules a redraw 100 ms later on
        // the UI thread. The observer is bound to this fragment as its lifecycle owner.
        LiveEventBus.get("taskSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean success) {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserInfo();
                    }
                }, 100L);

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_page;
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach, so later callbacks find the field already set.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case below, such as the background view's, fall through with no action.
        if (v == null) return;
        switch (v.getId()) {
            case R.id.iv_set:
                Intent set = new Intent(activity, SetActivity.class);
                startActivity(set);
                StatService.onEvent(activity, "052", "设置", 1);
                break;
            case R.id.ll_tologin:
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().toLogin(activity);
                }
                break;
            case R.id.tv_jungong:
                // The reward page opens only for a logged-in user with a task; the stats event
                // below is sent either way.
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().getTask() != null) {
                    UserManager.getInstance().openWebPage(activity, "奖励规则", UserManager.getInstance().getUserInfo().getTask().getScoreUrl());
                }
                StatService.onEvent(activity, "052", "军功金币奖励明细", 1);
                break;
            case R.id.tv_junxiang:
                // Same as the case above, but it opens the task's gold URL.
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().getTask() != null) {
                    UserManager.getInstance().openWebPage(activity, "奖励规则", UserManager.getInstance().getUserInfo().getTask().getGoldUrl());
                }
                StatService.onEvent(activity, "052", "军功金币奖励明细", 1);
                break;
            case R.id.user_head_image:
                if (UserManager.getInstance().isLogin()) {
                    MyHomepageDynamicActivity.start(activity, UserDataStore.getInstance().getUid());
                    StatService.onEvent(activity, "052", "头像点击", 1);
                } else {
                    UserManager.getInstance().toLogin(activity);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return, so the header and menu reflect logins and profile changes made
        // on other screens.
        refreshUserInfo();

    }

    @Override
    protected void initListener() {
        headImage.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        militaryExploitText.setOnClickListener(this);
        goldText.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        scrollView.setScrollListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A redraw also runs each time the fragment is reported visible to the user.
        if (isVisibleToUser) {
            refreshUserInfo();
        }
    }

    @Override
    public void onScroll(int current) {

    }

}
