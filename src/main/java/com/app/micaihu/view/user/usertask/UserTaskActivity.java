/*
 * Shows the user task center: sign-in state, rank progress, daily reward totals, task buttons, the
 * adjutant quote and the conscription reward banners. onCreate finds the views, binds one shared
 * click handler and loads the day's adjutant quote. Each onResume refreshes the user info, copies
 * the user's UserTask into fields through applyUserTask, redraws the widgets from those fields and
 * requests the banner list again. Clicks go through one onClick switch on view id, which opens web
 * pages, signs in for the day or claims rewards. The adjutant quote number and the last day are
 * kept in AppConfigManager preferences between runs, and Config.rewardVideoShown decides whether
 * onRestart asks for sign gold.
 */
package com.app.micaihu.view.user.usertask;

import com.google.gson.reflect.TypeToken;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;

import com.app.http.bean.BaseBean;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AdjutantMsg;
import com.app.micaihu.bean.infor.GetTaskBean;
import com.app.micaihu.bean.infor.SignLasting;
import com.app.micaihu.bean.infor.TaskSignBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.infor.UserTask;
import com.app.micaihu.bean.task.RewardConscription;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RankLevelView;
import com.app.micaihu.custom.view.SignLastingView;
import com.app.micaihu.custom.view.scrollview.HorizontalScrollViewWithListener;
import com.app.micaihu.custom.view.scrollview.ScrollViewListener;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.ParamsSigner;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.bean.SignGold;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.user.dialog.SignSuccessDialog;
import com.app.utils.userdata.UserDataStore;
import com.app.utils.date.DateUtils;
import com.app.utils.common.DensityUtils;
import com.app.utils.common.NumberUtils;
import com.app.utils.toast.ToastUtils2;
import com.app.utils.common.image.ImageLoader;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.app.utils.util.view.pulltozoom.PullToZoomScrollViewEx;
import com.app.utils.util.view.pulltozoom.ScrollListener;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import de.greenrobot.event.EventBus;

import com.android.volley.VolleyError;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The activity is its own View.OnClickListener, so every bound view and every RewardItemView built
 * for the banners reports to the single onClick switch below.
 */
public class UserTaskActivity extends BaseOldActivity implements View.OnClickListener {

    /**
     * Holds the four claim-price views, set in initViews in the order bind phone, sign 7, sign 30,
     * invite 10. bindListeners loops over every slot, so all four must be filled before it runs,
     * or setOnClickListener is called on null.
     */
    private TextView[] rewardPrices = new TextView[4];
    /**
     * Drawn over any task that applyTaskIcon is told is finished. The seven disabled icons below
     * are only used while logged out. All eight are nulled in onDestroy.
     */
    private Drawable signEnabledIcon;
    private Drawable loginDisabledIcon;
    private Drawable invitationDisabledIcon;
    private Drawable signDisabledIcon;
    private Drawable commentDisabledIcon;
    private Drawable shareDisabledIcon;
    private Drawable readDisabledIcon;
    private Drawable gameDownloadDisabledIcon;
    private RankLevelView rankLevelView;
    private TextView levelUpHintView;
    private ImageView adjutantIcon;
    private LinearLayout adjutantRefreshLayout;
    private ProgressBar adjutantLoadingView;
    private TextView adjutantQuoteText;
    /**
     * The last non-empty quote the server returned. It stays null until the first good reply, and
     * refreshAdjutantQuote does nothing while it is null.
     */
    private String adjutantQuoteContent;
    /**
     * Running total of the character offsets paged past in the current quote. It goes back to 0
     * each time refreshAdjutantQuote asks for a new quote.
     */
    private int consumedLength;
    /**
     * Offset just past the last line counted as shown in the quote text that is on screen now.
     * refreshAdjutantQuote cuts the next page from here.
     */
    private int consumedAdjutantWords;
    private CustomImageView leftRankIcon;
    private CustomImageView rightRankIcon;
    private TextView signedDaysHintView;
    /**
     * This field and the rank, daily and icon fields below are a cache filled by applyUserTask.
     * Each string is overwritten only by a non-empty server value, so an older value stays when
     * the server sends an empty one. loginReward holds the military exploit value and
     * weekendReward holds the military pay value.
     */
    private String loginReward;
    private String rankName;
    private String nextRankName;
    /**
     * Parsed from getMilitaryExploitDiff, with 0.0 when it cannot be parsed, and handed to
     * RankLevelView.setPersent.
     */
    private float levelProgress;
    private String levelDiff;
    private String rankIcon;
    private String nextRankIcon;
    private boolean firstLogin;
    private boolean signedIn;
    private String weekendReward;
    private String dailyRewardMax;
    private String dailyPayMax;
    private String dailyRewardCurrent;
    private String dailyPayCurrent;
    private List<SignLasting> latestSignList;
    /**
     * Copied on every applyUserTask call, even when null, and put as is into the consecutive
     * sign-in hint.
     */
    private String signDays;
    private TextView exploitLevelView;
    private TextView payLevelView;
    private TextView exploitRewardView;
    private TextView payRewardView;
    private TextView signButtonText;
    private TextView signDetailText;
    private TextView loginView;
    private TextView viewInvitationTask;
    private TextView signInTask;
    private TextView commentTask;
    private TextView shareTask;
    private TextView viewDownloadTask;
    private TextView unbindPhoneReward;
    private TextView signWeekReward;
    private TextView signMonthReward;
    private TextView inviteRewardView;
    private TextView unbindPhoneReward_price;
    private TextView signWeekReward_price;
    private TextView signMonthReward_price;
    private TextView inviteRewardView_price;
    private View gradientBarView;
    private View headTitleView;
    private Drawable gradientDrawable;
    /**
     * Soft reference to titleDrawable. The scroll listener uses it first and falls back to the
     * titleDrawable field when get() returns null.
     */
    private SoftReference<Drawable> gradientSoftReference;
    /**
     * Becomes true once the scroll alpha goes past 255, so the opaque header branch does its work
     * only once per crossing. It goes back to false as soon as alpha drops again.
     */
    private boolean isBarVisible;
    private LinearLayout layoutNoLogin, layoutLogin;
    private LinearLayout llPriceLayout;
    private LinearLayout gameShortBannerContainer, banner5Container, banner6Container;
    private HorizontalScrollViewWithListener horizontalScrollView;

    private SignLastingView signLastingView;
    private TextView reReadTask;
    private PullToZoomScrollViewEx scrollView;
    /**
     * Last horizontal offset of the banner scroller, written by the listener that
     * listenHorizontalScroll installs.
     */
    private int scrollX;
    private Drawable titleDrawable;
    private AnimationDrawable adjutantAnimation;
    private RelativeLayout adjutantLayout;

