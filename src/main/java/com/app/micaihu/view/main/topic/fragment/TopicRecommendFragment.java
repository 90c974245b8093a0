/*
 * Shows a paged feed of posts in a pull-to-refresh list, loading pages from a topic comment-list
 * endpoint into the inherited items list. In pageMode 1 a pull-down POSTs for newer posts and
 * prepends them above a divider item (ctype "100"). In pageMode 0 a GET loads a page that replaces
 * the list on a refresh or is appended on load-more. seenCommentIds drops posts already shown
 * until refreshList clears it. Bundle events from EventBus update follow state and counts, insert
 * a newly sent post, or refresh a list older than refreshIntervalSeconds, which onResume and the
 * handler also check; a scroll listener slides the post button (imageView) out while scrolling
 * down and back while scrolling up.
 */
package com.app.micaihu.view.main.topic.fragment;

import com.google.gson.reflect.TypeToken;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.bean.topic.RecommendTopicList;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.micaihu.view.main.topic.adapter.PostListAdapter;
import com.app.utils.common.NumberUtils;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import de.greenrobot.event.EventBus;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicRecommendFragment extends BaseListFragment<PostItemBean> {
    /**
     * Index in items of the divider added by the last mode-1 refresh, or -1 when there is none;
     * the next mode-1 refresh removes the item at this index before prepending new posts.
     */
    int loadingItemIndex = -1;
    /**
     * Set to the argument of refreshList and cleared once a mode-0 refresh returns posts; while it
     * is set, a pull-down uses pageMode 0 instead of 1.
     */
    private boolean isRefreshing;
    /**
     * Marker taken from the last refreshed response and sent back as the lastGetTime parameter;
     * empty until the first refresh, and reset to empty by onDestroyView.
     */
    private String lastGetTime = "";
    /**
     * Epoch seconds of the last refresh that returned posts; it stays 0 until then, which keeps
     * the event-driven and handler-driven staleness checks from firing.
     */
    private int lastRefreshTime;
    /**
     * Built lazily by showPostSuccessDialog and reused for every later dialog.
     */
    private HashMap<String, Object> dialogParams;
    /**
     * Feed type taken from the "indexType" argument, default "1"; it is sent as the type parameter
     * and given to the adapter, and only type "1" accepts newly sent posts.
     */
    private String indexType;
    /**
     * Comment ids already placed in the list, used as a set with each id stored as both key and
     * value; only refreshList clears it.
     */
    private HashMap<String, String> seenCommentIds = new HashMap<>();

    /**
     * Removes in place each post whose comment id was seen earlier, in a previous page or earlier
     * in this list, and records each new id. After a removal i steps back so the element that
     * shifted into slot i is still checked; e.g. ids [a, b, a] with nothing seen become [a, b].
     * Null entries are skipped and kept.
     */
    private void removeDuplicates(List<PostItemBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (i >= list.size())
                return;
            PostItemBean item = list.get(i);
            if (item == null)
                continue;
            String cmtId = item.getICommentId();
            if (seenCommentIds.get(cmtId) == null) {
                seenCommentIds.put(cmtId, cmtId);
            } else {
                list.remove(i);
                i--;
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
        Bundle args = getArguments();
        // A missing arguments bundle or a missing key both fall back to type "1".
        indexType = args != null ? args.getString("indexType", "1") : "1";
        // Registration lets onEventMainThread receive Bundle events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Number of seconds after which the list counts as stale, read from the app config with
        // 3600 as the default; onResume, the type-4 event and the handler all use it.
        refreshIntervalSeconds = NumberUtils.parseInt(
                AppConfigManager.getInstance().getString(PrefKeys.topicExpireTime, "3600"), 3600);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = (int) (System.currentTimeMillis() / 1000);
        // pauseTime is 0 until the first onPause, so the first resume never refreshes. E.g. with
        // an interval of 3600, a pause at 1000 and a resume at 4700 give 3700 > 3600, so the list
        // refreshes.
        if (pauseTime > 0 && (resumeTime - pauseTime) > refreshIntervalSeconds) {
            // An empty list is left alone; the list scrolls to its first row before the full
            // refresh.
            if (items != null && !items.isEmpty()) {
                if (refreshListView != null) {
                    ((ListView) refreshListView.getRefreshableView()).setSelection(0);
                }
                refreshList(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored in seconds so onResume can measure how long the fragment stayed paused.
        pauseTime = (int) (System.currentTimeMillis() / 1000);
    }

    private View headView;
    private LinearLayout unusedLayout;
    /**
     * True while the post button sits at translationX 0, both at start and after showHeader; false
     * after hideHeader slid it out. The scroll listener animates only when this flag flips.
     */
    private boolean headerHidden = true;
    private boolean listTouched = false;
    // 记录第一个item的位置
    private int lastFirstVisibleItem = 0;
    // 记录第一个item向上滑动到顶部的距离
    private int lastFirstItemTop = 0;
    // 记录是否在list底部
    private boolean atListBottom = false;
    private View unusedView;
    // 滚动距离阈值
    private int scrollThreshold = 2;
    /**
     * Epoch seconds of the last onPause and onResume; 0 means the value has not been recorded yet.
     */
    private int pauseTime;
    private int resumeTime;
    private int refreshIntervalSeconds;

    private void createHeadView(List<TopicInfo> list) {
        headView = activity.getLayoutInflater().inflate(R.layout.layout_topic_recommend_head, null);
    }

    /**
     * True when the first visible row is unchanged since the last recorded scroll, so movement has
     * to be measured by pixel offset instead.
     */
    private boolean isSameFirstItem(int firstVisibleItem) {
        return lastFirstVisibleItem == firstVisibleItem;
    }

    /**
     * Pixel top of refreshListView's first child, or 0 when refreshListView or that child is
     * missing.
     */
    private int getFirstChildTop() {
        if (refreshListView != null && refreshListView.getChildAt(0) != null) {
            return refreshListView.getChildAt(0).getTop();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a programmatic refresh is pending, a pull-down reloads in mode 0 (GET, replace the
        // list). A user pull otherwise uses mode 1 (POST, prepend newer posts above a divider).
        // The mode is chosen before the base handler is called.
        if (isRefreshing) {
            pageMode = 0;
        } else {
            pageMode = 1;
        }
        super.onPullDownToRefresh(refreshView);
        StatService.onEvent(activity, "042", "精品帖子列表下拉", 1);

    }

    private RefreshListener refreshListener;

    /**
     * Hooks for a loading indicator: startLoading runs when a mode-1 refresh request starts, and
     * stopLoading runs on a network error or when states 0, 1 or 3 settle.
     */
    public interface RefreshListener {
        void startLoading();

        void stopLoading();
    }

    /**
     * Slides the post button 70 dp to the right over 600 ms. headerShown is false while this
     * animation runs and true once it ends; showHeader reads it to delay its own animation.
     */
    private void hideHeader() {
        headerShown = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX",
                SizeUtils.dp2px(70.0F));
        animator.setDuration(600);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                headerShown = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    private void showHeader() {
        // Slides the button back to translationX 0 over 600 ms; if the hide animation has not
        // ended yet, the return waits 1200 ms before it starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", 0);
        animator.setDuration(600);
        if (!headerShown) {
            animator.setStartDelay(1200);
        }
        animator.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // imageView is inherited and acts as the post button: it is made visible here, and a tap
        // logs an event and opens PostSendActivity with a slide-in-from-bottom transition.
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("square_post", "广场_发帖");
                Intent intent = new Intent(activity, PostSendActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
            }
        });

        // Returning false leaves the event unconsumed, so the ListView still scrolls and handles
        // clicks normally.
        refreshListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 只有用户touch后才会触发header的showHeader，hideHeader操作
                listTouched = true;
                return false;
            }
        });

        refreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops near the end and the list is not refreshing, this starts its
                // load-more and calls onPullUpToRefresh, which loads the next page with pageMode 0.
                if (scrollState == SCROLL_STATE_IDLE && atListBottom && !refreshListView.isRefreshing()) {
                    refreshListView.startLoadingMore();
                    onPullUpToRefresh(refreshListView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 判断是否在listView最底部
                if (totalItemCount > 0
                        && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1))) {
                    atListBottom = true;
                } else {
                    atListBottom = false;
                }
                if (listTouched) { // 在touch屏幕后才会调用showHeader与hideHeader
                    // When the first row is the same, the pixel top is compared with the last one
                    // and moves of 2 px or less (scrollThreshold) are ignored. A top that dropped,
                    // e.g. from -10 to -15, means the content moved up, so the button hides; a top
                    // that rose shows it.
                    if (isSameFirstItem(firstVisibleItem)) {
                        int newScrollY = getFirstChildTop();
                        boolean isSignificantDelta = Math.abs(lastFirstItemTop - newScrollY) > scrollThreshold;
                        if (isSignificantDelta) {
                            if (lastFirstItemTop > newScrollY) {
                                if (headerHidden) {
                                    headerHidden = false;
                                    hideHeader();
                                }
                            } else if (lastFirstItemTop < newScrollY) {
                                if (!headerHidden) {
                                    headerHidden = true;
                                    showHeader();
                                }
                            }
                        }
                        // The top is stored even after small moves, so a slow drag is always
                        // compared against its latest position.
                        lastFirstItemTop = newScrollY;
                    } else {
                        // When the first row changes, a higher index means scrolling down (hide)
                        // and a lower one scrolling up (show); the new row's top and index then
                        // become the reference.
                        if (firstVisibleItem > lastFirstVisibleItem) {
                            if (headerHidden) {
                                headerHidden = false;
                                hideHeader();
                            }
                        } else if (firstVisibleItem < lastFirstVisibleItem) {
                            if (!headerHidden) {
                                headerHidden = true;
                                showHeader();
                            }
                        }
                        lastFirstItemTop = getFirstChildTop();
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the first request after the view is recreated sends an empty lastGetTime.
        lastGetTime = "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the empty page retries with a refreshing load; tv_ok is the button in the
        // post-success dialog, whose click listener is this fragment.
        if (v.getId() == R.id.empty_page) {
            loadData(true);
        }

        if (v.getId() == R.id.tv_ok) {
            LoadingDialog2.getInstance().dismiss();
        }

    }

    @Override
    public void startActivity(Intent intent) {
        // Starts through the host activity when one is attached and falls back to the fragment's
        // own startActivity when activity is null.
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // page comes from the inherited pageIndex and mark carries pageMode; uid is added only for
        // a logged-in user.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + indexType);
        params.put("page", "" + pageIndex);
        params.put("mark", "" + pageMode);
        params.put("lastGetTime", "" + lastGetTime);
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        // The TypeToken captures the full generic type DataBean<RecommendTopicList> so the
        // response is parsed with its nested type.
        Type type = new TypeToken<DataBean<RecommendTopicList>>() {
        }.getType();
        HttpCallback<DataBean<RecommendTopicList>> callback = new HttpCallback<DataBean<RecommendTopicList>>() {

            @Override
            public void onSuccess(DataBean<RecommendTopicList> dataBean) {
                if (dataBean != null && dataBean.noError()) {
                    RecommendTopicList data = dataBean.getData();
                    if (data != null) {
                        List<PostItemBean> newList = data.getCmtList();
                        if (newList != null && newList.size() > 0) {
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            // Deduping happens before any merge, so newList can shrink here, even
                            // to nothing, after the size check above has already passed.
                            removeDuplicates(newList);
                            if (isRefresh) {
                                // Only a refresh updates lastGetTime and lastRefreshTime;
                                // load-more leaves both as they are.
                                lastGetTime = data.getLastGetTime();
                                lastRefreshTime = (int) (System.currentTimeMillis() / 1000);
                                if (pageMode == 0) { // 首页或者下拉刷新
                                    // Mode 0 replaces the whole list and clears both the divider
                                    // index and isRefreshing.
                                    items.clear();
                                    items.addAll(newList);
                                    loadingItemIndex = -1;
                                    isRefreshing = false;
                                } else if (pageMode == 1) {
                                    // Removes the previous divider; the bounds check covers a list
                                    // that has changed size since that divider was placed.
                                    if (loadingItemIndex >= 0 && loadingItemIndex < items.size()) {
                                        items.remove(loadingItemIndex);
                                    }
                                    loadingItemIndex = -1;

                                    // 添加一个没有数据的item用来分割刷新前的最新的数据
                                    PostItemBean divider = new PostItemBean();
                                    // ctype "100" marks the divider; onItemClick refreshes the
                                    // list when it is tapped.
                                    divider.setCtype("100");
                                    newList.add(divider);
                                    // Prepends only when at least one real post remains beside the
                                    // divider. E.g. 3 new posts make newList size 4, the divider
                                    // lands at index 3 of items and loadingItemIndex becomes 3.
                                    // With no posts nothing is added and the index stays -1.
                                    if (newList.size() > 1) {
                                        loadingItemIndex = newList.size() - 1;
                                        try {
                                            items.addAll(0, newList);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // Load-more appends the page at the end.
                                items.addAll(newList);
                            }
                            // The adapter is created from the first page that arrives and holds
                            // the items list itself, so later changes only need
                            // notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new PostListAdapter(items, activity, false, indexType);
                                refreshListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            if (isRefresh) {
                                if (newList.size() > 1) { // 去掉自己添加的白色空格
                                    if (pageMode != 0) {
                                        // The count excludes the divider: 3 posts plus the divider
                                        // give size 4, so the message says 3; Html.fromHtml
                                        // renders the number in green.
                                        String countHtml = "推荐引擎有<font color='#5a9722'>" + (newList.size() - 1) + "</font>条新数据";
                                        showStateMessage(3, Html.fromHtml(countHtml));
                                    } else {
                                        showStateMessage(3, "");
                                    }
                                } else {
                                    showStateMessage(3, "");
                                }
                            } else {
                                showStateMessage(3, "");
                            }
                        } else {
                            // An empty page while posts are already shown means there is no more
                            // data; with nothing shown it becomes the empty state 4.
                            if (items != null && items.size() != 0) {
                                showStateMessage(3, getString(R.string.pullup_nomore_data));
                            } else {
                                showStateMessage(4, "");
                            }
                        }
                    } else {// 返回数据异常
                        // A response without data, or one flagged as an error, ends as state 1
                        // with the server's message.
                        showStateMessage(1, dataBean.getErrorMsg());
                    }
                } else {
                    showStateMessage(1, dataBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError e) {
                // A network failure stops the listener's loader and ends as state 0 with the
                // network error text.
                if (refreshListener != null) {
                    refreshListener.stopLoading();
                }
                showStateMessage(0, AppApplication.getInstance().getString(R.string.neterror));
            }

            @Override
            public void onStart() {
                // State 2 shows the loading page only for an empty list; the listener's loader
                // starts only for a mode-1 refresh.
                showStateMessage(2, null);
                if (isRefresh && pageMode == 1) {
                    if (refreshListener != null) {
                        refreshListener.startLoading();
                    }
                }
            }
        };

        // Mode 1 goes out as POST and mode 0 as GET, to the same endpoint with the same
        // parameters.
        if (pageMode >= 1) {
            requestPost("http://api.forum.example/topic/cmtList", type, params, callback);
        } else {
            requestGet("http://api.forum.example/topic/cmtList", type, params, callback);
        }
    }


    /**
     * False from the start of hideHeader until its animation ends; showHeader uses it to delay the
     * return.
     */
    private boolean headerShown;

    @Override
    protected void showStateMessage(int state, CharSequence messgae) {
        switch (state) {
            case 0: // 加载失败
                if (items == null || items.size() == 0) {
                    loadView.showErrorPage(messgae);
                }

                if (refreshListView != null) {
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (refreshListener != null) {
                                refreshListener.stopLoading();
                            }
                        }
                    }, 800);
                }
                break;
            case 1: // 数据异常
                if (items == null || items.size() == 0) {
                    loadView.showErrorPage(messgae);
                }
                if (refreshListView != null) {
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (refreshListener != null) {
                                refreshListener.stopLoading();
                            }
                        }
                    }, 800);
                }
                break;
            case 2: // 加载中...
                if (items == null || items.size() == 0) {
                    // 首次进入显示加载提示
                    loadView.showLoadingPage(messgae);
                }
                break;

            case 3: // 加载成功 (带数据)
                if (items == null || items.size() == 0) {
                    loadView.showContentPage();
                }
                if (refreshListView != null) {
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (refreshListener != null) {
                                refreshListener.stopLoading();
                            }
                        }
                    }, 800);
                }
                break;
            case 4: // 加载成功 (没带数据)
                if (items == null || items.size() == 0) {
                    loadView.showEmptyPage(0, "暂时没有帖子");
                }
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                break;
        }
        // A non-empty message shows in notifyView for 2 s. Removing pending callbacks first
        // restarts the timer, so an older hide cannot cut a newer message short. A null or empty
        // message leaves notifyView unchanged.
        if (messgae != null && !"".equals(messgae)) {
            notifyView.setText(messgae);
            notifyView.setVisibility(View.VISIBLE);
            notifyHandler.removeCallbacksAndMessages(null);
            notifyHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }
            }, 2000);
        }

    }

    /**
     * 0 means a GET by page that replaces the list on refresh and appends on load-more; 1 means a
     * POST for newer posts, prepended above a divider. onPullDownToRefresh, onPullUpToRefresh and
     * refreshList set it.
     */
    private int pageMode;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count ListView header rows, so those are subtracted, e.g. one header and
        // position 4 give index 3; the result is then clamped to the range of items.
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= refreshListView.getRefreshableView().getHeaderViewsCount(); // 减去ListView的headerView
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        // 点击分割项时刷新列表
        if (TextUtils.equals(items.get(position).getCtype(), "100")) {
            refreshList(true);
        }
    }

    private void showPostSuccessDialog(final boolean isShaidan) {

        if (refreshListView == null) {
            return;
        }
        // The dialog is built 300 ms later on the activity ActivityUtils.getTopActivity() returns, and only if that
        // activity is not finishing.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_send_post, null);
                    TextView title = contentView.findViewById(R.id.tv_title);
                    if (isShaidan) {
                        title.setText(AppApplication.getInstance().getString(R.string.send_post_shaidan_ok));
                    } else {
                        title.setText(AppApplication.getInstance().getString(R.string.send_post_ok));
                    }
                    // The OK button routes to this fragment's onClick, which dismisses the dialog.
                    contentView.findViewById(R.id.tv_ok).setOnClickListener(TopicRecommendFragment.this);
                    // The parameters (centered, width 280) are built once and reused by later
                    // dialogs.
                    if (dialogParams == null) {
                        dialogParams = new HashMap<String, Object>();
                        dialogParams.put("local", Gravity.CENTER);
                        dialogParams.put("width", 280);
                    }
                    LoadingDialog2.getInstance().show(contentView, activity, dialogParams);
                }
            }
        }, 300);
    }


    /**
     * EventBus calls this on the main thread for each posted Bundle; the int "type" selects the
     * action, and any other type is ignored.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int what = bundle.getInt("type");
        switch (what) {
            case 1: // 关注状态改变
                // parameter1 carries the new follow state and parameter2 the user id; every post
                // by that user gets the new state.
                String attType = bundle.getString("parameter1");
                String uid = bundle.getString("parameter2");
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (TextUtils.equals(items.get(i).getUid(), uid)) {
                            items.get(i).setIAttType(attType);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                // Only feed type "1" takes a newly sent post: the post is marked ctype "1", put at
                // the top of the list, and followed by the success dialog.
                if (TextUtils.equals("1", indexType)) {
                    PostItemBean item = (PostItemBean) bundle.getSerializable("post");
                    boolean isShaidan = bundle.getBoolean("postTitle", false);
                    if (item != null) {
                        item.setCtype("1");
                        if (bundle.getSerializable("post") != null) {
                            insertNewPost(item);
                        }
                        showPostSuccessDialog(isShaidan);
                    }
                }
                break;
            case 4:
                int checkTime = (int) (System.currentTimeMillis() / 1000);
                // Same staleness rule as the handler: refresh only after a successful refresh, and
                // only when more than refreshIntervalSeconds have passed since it.
                if (lastRefreshTime > 0 && (checkTime - lastRefreshTime) > refreshIntervalSeconds) {
                    // 需要刷新
                    if (refreshListView != null) {
                        try {
                            ((ListView) refreshListView.getRefreshableView()).setSelection(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    refreshList(true);
                }
                break;
            case 3:
                try {
                    // The counts arrive as strings and are parsed with 0 as the default;
                    // exceptions are logged, so a malformed event cannot break the event method.
                    boolean isDelete = bundle.getBoolean("delete", false);
                    String strZan = bundle.getString("zan");
                    String strCmt = bundle.getString("comment");
                    int zanNum = NumberUtils.parseInt(strZan, 0);
                    int commentNum = NumberUtils.parseInt(strCmt, 0);
                    updateCommentState(zanNum, commentNum, isDelete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Puts a post at the top of the list and records its comment id, so a later page that contains
     * it is deduped away until refreshList clears the ids. State 3 is sent while the list is still
     * empty, so the content page replaces an empty or error page before the post is added.
     */
    public void insertNewPost(PostItemBean item) {
        if (item == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<PostItemBean>();
        }
        if (this.items.isEmpty()) {
            showStateMessage(3, "");
        }
        this.items.add(0, item);
        seenCommentIds.put(item.getICommentId(), item.getICommentId());
        if (this.adapter == null) {
            this.adapter = new PostListAdapter(this.items, this.getActivity(), true, indexType);
            if (refreshListView != null) {
                refreshListView.setAdapter(this.adapter);
            }
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards new like and comment counts and the delete flag to the adapter; does nothing before
     * the first adapter exists.
     */
    public void updateCommentState(int zanNum, int commentNum, boolean isDelete) {
        if (adapter != null) {
            ((PostListAdapter) adapter).updateCounts(zanNum, commentNum, isDelete);
        }
    }

    /**
     * Returns the live items list itself, not a copy; it can be null before the first load.
     */
    public List getDataList() {

        return items;
    }

    /**
     * Posts what 1 to handler after 300 ms; the handler refreshes only if the list is stale.
     */
    public void scheduleAutoRefresh() {
        Message m = Message.obtain();
        m.what = 1;
        handler.sendMessageDelayed(m, 300);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int checkTime = (int) (System.currentTimeMillis() / 1000);
                    // A lastRefreshTime of 0 (no refresh with posts yet) blocks this. E.g. after a
                    // refresh at 1000 with an interval of 3600, any check at 4601 or later
                    // refreshes.
                    if (lastRefreshTime > 0 && (checkTime - lastRefreshTime) > refreshIntervalSeconds) {
                        refreshList(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a full reload: clearing seenCommentIds lets the new first page pass the deduper, and
     * pageMode 0 makes the result replace the list. isRefreshing keeps its value until a mode-0
     * response with posts arrives.
     */
    public void refreshList(boolean needRefresh) {
        isRefreshing = needRefresh;
        seenCommentIds.clear();
        pageMode = 0;
        refreshData(); // 刷新列表
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loading more always uses pageMode 0 (a GET by page number, mark 0); the base class
        // loads the next page, which is appended.
        pageMode = 0;
        super.onPullUpToRefresh(refreshView);
        StatService.onEvent(activity, "042", "精品帖子列表上拉", 1);

    }


}