    /**
     * One dialog instance for the whole activity. requestDaySign only shows it when it is not
     * already added, so a second success while it is open does not show it twice.
     */
    private SignSuccessDialog signSuccessDialog = new SignSuccessDialog();

    /**
     * Sends the uid to the getSignGold service. When the reply has data and the activity is not
     * finishing, it calls onResume directly to reload user info, task views and banners. Failures
     * are ignored. It runs only from onRestart while Config.rewardVideoShown is true.
     */
    @SuppressLint("AutoDispose")
    private void requestSignGold() {
        ArrayMap<String, Object> params = ParamsSigner.newArrayMap();
        params.put("uid", UserDataStore.getInstance().getUid());
        ServiceLocator.getService().getSignGold(params)
                .compose(h.d.net.RxLifecycleUtils.Companion.<BaseBean<SignGold>>ioMainTransformer())
                .subscribe(new h.d.net.CallbackObserver<BaseBean<SignGold>>() {
                    @Override
                    public void onSuccess(BaseBean<SignGold> baseBean) {
                        // The reply can arrive after the user has left, so it returns before
                        // touching any views.
                        if (isFinishing()) {
                            return;
                        }
                        LogUtils.d("BaseBean->" + baseBean);
                        SignGold signGold = baseBean.getData();
                        if (null != signGold) {
                            // Calling onResume by hand runs the same refresh path as a real
                            // resume, without a lifecycle change.
                            onResume();
                        }
                    }

                    @Override
                    public void onFailed(@Nullable Throwable e) {

                    }
                });

    }

    /**
     * Called from onDestroy. After this, applyTaskIcon finds null icons and returns early instead
     * of setting a null drawable.
     */
    private void releaseDrawables() {
        signEnabledIcon = null;
        loginDisabledIcon = null;
        invitationDisabledIcon = null;
        signDisabledIcon = null;
        commentDisabledIcon = null;
        shareDisabledIcon = null;
        readDisabledIcon = null;
        gameDownloadDisabledIcon = null;
    }

    /**
     * Fetches adjutant quote number id, with the uid added only when logged in. onStart swaps the
     * text for the progress bar, and both success and error swap them back. Only a good reply
     * moves the stored number to id + 1, so after an error the next try asks for the same id. For
     * example, id 3 stores 4.
     */
    private void requestAdjutantMsg(final int id) {
        Map<String, String> params = new HashMap<>();
        if (UserManager.getInstance().isLogin()) {

            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        params.put("type", "" + id);
        Type type = new TypeToken<DataBean<AdjutantMsg>>() {

        }.getType();
        requestPost("http://service.example/taskcenter/randTaskMsg", type, params, new HttpCallback<DataBean<AdjutantMsg>>() {


            @Override
            public void onSuccess(DataBean<AdjutantMsg> dataBean) {
                // The server reported an error: show the fixed adjutant_error text and leave the
                // stored quote number as it is.
                if (!dataBean.noError()) {

                    adjutantQuoteText.setVisibility(View.VISIBLE);
                    adjutantLoadingView.setVisibility(View.GONE);
                    adjutantQuoteText.setText(AppApplication.getInstance().getResources().getString(R.string.adjutant_error));
                } else {

                    adjutantQuoteText.setVisibility(View.VISIBLE);
                    adjutantLoadingView.setVisibility(View.GONE);
                    AdjutantMsg adjutantMsg = dataBean.getData();
                    // An empty or missing quote keeps the text already on screen, but the stored
                    // number still moves on below.
                    if (null != adjutantMsg && !TextUtils.isEmpty(adjutantMsg.getQuoteInfo())) {
                        adjutantQuoteContent = adjutantMsg.getQuoteInfo();
                        adjutantQuoteText.setText(adjutantQuoteContent);
                    }
                    // 下次请求下一条语录
                    int index = id + 1;
                    AppConfigManager.getInstance().putInt(PrefKeys.ADJUTANT_MSG_ID, index);
                }
            }

            @Override
            public void onError(VolleyError error) {
                adjutantQuoteText.setVisibility(View.VISIBLE);
                adjutantLoadingView.setVisibility(View.GONE);
                adjutantQuoteText.setText(AppApplication.getInstance().getResources().getString(R.string.adjutant_error));
            }

            @Override
            public void onStart() {
                super.onStart();
                adjutantQuoteText.setVisibility(View.GONE);
                adjutantLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Claims reward type for the logged-in user. A logged-out user is sent to login and no request
     * is made. onClick passes types 1 to 4 with num 0. The loading dialog opens in onStart and is
     * dismissed on both success and error. Only type 6 treats v as a RewardItemView and sets its
     * state to "2".
     */
    private void requestTaskReward(final View v, final int type, int num) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(this);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        params.put("type", "" + type);
        params.put("inviteNum", "" + num);

        // Params go through HttpUtils.prepareParams after all the fields are in and before the
        // post, so the prepared set includes uid, type and inviteNum.
        HttpUtils.prepareParams(params);

        HttpCallback<DataBean<GetTaskBean>> callback = new HttpCallback<DataBean<GetTaskBean>>() {

            @Override
            public void onSuccess(DataBean<GetTaskBean> dataBean) {
                LoadingDialog2.getInstance().dismiss();
                if (!dataBean.noError()) {
                    // Server code "127" gets the local task_alreadyreceive text. Any other error
                    // shows the server's own message. In both cases nothing is refreshed.
                    if (TextUtils.equals(dataBean.getCode(), "127")) {
                        ToastUtils2.show(getResources().getString(R.string.task_alreadyreceive));
                    } else {
                        ToastUtils2.show(dataBean.getMsg());

                    }
                    return;
                }
                // With no view there is nothing to update, and the user info refresh below is
                // skipped as well.
                if (v == null) {
                    return;
                }
                // The user info is refreshed only when getIsGetTask for this key returns true.
                if (dataBean.getData().getIsGetTask("征兵")) {
                    UserManager.getInstance().refreshUserInfo(UserTaskActivity.this, false);
                    if (type == 6) {
                        // If v is not a RewardItemView the ClassCastException is caught and
                        // dropped, so the claim still counts but the view state does not change.
                        try {
                            ((RewardItemView) v).setState("2");
                        } catch (Exception e) {
                        }
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialog2.getInstance().dismiss();
                ToastUtils2.show(getResources().getString(R.string.neterror));
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog2.getInstance().show(UserTaskActivity.this, getResources().getString(R.string.task_getreward));
            }
        };

        Type type1 = new TypeToken<DataBean<GetTaskBean>>() {
        }.getType();
        requestPost("http://service.example/taskcenter/getReward", type1, params, callback);
    }

    /**
     * Loads the eight task icons and gives each bounds. setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws with the drawable's own bounds, so without
     * setDrawableBounds the icons would have zero size.
     */
    private void loadTaskIcons() {
        signEnabledIcon = getResources().getDrawable(R.drawable.task_icon_head_yes);
        loginDisabledIcon = getResources().getDrawable(R.drawable.task_icon_loading);
        invitationDisabledIcon = getResources().getDrawable(R.drawable.task_icon_invite);
        signDisabledIcon = getResources().getDrawable(R.drawable.task_icon_sign);
        commentDisabledIcon = getResources().getDrawable(R.drawable.task_icon_comment);
        shareDisabledIcon = getResources().getDrawable(R.drawable.task_icon_share);
        readDisabledIcon = getResources().getDrawable(R.drawable.task_icon_read);
        gameDownloadDisabledIcon = getResources().getDrawable(R.drawable.task_icon_game);
        setDrawableBounds(signEnabledIcon);
        setDrawableBounds(loginDisabledIcon);
        setDrawableBounds(invitationDisabledIcon);
        setDrawableBounds(signDisabledIcon);
        setDrawableBounds(commentDisabledIcon);
        setDrawableBounds(shareDisabledIcon);
        setDrawableBounds(readDisabledIcon);
        setDrawableBounds(gameDownloadDisabledIcon);
    }

    /**
     * Loads the current and next rank icons and places them on the rank bar. The screen width is
     * split into 3 + 18 + 3 = 24 parts. The left icon is centred at 3 parts and the right icon at
     * 21 parts. For a 1080 px screen, one part is 45, so centres fall at 135 and 945. With a 150
     * px icon, leftMargin = 135 - 75 = 60 and rightMargin = 1080 - (945 + 75) = 60. Both null
     * checks guard only the two arguments.
     */
    private void layoutRankIcons(CustomImageView exploitRank, CustomImageView payRank) {
        if (exploitRank == null || payRank == null) {
            return;
        }
        ImageLoader.getInstance().load(exploitRank, rankIcon);
        ImageLoader.getInstance().load(payRank, nextRankIcon);

        DensityUtils.setViewSize(leftRankIcon, 50, 50);
        DensityUtils.setViewSize(rightRankIcon, 50, 50);

        //A区间
        int A = 3;
        // B区间
        int B = 18;
        int C = DensityUtils.getScreenWidth();
        float part = (C * 1.f) / (1.f * (A + B + A));
        // A new LayoutParams object replaces the old one, so any earlier RelativeLayout rules are
        // dropped. Only the width, height, margin and rules set here remain.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(exploitRank.getLayoutParams().width, exploitRank.getLayoutParams().height);
        params.leftMargin = (int) (part * A) - exploitRank.getLayoutParams().width / 2;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        exploitRank.setLayoutParams(params);
        // 调用这两个方法，强制系统重新测量下布局，以及绘制界面
        exploitRank.invalidate();
        exploitRank.requestLayout();

        RelativeLayout.LayoutParams payRankParams = new RelativeLayout.LayoutParams(payRank.getLayoutParams().width, payRank.getLayoutParams().height);
        payRankParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        payRankParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Measured from the right edge, since ALIGN_PARENT_RIGHT anchors this icon to the right.
        // width / 2 is integer division before it is added to the float.
        payRankParams.rightMargin = C - (int) (part * (A + B) + payRank.getLayoutParams().width / 2);

        payRank.setLayoutParams(payRankParams);
        payRank.invalidate();
        payRank.requestLayout();

    }

    /**
     * Needs initViews to have run first, because every field used here comes from findViewById
     * there. scrollChangedListener is a field initializer, so it already exists at this point.
     */
    private void bindListeners() {
        layoutNoLogin.setOnClickListener(this);
        loginView.setOnClickListener(this);
        signButtonText.setOnClickListener(this);
        signInTask.setOnClickListener(this);
        commentTask.setOnClickListener(this);
        shareTask.setOnClickListener(this);
        viewInvitationTask.setOnClickListener(this);
        viewDownloadTask.setOnClickListener(this);
        rankLevelView.setOnClickListener(this);
        llPriceLayout.setOnClickListener(this);
        signWeekReward.setOnClickListener(this);
        signMonthReward.setOnClickListener(this);
        inviteRewardView.setOnClickListener(this);
        unbindPhoneReward.setOnClickListener(this);
        adjutantQuoteText.setOnClickListener(this);
        adjutantRefreshLayout.setOnClickListener(this);
        reReadTask.setOnClickListener(this);
        for (TextView price : rewardPrices) price.setOnClickListener(this);
        scrollView.setScrollListener(scrollChangedListener);

    }

    /**
     * Updates the bar's percentage, then repositions the icons from the rankIcon and nextRankIcon
     * fields, then sets the two rank names.
     */
    private void updateRankLevel(float levelProgress, String exploitRank, String payRank) {
        if (rankLevelView == null) {
            return;
        }
        rankLevelView.setPersent(levelProgress);
        layoutRankIcons(leftRankIcon, rightRankIcon);
        rankLevelView.setRankNames(exploitRank, payRank);
    }

    /**
     * A null list is passed when logged out. What SignLastingView does with it is up to that view.
     */
    private void updateSignList(List<SignLasting> signList) {
        signLastingView.setSignList(signList);
    }

    /**
     * Copies one UserTask into the activity's fields. Strings are copied only when non-empty, and
     * the sign list only when it has entries. firstLogin, signedIn and signDays are overwritten
     * every time. taskObj must not be null. refreshTaskView passes getTask() with no check.
     */
    private void applyUserTask(@NonNull UserTask taskObj) {
        if (!TextUtils.isEmpty(taskObj.getMilitaryExploit())) {
            loginReward = taskObj.getMilitaryExploit();
        }
        if (!TextUtils.isEmpty(taskObj.getMilitarPay())) {
            weekendReward = taskObj.getMilitarPay();
        }
        if (!TextUtils.isEmpty(taskObj.getMilitaryExploitDiff())) {
            levelProgress = NumberUtils.parseFloat(taskObj.getMilitaryExploitDiff(), 0.0F);
        }
        if (!TextUtils.isEmpty(taskObj.getMilitaryDiff())) {
            levelDiff = taskObj.getMilitaryDiff();
        }
        if (!TextUtils.isEmpty(taskObj.getRankName())) {
            rankName = taskObj.getRankName();
        }
        if (!TextUtils.isEmpty(taskObj.getNextRankName())) {
            nextRankName = taskObj.getNextRankName();
        }
        if (!TextUtils.isEmpty(taskObj.getRankIcon())) {
            rankIcon = taskObj.getRankIcon();
        }
        if (!TextUtils.isEmpty(taskObj.getNextRankIcon())) {
            nextRankIcon = taskObj.getNextRankIcon();
        }
        if (!TextUtils.isEmpty(taskObj.getDayExploitMax())) {
            dailyRewardMax = taskObj.getDayExploitMax();
        }
        if (!TextUtils.isEmpty(taskObj.getDayPayMax())) {
            dailyPayMax = taskObj.getDayPayMax();
        }
        if (!TextUtils.isEmpty(taskObj.getDayExploit())) {
            dailyRewardCurrent = taskObj.getDayExploit();
        }
        if (!TextUtils.isEmpty(taskObj.getDayPay())) {
            dailyPayCurrent = taskObj.getDayPay();
        }
        firstLogin = taskObj.getFirstLogin();
        signedIn = taskObj.getSignIn();
        if (taskObj.getSignList() != null && taskObj.getSignList().size() > 0) {
            latestSignList = taskObj.getSignList();
        }
        signDays = taskObj.getSignDays();

        // True for any value other than exactly "0", including null, because TextUtils.equals("0",
        // null) is false.
        showSignSize5Reward = !TextUtils.equals("0", taskObj.getRewardSignSeven());

        // Stores today's date, as yyyy/MM/dd, under SIGN_DATE followed by the uid. requestDaySign
        // writes the same key after a successful sign-in.
        if (taskObj.getSignIn()) {
            String date = DateUtils.formatNow("yyyy/MM/dd");
            // 已含uid信息
            AppConfigManager.getInstance().putString(PrefKeys.SIGN_DATE + UserManager.getInstance().getUserInfo().getUid(), date);
        }
    }

    private boolean showSignSize5Reward;

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. The header
     * background drawable made here is later faded by the scroll listener.
     */
    private void initViews() {
        scrollView = findViewById(R.id.pzsv);
        StatusBarUtils.fitStatusBar(this, R.id.header_title);
        headTitleView = findViewById(R.id.header_title);
        reReadTask = findViewById(R.id.task_read);
        headTitleView.setOnClickListener(this);
        titleDrawable = getResources().getDrawable(R.color.common_bg_color_1);
        gradientSoftReference = new SoftReference<>(titleDrawable);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        llPriceLayout = findViewById(R.id.ll_price);
        levelUpHintView = findViewById(R.id.tv_task_leveldiff);
        rankLevelView = findViewById(R.id.rlv_rank_level);
        leftRankIcon = findViewById(R.id.civ_left_rank);
        rightRankIcon = findViewById(R.id.civ_right_rank);
        exploitLevelView = findViewById(R.id.tv_toppay);
        payLevelView = findViewById(R.id.tv_bottompay);
        exploitRewardView = findViewById(R.id.tv_topexploit);
        payRewardView = findViewById(R.id.tv_bottomexploit);
        signButtonText = findViewById(R.id.tv_sign);
        signedDaysHintView = findViewById(R.id.tv_signprompt);
        signDetailText = findViewById(R.id.tv_signprompt2);
        layoutNoLogin = findViewById(R.id.ll_nologin_layout);
        layoutLogin = findViewById(R.id.ll_login_layout);
        adjutantIcon = findViewById(R.id.civ_adjutant);
        adjutantRefreshLayout = findViewById(R.id.ll_adjutant_text_flush);
        adjutantLoadingView = findViewById(R.id.pb_adjutant_load_progress);
        adjutantQuoteText = findViewById(R.id.tv_adjutant_quotations_text);
        signLastingView = findViewById(R.id.slv_signview);
        loginView = findViewById(R.id.task_login);
        viewInvitationTask = findViewById(R.id.task_invitation);
        signInTask = findViewById(R.id.task_sign);
        commentTask = findViewById(R.id.task_comment);
        shareTask = findViewById(R.id.task_share);
        viewDownloadTask = findViewById(R.id.task_download);
        unbindPhoneReward = findViewById(R.id.task_bindphone);
        signWeekReward = findViewById(R.id.task_sign7);
        signMonthReward = findViewById(R.id.task_sign30);
        inviteRewardView = findViewById(R.id.task_invite10friends);

        unbindPhoneReward_price = findViewById(R.id.task_bindphone_price);
        signWeekReward_price = findViewById(R.id.task_sign7_price);
        signMonthReward_price = findViewById(R.id.task_sign30_price);
        inviteRewardView_price = findViewById(R.id.task_invite10friends_price);

        // This order is the one bindListeners loops over. Each price view maps to its own reward
        // type in onClick.
        rewardPrices[0] = unbindPhoneReward_price;
        rewardPrices[1] = signWeekReward_price;
        rewardPrices[2] = signMonthReward_price;
        rewardPrices[3] = inviteRewardView_price;
        adjutantAnimation = null;
        // The adjutant icon's drawable must be an AnimationDrawable, or this cast throws. Start is
        // posted so it runs once the view is attached, because an AnimationDrawable started during
        // onCreate may not animate.
        adjutantAnimation = (AnimationDrawable) adjutantIcon.getDrawable();
        adjutantIcon.post(new Runnable() {
            @Override
            public void run() {
                adjutantAnimation.start();
            }
        });
        adjutantIcon.setDrawingCacheBackgroundColor(Color.RED);
        loadTaskIcons();


        banner5Container = findViewById(R.id.size5Contianer);
        banner6Container = findViewById(R.id.size6Contianer);
        horizontalScrollView = findViewById(R.id.hScrollView);
        gameShortBannerContainer = findViewById(R.id.zhengbingContainer);


        // The game download block shows only when the isGameShow preference is true. It defaults
        // to false, so it stays hidden until that flag is stored.
        if (AppConfigManager.getInstance().getBoolean(PrefKeys.isGameShow, false)) {
            findViewById(R.id.llGameDownload).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llGameDownload).setVisibility(View.GONE);
        }

    }


    /**
     * Redraws everything that depends on login state from UserManager's current user info. It is
     * called from onResume and, 100 ms after any taskSuccess event, from the LiveEventBus
     * observer. It always ends by resetting the task buttons for the same login state.
     */
    private void refreshTaskView() {
        boolean isLoggedIn = UserManager.getInstance().isLogin();
        if (isLoggedIn) {
            layoutNoLogin.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            UserInfor userInfor = UserManager.getInstance().getUserInfo();
            UserTask userTask = userInfor.getTask();

            applyUserTask(userTask);
            // The button text and selected state come straight from the task's sign-in flag, not
            // from the cached signedIn field.
            if (userTask.getSignIn()) {
                signButtonText.setText(getResources().getString(R.string.signed_text));
                signButtonText.setSelected(true);
            } else {
                signButtonText.setText(getResources().getString(R.string.sign_text));
                signButtonText.setSelected(false);
            }
            // signDays is inserted as is between the two text parts, and the day count is shown in
            // the orange font colour.
            signedDaysHintView.setText(Html.fromHtml("您已连续签到<font color=\"#f8630c\">" + signDays + "</font>天"));

            // An empty notice leaves whatever text signDetailText already had.
            if (!TextUtils.isEmpty(userTask.getSignNotice())) {
                signDetailText.setText(userTask.getSignNotice());
            }
            // Builds the reward text as today_reward + current + today_unreward + max. For
            // example, current "20" and max "100" give the first string, then 20, then the second
            // string, then 100. payRewardView shows the exploit pair and payLevelView shows the
            // pay pair.
            payRewardView.setText(getString(R.string.today_reward) + dailyRewardCurrent + getString(R.string.today_unreward) + dailyRewardMax);
            payLevelView.setText(getString(R.string.today_reward) + dailyPayCurrent + getString(R.string.today_unreward) + dailyPayMax);

            // loginReward holds the exploit value and weekendReward the pay value. setRewardText
            // leaves a view untouched while its value is still null.
            setRewardText(exploitRewardView, loginReward, getString(R.string.user_militaryexploit));
            setRewardText(exploitLevelView, weekendReward, getString(R.string.user_militarypay));

            levelUpHintView.setText("升级还需要" + levelDiff + "军功");
            updateRankLevel(levelProgress, rankName, nextRankName);
            updateSignList(latestSignList);

        } else {

            // Logged out: the sign list is cleared, the login prompt shown, the button reset to
            // unsigned, and a fixed zero-day hint shown.
            updateSignList(null);
            layoutNoLogin.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            signButtonText.setText(getResources().getString(R.string.sign_text));
            signButtonText.setSelected(false);
            signedDaysHintView.setText(Html.fromHtml("<font color=\"#333333\">您以连续签到</font><font color=\"#f8630c\">0</font><font color=\"#333333\">天</font>"));
            signDetailText.setText(getString(R.string.signed_str));
        }

        refreshTaskButtons(isLoggedIn);
    }

    /**
     * Compares today, parsed from its yyyy/MM/dd form, with the stored last day, which defaults to
     * 0. A larger number, including the first run, counts as a new day: the day is stored, the
     * quote number is reset to 1 and quote 1 is fetched. Otherwise the stored number, 1 if none,
     * is fetched.
     */
    private void checkDailyAdjutant() {
        long dayNumNow = DateUtils.parseDate(DateUtils.formatNow("yyyy/MM/dd"));
        // 新的一天，副官语录从1开始
        if (dayNumNow > AppConfigManager.getInstance().getLong(PrefKeys.ADJUTANT_LAST_DAY, 0L)) {
            AppConfigManager.getInstance().putLong(PrefKeys.ADJUTANT_LAST_DAY, dayNumNow);
            AppConfigManager.getInstance().putInt(PrefKeys.ADJUTANT_MSG_ID, 1);
            requestAdjutantMsg(1);
        } else {
            int requestId = AppConfigManager.getInstance().getInt(PrefKeys.ADJUTANT_MSG_ID, 1);
            requestAdjutantMsg(requestId);
        }
    }

    /**
     * Loads the conscription reward list and builds one row of RewardItemViews. It returns before
     * any request if a container is missing. A logged-out user sends an empty uid. A reply that
     * fails noErrorData changes nothing, and a network error hides the whole block.
     */
    private void requestRewardConscriptions() {
        if (gameShortBannerContainer == null || banner6Container == null || banner5Container == null) {
            return;
        }
        RequestParams params = new RequestParams();
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "");
        }
        HttpUtils.prepareParams(params);
        HttpCallback<DataBean<List<RewardConscription>>> listener = new HttpCallback<DataBean<List<RewardConscription>>>() {
            @Override
            public void onSuccess(final DataBean<List<RewardConscription>> dataBean) {
                if (dataBean.noErrorData()) {
                    LinearLayout mHorizontaLayout = new LinearLayout(UserTaskActivity.this);
                    mHorizontaLayout.removeAllViews();
                    // Both containers are emptied before the new row goes into one of them, so
                    // calling this on every onResume does not stack rows.
                    banner6Container.removeAllViews();
                    banner5Container.removeAllViews();

                    LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerLayoutParams.setMargins(0, DensityUtils.dip2px(UserTaskActivity.this, 15.0F), 0, DensityUtils.dip2px(UserTaskActivity.this, 15.0F));

                    List<RewardConscription> rewardConscription = dataBean.getData();

                    if (rewardConscription.size() > 0) {
                        gameShortBannerContainer.setVisibility(View.VISIBLE);
                        // More than 5 entries use the horizontal scroller, with a 15 dp left
                        // padding and fixed-width items. 1 to 5 entries use the fixed container,
                        // with the row stretched to the screen width.
                        if (rewardConscription.size() > 5) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            banner5Container.setVisibility(View.GONE);
                            listenHorizontalScroll();
                            mHorizontaLayout.setPadding(DensityUtils.dip2px(UserTaskActivity.this, 15.0F), 0, 0, 0);
                            banner6Container.addView(mHorizontaLayout);
                        } else {
                            horizontalScrollView.setVisibility(View.GONE);
                            banner5Container.setVisibility(View.VISIBLE);
                            // temp is the same object as bannerLayoutParams, so this width stays
                            // set when the row's layout params are applied below.
                            LinearLayout.LayoutParams temp = bannerLayoutParams;
                            temp.width = DensityUtils.getScreenWidth();
                            banner5Container.addView(mHorizontaLayout);
                        }

                        mHorizontaLayout.setLayoutParams(bannerLayoutParams);

                        for (int i = 0; i < rewardConscription.size(); i++) {
                            // Null entries are skipped, so the number of items added can be lower
                            // than size(). The > 5 choices above and below still count the nulls.
                            if (rewardConscription.get(i) == null) {
                                continue;
                            }
                            RewardItemView item = new RewardItemView(UserTaskActivity.this, rewardConscription.get(i));
                            item.setRewardClickListener(UserTaskActivity.this);
                            // Reuses the item's own LinearLayout params if it has them, otherwise
                            // starts from wrap_content.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Scrolling rows get an 18 dp right gap per item. Fixed rows give each
                            // item width 0 and weight 1, so 3 items each take a third of the row.
                            if (rewardConscription.size() > 5) {
                                layoutParams.rightMargin = DensityUtils.dip2px(UserTaskActivity.this, 18.0F);
                            } else {
                                layoutParams.width = 0;
                                layoutParams.weight = 1;
                            }
                            item.setLayoutParams(layoutParams);
                            mHorizontaLayout.addView(item);
                        }
                    } else {
                        gameShortBannerContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                gameShortBannerContainer.setVisibility(View.GONE);
            }
        };
        Type type = new TypeToken<DataBean<List<RewardConscription>>>() {
        }.getType();
        requestPost("http://service.example/taskcenter/levySoldier", type, params, listener);
    }

    /**
     * A finished task gets signEnabledIcon and the usertask_price colour. An unfinished one gets
     * iconDrawable and common_font_color_2. If the needed drawable is null, the method returns
     * before touching the view, so the old icon and colour stay. The logged-in path passes null
     * for unfinished tasks, so their look is left as it was.
     */
    private void applyTaskIcon(TextView taskView, Drawable iconDrawable, boolean isFinished) {

        if (isFinished) {
            if (signEnabledIcon == null) {
                return;
            }
            taskView.setCompoundDrawables(null, signEnabledIcon, null, null);
            taskView.setTextColor(getResources().getColor(R.color.usertask_price));
        } else {
            if (iconDrawable == null) {
                return;
            }
            taskView.setCompoundDrawables(null, iconDrawable, null, null);
            taskView.setTextColor(getResources().getColor(R.color.common_font_color_2));
        }
    }

    /**
     * Gives the drawable bounds equal to its minimum size. The drawable must not be null.
     */
    private void setDrawableBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * Pages through a long quote when it is tapped. It finds how many characters fit, then shows
     * the text from that point on, or asks for the next quote once everything has been shown. With
     * no layout yet, or if the line lookup throws, it resets consumedLength and fetches the stored
     * quote number again.
     */
    private void refreshAdjutantQuote() {
        if (adjutantQuoteContent == null) {
            return;
        }
        Layout layout = adjutantQuoteText.getLayout();
        // 还没有布局时直接请求下一条语录
        if (layout == null) {
            int requestId = AppConfigManager.getInstance().getInt(PrefKeys.ADJUTANT_MSG_ID, 1);
            consumedLength = 0;
            requestAdjutantMsg(requestId);
            return;
        }

//        减去边框
        int height = adjutantQuoteText.getHeight() -
                adjutantQuoteText.getPaddingTop() -
                adjutantQuoteText.getPaddingBottom() - adjutantQuoteText.getLineHeight();
        //获得要显示的字数
        try {
            // getLineForVertical gives the line at that y, and getLineEnd gives the character
            // offset just after that line.
            int end = layout.getLineForVertical(height);
            int offset = layout.getLineEnd(end);

            consumedAdjutantWords = offset;
            consumedLength += consumedAdjutantWords;
        } catch (Exception e) {
            int requestId = AppConfigManager.getInstance().getInt(PrefKeys.ADJUTANT_MSG_ID, 1);
            consumedLength = 0;
            requestAdjutantMsg(requestId);
            return;
        }

        String text = adjutantQuoteText.getText().toString();
        // 还有未显示的文字时翻到后面的部分，否则请求下一条语录
        if (consumedAdjutantWords < text.length()) {
            if (consumedAdjutantWords > 0) {
                adjutantQuoteText.setText(text.substring(consumedAdjutantWords - 1));
            } else {
                adjutantQuoteText.setText(text);
            }
        } else {
            int requestId = AppConfigManager.getInstance().getInt(PrefKeys.ADJUTANT_MSG_ID, 1);
            consumedLength = 0;
            requestAdjutantMsg(requestId);
        }
    }

    /**
     * Shows gold followed by a space and prefix, each part in its own text style. For "120" and a
     * two-character prefix, the text is "120 XX": characters 0 to 3 use style_day_txt and 3 to 6,
     * including the space, use style_max_txt. It returns without change when gold is null or
     * prefix is empty.
     */
    private void setRewardText(TextView txtView, String gold, String prefix) {
        if (gold == null) {
            return;
        }
        if (TextUtils.isEmpty(prefix)) {
            return;
        }

        String currentPrice = gold;
        String priceSuffix = " " + prefix;
        String str = currentPrice + priceSuffix;
        SpannableString span = new SpannableString(str);
        span.setSpan(new TextAppearanceSpan(this, R.style.style_day_txt), 0, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(this, R.style.style_max_txt), currentPrice.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (txtView != null) {
            txtView.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Called each time a list of more than 5 arrives. Each call installs a new listener that
     * replaces the previous one.
     */
    private void listenHorizontalScroll() {
        horizontalScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(HorizontalScrollViewWithListener scrollView, int x, int y, int oldx, int oldy) {
                UserTaskActivity.this.scrollX = x;
            }
        });
    }

    /**
     * 刷新任务按钮状态
     *
     * @param isLoggedIn 是否已登录
     */
    private void refreshTaskButtons(boolean isLoggedIn) {
        // Logged in: login and sign state come from the cached fields. The other five come from
        // the live UserTask and are skipped when the user info or the task is null.
        if (isLoggedIn) {
            applyTaskIcon(loginView, null, firstLogin);
            applyTaskIcon(signInTask, null, signedIn);
            UserInfor userInfor = UserManager.getInstance().getUserInfo();
            if (userInfor != null && userInfor.getTask() != null) {

                applyTaskIcon(viewInvitationTask, null, userInfor.getTask().getInviteState());
                applyTaskIcon(commentTask, null, userInfor.getTask().getCommentState());
                applyTaskIcon(shareTask, null, userInfor.getTask().getShareState());
                applyTaskIcon(reReadTask, null, userInfor.getTask().getRedState());
                applyTaskIcon(viewDownloadTask, null, userInfor.getTask().getGameDownloadState());
            }

        } else {
            // Logged out: false is passed as the finished flag, so each task gets its own grey
            // icon and the plain text colour.
            applyTaskIcon(loginView, loginDisabledIcon, isLoggedIn);
            applyTaskIcon(signInTask, signDisabledIcon, isLoggedIn);
            applyTaskIcon(viewInvitationTask, invitationDisabledIcon, isLoggedIn);
            applyTaskIcon(commentTask, commentDisabledIcon, isLoggedIn);
            applyTaskIcon(shareTask, shareDisabledIcon, isLoggedIn);
            applyTaskIcon(viewDownloadTask, gameDownloadDisabledIcon, isLoggedIn);
            applyTaskIcon(reReadTask, readDisabledIcon, isLoggedIn);
        }
    }

    /**
     * Signs in for today. It reads the uid from getUserInfo with no login check, and onClick calls
     * it only when logged in. A successful reply marks the button signed, shows the reward dialog,
     * posts to EventBus and stores today's sign date. A server error shows its message. A network
     * error shows neterror. The loading dialog opens in onStart and is closed on both outcomes.
     */
    private void requestDaySign() {

        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        HttpUtils.prepareParams(params);
        Type type = new TypeToken<DataBean<TaskSignBean>>() {
        }.getType();
        requestPost("http://service.example/taskcenter/daySign", type, params, new HttpCallback<DataBean<TaskSignBean>>() {


            @Override
            public void onSuccess(DataBean<TaskSignBean> dataBean) {
                LoadingDialog2.getInstance().dismiss();
                if (dataBean.noError()) {
                    TaskSignBean tb = dataBean.getData();
                    if (tb != null) {
                        // The user info is refreshed only when the server says a task was
                        // credited. The button is marked signed either way.
                        if (tb.getIsGetTask()) {
                            UserManager.getInstance().refreshUserInfo(UserTaskActivity.this, false);
                        }
                        signButtonText.setText(AppApplication.getInstance().getResources().getString(R.string.signed_text));
                        signButtonText.setSelected(true);
                        Bundle bundle = new Bundle();
                        bundle.putString(Config.Extra.SIGN_REWARD, tb.getReward());
                        signSuccessDialog.setArguments(bundle);
                        if (!signSuccessDialog.isAdded()) {
                            signSuccessDialog.showDialog(UserTaskActivity.this);
                            // Closing the dialog runs onResume by hand so the views pick up the
                            // new sign-in state.
                            signSuccessDialog.setOnCloseListener(new SignSuccessDialog.OnCloseListener() {

                                @Override

                                public void onClose(int position) {
                                    UserTaskActivity.this.onResume();
                                }
                            });
                        }
                        // Posts a list holding the single string "6" to the default EventBus, for
                        // whichever subscribers listen for lists.
                        List<String> list = new ArrayList<>();
                        list.add("6");
                        EventBus.getDefault().post(list);
                        String date = DateUtils.formatNow("yyyy/MM/dd");
                        // 已含uid信息
                        AppConfigManager.getInstance().putString(PrefKeys.SIGN_DATE + UserManager.getInstance().getUserInfo().getUid(), date);

                    }
                } else {
                    ToastUtils2.show(dataBean.getNnderstoodMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
                LoadingDialog2.getInstance().dismiss();

            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog2.getInstance().show(UserTaskActivity.this, AppApplication.getInstance().getResources().getString(R.string.task_sign));
            }
        });

    }

    /**
     * Opens link unchanged in the web page screen, titled with the reward rules text.
     */
    private void openRewardRules(String link) {
        UserManager.getInstance().openWebPage(this, "奖励规则", link);
    }

    /**
     * Appends ?uid= and the uid, or nothing after = when logged out. For example, the login task
     * becomes ".../task/login?uid=". link must not already have a query string.
     */
    private void openTaskDetail(String link, boolean isLoggedIn) {
        String uid = "";
        if (isLoggedIn) {
            uid = UserManager.getInstance().getUserInfo().getUid();
        }
        UserManager.getInstance().openWebPage(this, "任务详情", link + "?uid=" + uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 190 with RESULT_OK refreshes the user info. Other results are passed
        // to the base class and otherwise ignored.
        if (requestCode == 190 && resultCode == RESULT_OK) {
            UserManager.getInstance().refreshUserInfo(this, false);
        }
    }

    @Override
    public void onBackPressed() {
        // If MainActivity is in the stack, back works as normal. If not, MainActivity is started
        // and this screen finishes, so back lands on it.
        if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The conscription icon and the invitation task open the same page,
        // with the uid in both the url and an extra when logged in. Plain task views open detail
        // or rules pages. The four price views claim rewards of types 1 to 4. Most branches also
        // log a StatService event.
        switch (v.getId()) {
            case R.id.conscriptionIcon:
                Intent protocol = new Intent(activity, ConscriptionRewardH5Activity.class);


                if (UserManager.getInstance().isLogin()) {
                    protocol.putExtra("url", "http://web.example/mc/levySolider?uid=" + UserManager.getInstance().getUserInfo().getUid());
                    protocol.putExtra("uid", UserManager.getInstance().getUserInfo().getUid());
                } else {
                    protocol.putExtra("url", "http://web.example/mc/levySolider?uid=");
                }
                startActivity(protocol);
                break;
            case R.id.ll_adjutant_text_flush:
            case R.id.tv_adjutant_quotations_text:
                // Both the refresh row and the quote text page through the quote, or fetch the
                // next one.
                refreshAdjutantQuote();

                StatService.onEvent(this, "050", "副官语录刷新", 1);
                break;
            case R.id.ll_nologin_layout:
                UserManager.getInstance().toLogin(this);
                break;
            case R.id.ll_price:
                // Does nothing when logged out or when the task is null, and no stat event is
                // logged then.
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().getTask() != null) {
                    openRewardRules(UserManager.getInstance().getUserInfo().getTask().getRewardUrl());
                    StatService.onEvent(this, "050", "军功金币奖励明细", 1);
                }
                break;
            case R.id.rlv_rank_level:
                String url = "http://web.example/app/task/grade?uid=" + (UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUid() : "");
                UserManager.getInstance().openWebPage(this, "军衔等级", url);
                StatService.onEvent(this, "050", "军衔等级明细", 1);
                break;
            case R.id.tv_sign:
                // Three cases: logged in and not yet signed, or with no task, signs in; logged out
                // goes to login; logged in and already signed shows a toast. The "签到" stat event
                // is logged after any of them.
                if (UserManager.getInstance().isLogin() && (UserManager.getInstance().getUserInfo().getTask() == null || !UserManager.getInstance().getUserInfo().getTask().getSignIn())) {
                    requestDaySign();
                } else if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().toLogin(this);
                } else if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo().getTask() != null && UserManager.getInstance().getUserInfo().getTask().getSignIn()) {
                    ToastUtils2.show(getResources().getString(R.string.signed_text));
                }
                StatService.onEvent(this, "008", "签到", 1);
                break;
            case R.id.task_login:
                openTaskDetail("http://web.example/app/task/login", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日登录任务", 1);
                break;
            case R.id.task_bindphone:
                startActivity(new Intent(this, TaskRewardBindPhoneActivity.class));
                StatService.onEvent(this, "050", "查看绑定手机任务", 1);
                break;
            case R.id.task_invitation:
                Intent intent = new Intent(activity, ConscriptionRewardH5Activity.class);
                if (UserManager.getInstance().isLogin()) {
                    intent.putExtra("url", "http://web.example/mc/levySolider?uid=" + UserManager.getInstance().getUserInfo().getUid());
                    intent.putExtra("uid", UserManager.getInstance().getUserInfo().getUid());
                } else {
                    intent.putExtra("url", "http://web.example/mc/levySolider?uid=");
                }
                ActivityUtils.startActivity(intent);
                StatService.onEvent(this, "050", "查看每日邀请任务", 1);
                break;
            case R.id.task_sign:
                openTaskDetail("http://web.example/app/task/sign", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日签到任务", 1);
                break;
            case R.id.task_comment:
                openTaskDetail("http://web.example/app/task/reply", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日评论任务", 1);
                break;
            case R.id.task_share:
                openTaskDetail("http://web.example/app/task/share", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看每日分享任务", 1);
                break;
            case R.id.task_download:
                openTaskDetail("http://web.example/app/task/gameDownload", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看下载游戏任务", 1);
                break;
            case R.id.task_sign7:
                openRewardRules("http://web.example/app/task/sevenday");
                StatService.onEvent(this, "050", "查看签到7天任务", 1);
                break;
            case R.id.task_sign30:
                openRewardRules("http://web.example/app/task/thirtyday");
                StatService.onEvent(this, "050", "查看签到30天任务", 1);
                break;
            case R.id.task_read:
                openTaskDetail("http://web.example/app/task/read", UserManager.getInstance().isLogin());
                StatService.onEvent(this, "050", "查看阅读任务", 1);
                break;
            case R.id.task_invite10friends:
                openRewardRules("http://web.example/app/task/inviteten");
                StatService.onEvent(this, "050", "查看邀请10人任务", 1);
                break;
            // The claim views map to types 1, 2, 3 and 4 in the order of rewardPrices, always with
            // inviteNum 0.
            case R.id.task_bindphone_price:
                requestTaskReward(v, 1, 0);
                StatService.onEvent(this, "050", "领取绑定手机奖励", 1);
                break;
            case R.id.task_sign7_price:
                requestTaskReward(v, 2, 0);
                StatService.onEvent(this, "050", "领取签到7天奖励", 1);
                break;
            case R.id.task_sign30_price:
                requestTaskReward(v, 3, 0);
                StatService.onEvent(this, "050", "领取签到30天奖励", 1);
                break;
            case R.id.task_invite10friends_price:
                requestTaskReward(v, 4, 0);
                StatService.onEvent(this, "050", "领取邀请10人奖励", 1);
                break;
        }
    }

    /**
     * useDefaultLayout is set before super.onCreate so the base class sees it from the start. The
     * taskSuccess observer is tied to this activity's lifecycle and redraws the task views 100 ms
     * later on the UI thread. initViews must come before bindListeners, and both before
     * checkDailyAdjutant, whose callbacks use the quote views.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        useDefaultLayout = false;
        super.onCreate(icicle);
        setContentView(R.layout.activity_usertask);
        LiveEventBus.get("taskSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean aBoolean) {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskView();
                    }
                }, 100L);
            }
        });
        initViews();
        bindListeners();
        checkDailyAdjutant();

        // Cleared on every creation, so onRestart asks for sign gold only if the flag is set again
        // after this point.
        Config.rewardVideoShown = false;
    }

    /**
     * Drops the task icons and stops the adjutant animation if it is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDrawables();
        if (adjutantAnimation != null && adjutantAnimation.isRunning()) {
            adjutantAnimation.stop();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("onRewardVideoAdLoad", "onRestart-->" + Config.rewardVideoShown);
        // Only when Config.rewardVideoShown is true on return does this call requestSignGold,
        // whose success re-runs onResume.
        if (Config.rewardVideoShown) {
            requestSignGold();
        }
    }

    /**
     * Asks UserManager for fresh user info when logged in, redraws from the user info it holds
     * now, then reloads the banners. It also runs by hand from requestSignGold and from the sign
     * dialog's close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onRewardVideoAdLoad", "onResume-->" + Config.rewardVideoShown);
        //刷新资料
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().refreshUserInfo(this, false);
        }
        refreshTaskView();

        requestRewardConscriptions();
    }

    /**
     * Fades the header background with the alpha from the pull-to-zoom scroll view. Above 255,
     * alpha is pinned to 255 and the background set once, until alpha drops again. At or below
     * 255, the alpha is applied and the background reset on every call. For example, 128 gives a
     * half-transparent header.
     */
    private ScrollListener scrollChangedListener = new ScrollListener() {


        @Override
        public void onScroll(int alpha) {
            if (alpha > 255) {
                if (!isBarVisible) {
                    // Uses the soft-referenced drawable when it is still there, otherwise the
                    // titleDrawable field. Both steps skip silently when neither exists.
                    if (gradientSoftReference.get() != null) {
                        gradientSoftReference.get().setAlpha(255);
                    } else {
                        if (titleDrawable != null) {
                            titleDrawable.setAlpha(255);
                        }
                    }
                    // setBackground exists from API 16, and older versions use
                    // setBackgroundDrawable with the same drawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (gradientSoftReference.get() != null) {
                            headTitleView.setBackground(gradientSoftReference.get());
                        } else {
                            if (titleDrawable != null) {
                                headTitleView.setBackground(titleDrawable);
                            }
                        }
                    } else {
                        if (gradientSoftReference.get() != null) {
                            headTitleView.setBackgroundDrawable(gradientSoftReference.get());
                        } else {
                            if (titleDrawable != null) {
                                headTitleView.setBackgroundDrawable(titleDrawable);
                            }
                        }
                    }
                }
                isBarVisible = true;
            } else {
                // Cleared here so that the next time alpha goes past 255, the opaque branch runs
                // again.
                isBarVisible = false;
                if (gradientSoftReference.get() != null) {
                    gradientSoftReference.get().setAlpha(alpha);
                } else {
                    if (titleDrawable != null) {
                        titleDrawable.setAlpha(alpha);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (gradientSoftReference.get() != null) {
                        headTitleView.setBackground(gradientSoftReference.get());
                    } else {
                        if (titleDrawable != null) {
                            headTitleView.setBackground(titleDrawable);
                        }
                    }
                } else {
                    if (gradientSoftReference.get() != null) {
                        headTitleView.setBackgroundDrawable(gradientSoftReference.get());
                    } else {
                        if (titleDrawable != null) {
                            headTitleView.setBackgroundDrawable(titleDrawable);
                        }
                    }
                }
            }
        }
    };


}
