/*
 * Loads one news channel's list page by page from a server, cleans and merges the results, and
 * shows them in a pull-to-refresh list that may carry a carousel header and a two-video header.
 * loadData sends newsType, pageIndex and pageMark; its callback sorts out the response. A pull
 * with pageMark 0 clears items and seenArticleIds and rebuilds the headers. A pull with another
 * mark splices the new rows plus a type "100" separator in after lastTopIndex, and a load-more
 * appends. Each path runs removeInvalidAndDuplicates and the ad helpers before the adapter is
 * created or notified, and showStateMessage then ends the refresh. The scroll listener in
 * initBottomView slides the floating imageView, starts load-more at the bottom and stops video
 * playback when a video row leaves the screen.
 */
package com.app.micaihu.view.main.fragment;

import com.google.gson.reflect.TypeToken;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.NewsPicPagerAdapter;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.ad.AdManager;
import com.app.micaihu.base.BaseListRefreshFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.bean.news.VideoEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.PairViewPager;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.ArticleOpener;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.videoplayer.VideoPlayerCallbacks;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.search.SearchActivity;
import com.app.utils.ChannelUtils;
import com.app.utils.common.JsonUtils;
import com.app.utils.common.NumberUtils;
import com.app.utils.common.DisplayUtils;
import com.app.utils.common.image.ImageLoader;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.listener.PullRefreshActions;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 新闻列表页面
 */
public class NewsFragment extends BaseListRefreshFragment<NewsEntity> implements PullRefreshActions.SearchClickListener {

    /**
     * Running count of rows received by pulls that took the nonzero-mark path; it is passed to
     * AdManager.insertRandomAds as the offset for random ad placement.
     */
    int adOffset;
    private String newsType;
    private String channelName;
    /**
     * Read from the "type" argument and passed to the adapter; the value "3" turns off the
     * scroll-driven video stop in initBottomView.
     */
    private String listType;
    /**
     * Sent as the "mark" parameter. 0 selects a GET request and, on a pull, the path that replaces
     * the whole list; 1 or more selects a POST and the splice-in path.
     */
    private int pageMark;
    /*是够触摸屏幕*/
    private boolean touched = false;
    /*头部view*/
    private View carouselHeader;
    /**
     * Built at most once while non-null, because setupHeaderViews only inflates it when the
     * reference is null.
     */
    private View videoHeader;
    /**
     * Host callbacks: onPrimaryAction is called when a pull request starts, and onSecondaryAction
     * after a failed request or a finished refresh.
     */
    private MainActivity.ActionCallback mainCallback;
    /**
     * Index in items of the separator row added by the last nonzero-mark pull; the next such pull
     * removes the row at this index if it still lies inside items.
     */
    int pendingRemoveIndex = -1;
    /**
     * Index of the last pinned row (articleAttr "1", type not "10") seen while filtering. New rows
     * from a nonzero-mark pull go in just after it. It is never reset here, so when a page has no
     * pinned row the earlier value stays.
     */
    int lastTopIndex = -1;
    /*最新已保存的id已查重*/
    private HashMap<String, String> seenArticleIds = new HashMap<String, String>();
    /*底部标示*/
    private boolean isAtBottom;
    /*轮播图*/
    private Handler carouselHandler;
    /**
     * Runs on its own thread and only posts message 0 to carouselHandler, which moves the pager on
     * the main thread.
     */
    private Timer carouselTimer;
    /*广告列表*/
    private List<NativeAd> adConfigs;
    /*循环插入广告的位置*/
    private int circleNum;
    /*循环插入广告的配置*/
    private NativeAd circleAdConfig;
    /**
     * Ad articles from the latest response that had any; they are kept across pages and placed by
     * insertAdsAtPositions.
     */
    private List<NewsEntity> adArticles;
    /**
     * Whether the floating imageView is currently meant to be on screen; the scroll logic flips it
     * so hideBar and showBar only run on a real change.
     */
    private boolean barVisible = true;
    private int lastFirstVisible;
    private int lastHeaderTop;
    /**
     * Pixel change in the first child's top that must be exceeded before a scroll within the same
     * first row hides or shows the bar.
     */
    private int scrollSlop = 2;
    /**
     * Set in onCreate; gates the ArticleOpener call in onResume and setUserVisibleHint.
     */
    private boolean fragmentReady;
    private boolean wasVisible;
    /**
     * Last seen AppFlags.stateVersion; onResume redraws the adapter when the global version has
     * moved on.
     */
    private int lastStateVersion;
    /**
     * False from the moment hideBar starts until its animation ends; showBar uses it to decide
     * whether to wait before sliding back.
     */
    private boolean barExpanded;
    /**
     * Set when the refresh event arrives while the fragment is not resumed; onResume consumes it
     * by starting a refresh.
     */
    private boolean pendingRefresh;
    /**
     * Placeholder row of type "28" built when the response carries a rank list; the adapter
     * receives the rank list itself.
     */
    private NewsEntity rankEntity;
    /**
     * Insert position for rankEntity. It starts at 0 and keeps its old value when the computed
     * index is out of range.
     */
    private int rankInsertIndex;

    /**
     * Returns the live items list itself, so callers see later changes and can change it.
     */
    public List getNewsList() {
        return this.items;
    }

    public void setMainCallback(MainActivity.ActionCallback callback) {
        mainCallback = callback;
    }

    /**
     * 去除404和重复的新闻
     *
     * @param newList
     * @param isPullDown
     */
    private void removeInvalidAndDuplicates(List<NewsEntity> newList, boolean isPullDown) {
        // Works in place on newList. Video types "3" and "12" with an unusable URL, types that
        // ArticleFilter cannot name, and ids already in seenArticleIds are all removed. When
        // isPullDown is set, it also records the pinned-row index in lastTopIndex. Empty or null
        // input leaves everything untouched.
        if (newList == null || newList.size() == 0) {
            return;
        }
        int i = 0;
        // The index is stepped back after each removal, so the element that shifted into slot i is
        // checked on the next pass instead of being skipped.
        for (i = 0; i < newList.size(); i++) {
            if (i >= newList.size()) {
                break;
            }
            // Null entries are skipped but left in the list.
            NewsEntity data = newList.get(i);
            if (data == null) {
                continue;
            }
            //预加载滤掉404
            if (TextUtils.equals(data.getArticleType(), "3") || TextUtils.equals(data.getArticleType(), "12")) {
                // Rows of type "3" or "12" survive only with urlStatus "1", "2" or "3" and at
                // least one non-empty video URL (videoUrl or videoCurl). Any other status removes
                // them outright.
                if (TextUtils.equals(data.getUrlStatus(), "1") || TextUtils.equals(data.getUrlStatus(), "2") || TextUtils.equals(data.getUrlStatus(), "3")) {
                    if (TextUtils.isEmpty(data.getVideoUrl()) && TextUtils.isEmpty(data.getVideoCurl())) {
                        newList.remove(i);
                        i--;
                        continue;
                    }
                } else {
                    newList.remove(i);
                    i--;
                    continue;
                }
            }
            //滤掉新版本不支持的type
            if (TextUtils.isEmpty(ArticleFilter.getTypeName(data.getArticleType()))) {
                // Drops rows whose article type has no name in ArticleFilter, for example a type
                // this build does not map.
                newList.remove(i);
                i--;
                continue;
            }
            if (isPullDown) {
                if (TextUtils.equals("1", data.getArticleAttr())) {
                    if (!TextUtils.equals("10", data.getArticleType())) {
                        // The index is taken within the filtered list at this point. For [pinned
                        // A, pinned B, plain C] it ends at 1, so new rows from the next
                        // nonzero-mark pull go in at index 2.
                        lastTopIndex = i;
                    }
                }
            }
            // seenArticleIds is cleared when the first page is reloaded, so an id seen in any
            // earlier page since then removes the later copy. An entry with a null id stores a
            // null value, so get keeps returning null and such entries are never counted as
            // duplicates.
            if (seenArticleIds.get(data.getArticleId()) == null) {
                seenArticleIds.put(data.getArticleId(), data.getArticleId());
            } else {
                newList.remove(i);
                i--;
            }
        }

    }

    /**
     * 组装新闻列表页视频和新闻视频两个view
     *
     * @param carouseList
     * @param pullToRefresh
     */
    private void setupHeaderViews(List<NewsEntity> carouseList, List<VideoEntity> dxyList, boolean pullToRefresh) {
        // With pullToRefresh set, it only detaches the existing headers. Otherwise it rebuilds the
        // carousel from carouseList and adds the video header once when at least two videos
        // arrive. Nothing happens before refreshListView exists.
        if (refreshListView == null) {
            return;
        }

        //下拉刷新要移除头部
        if (pullToRefresh) {
            // Headers are removed only when the list reports more than one header view. Only
            // carouselHeader is nulled; videoHeader keeps its reference, so the video header is
            // not rebuilt later.
            if (refreshListView.getRefreshableView().getHeaderViewsCount() > 1) {
                if (carouselHeader != null) {
                    refreshListView.getRefreshableView().removeHeaderView(carouselHeader);
                }
                if (videoHeader != null) {
                    refreshListView.getRefreshableView().removeHeaderView(videoHeader);
                }
                carouselHeader = null;
            }

            return;
        }
        if (carouseList != null && carouseList.size() != 0) {
            // The old carousel is detached before a new one is inflated, so repeated first-page
            // loads do not stack carousels.
            if (refreshListView.getRefreshableView().getHeaderViewsCount() > 1) {
                if (carouselHeader != null) {
                    refreshListView.getRefreshableView().removeHeaderView(carouselHeader);
                }
            }
            carouselHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_newslist_head1, null);
            // Pages for the pager. When there are several items, a copy of the last item goes
            // first and a copy of the first item goes last. For [A,B,C] the pages are [C,A,B,C,A],
            // so the pager can wrap visually.
            final ArrayList<ImageView> oList = new ArrayList<ImageView>();
            final TextView text = carouselHeader.findViewById(android.R.id.text1);
            final ViewGroup container = carouselHeader.findViewById(android.R.id.widget_frame);
            final PairViewPager pager = carouselHeader.findViewById(R.id.head_vp);
            //预加载至少2个
            pager.setOffscreenPageLimit(carouseList.size() + 2);
            for (int i = 0; i < carouseList.size(); i++) {
                final NewsEntity model = carouseList.get(i);
                if (model != null) {
                    /**设置轮播开始List的最后一个**/
                    if (i == 0) {
                        NewsEntity newsEntitys;
                        // The leading wrap copy is only made for lists longer than one item. A
                        // single item gives one page and one dot, and no timer.
                        if (carouseList.get(carouseList.size() - 1) != null && carouseList.size() > 1) {
                            newsEntitys = carouseList.get(carouseList.size() - 1);
                            if (newsEntitys.getArticleThumb() != null && newsEntitys.getArticleThumb().length > 0) {
                                CustomImageView iv = new CustomImageView(activity);
                                iv.setLayoutParams(new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                iv.setTag(carouseList.get(carouseList.size() - 1));
                                ImageLoader.getInstance().displayImage(iv, newsEntitys.getArticleThumb()[0]);
                                oList.add(iv);
                            }
                        }

                    }
                    // Only items with at least one thumbnail get a page and an indicator dot, so
                    // pages and dots can be fewer than the items.
                    if (model.getArticleThumb() != null && model.getArticleThumb().length > 0) {
                        CustomImageView iv = new CustomImageView(activity);
                        iv.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        iv.setTag(model);
                        ImageLoader.getInstance().displayImage(iv, model.getArticleThumb()[0]);
                        oList.add(iv);
                        ImageView yuandian = new ImageView(activity);
                        yuandian.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity, 7), DisplayUtils.dip2px(activity, 5)));// 设置图片宽高
                        yuandian.setImageResource(R.drawable.news_list_head_yuandian_selector);
                        container.addView(yuandian);
                    }
                    /**设置轮播结束List的第一个**/
                    if (i == carouseList.size() - 1) {
                        // The trailing wrap copy of the first item closes the loop for the pager
                        // adapter.
                        if (carouseList.get(0) != null && carouseList.size() > 1) {
                            if (carouseList.get(0).getArticleThumb() != null && carouseList.get(0).getArticleThumb().length > 0) {
                                CustomImageView iv = new CustomImageView(activity);
                                iv.setLayoutParams(new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                iv.setTag(carouseList.get(0));
                                ImageLoader.getInstance().displayImage(iv, carouseList.get(0).getArticleThumb()[0]);
                                oList.add(iv);
                            }

                        }
                    }
                }
            }
            // One dot or none means nothing to switch between, so the indicator strip is hidden.
            if (container.getChildCount() <= 1) {
                container.setVisibility(View.GONE);
            }
            // The adapter receives the dot container, title view and pager so that it can update
            // them on page change, as the listener set below.
            final NewsPicPagerAdapter adapter = new NewsPicPagerAdapter(oList, container, carouseList, text, activity, pager);
            pager.setAdapter(adapter);
            // Page 1 is the first real item, because page 0 is the wrap copy of the last one.
            pager.setCurrentItem(1);
            pager.setOnPageChangeListener(adapter);
            if (carouseList.get(0) != null) {
                text.setText(carouseList.get(0).getArticleTitle());
            }
            if (container.getChildAt(0) != null) {
                container.getChildAt(0).setSelected(true);

            }
            // Sets the pager height to 0.4 of its width through DisplayUtils.
            DisplayUtils.setHeightRatio(pager, 0.4F);
            //轮播线程
            if (container.getChildCount() > 1) {
                // Auto-advance only runs when there are several dots. For pages [C,A,B,C,A] (count
                // 5), reaching index 3 (the real C) jumps back to index 1 (A), so the trailing
                // wrap copy is never shown by the timer.
                carouselHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            if (pager == null) {
                                return;
                            }
                            if (pager.getCurrentItem() == adapter.getCount() - 2) {
                                pager.setCurrentItem(1);
                            } else {
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            }
                        }
                    }

                };
                // Any earlier timer is cancelled first, so only one timer drives the carousel
                // after a reload.
                if (carouselTimer != null) {
                    carouselTimer.cancel();
                    carouselTimer = null;
                }
                carouselTimer = new Timer();
                // The first tick comes after 5000 ms and then every 5000 ms; the TimerTask only
                // sends a message, so the view is changed on the handler's thread.
                carouselTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        carouselHandler.sendEmptyMessage(0);
                    }
                }, 5000, 5000);
            }

            refreshListView.getRefreshableView().addHeaderView(carouselHeader);
        }
        /*推荐视频*/
        if (dxyList != null && dxyList.size() >= 2 && videoHeader == null) {
            videoHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_video, null);
            CustomImageView firstImage = videoHeader.findViewById(R.id.first_image);
            TextView firstTitle = videoHeader.findViewById(R.id.first_title);
            TextView firstChannel = videoHeader.findViewById(R.id.fist_channel);
            TextView firstQishu = videoHeader.findViewById(R.id.fist_qishu);
            final VideoEntity firstVideo = dxyList.get(0);
            if (firstVideo.getArticleThumb() != null && firstVideo.getArticleThumb().length > 0) {
                ImageLoader.getInstance().loadImage(firstImage, firstVideo.getArticleThumb()[0]);
            }
            firstTitle.setText(firstVideo.getArticleTitle());
            // The "channel" view shows the click count and the "qishu" view shows the comment
            // count.
            firstChannel.setText(firstVideo.getClickNum());
            firstQishu.setText(firstVideo.getCommentNum());

            // Both video cells open VideoDetailActivity with the article id as parameter1 and "1"
            // as parameter2, and each logs its own statistics event.
            videoHeader.findViewById(R.id.first_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 第一个视频
                    Intent intent = new Intent();
                    intent.setClass(activity, VideoDetailActivity.class);
                    intent.putExtra("parameter1", firstVideo.getArticleId());
                    intent.putExtra("parameter2", "1");
                    activity.startActivity(intent);
                    StatService.onEvent(AppApplication.getInstance(), "067", "推荐列表顶部视频点击", 1);
                }
            });

            CustomImageView secondImage = videoHeader.findViewById(R.id.second_image);
            TextView secondTitle = videoHeader.findViewById(R.id.second_title);
            TextView secondChannel = videoHeader.findViewById(R.id.second_channel);
            TextView secondQishu = videoHeader.findViewById(R.id.second_qishu);
            final VideoEntity secondVideo = dxyList.get(1);
            if (secondVideo.getArticleThumb() != null && secondVideo.getArticleThumb().length > 0) {
                ImageLoader.getInstance().loadImage(secondImage, secondVideo.getArticleThumb()[0]);
            }
            secondTitle.setText(secondVideo.getArticleTitle());
            secondChannel.setText(secondVideo.getClickNum());
            secondQishu.setText(secondVideo.getCommentNum());

            videoHeader.findViewById(R.id.second_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 第二个视频
                    Intent intent = new Intent();
                    intent.setClass(activity, VideoDetailActivity.class);
                    intent.putExtra("parameter1", secondVideo.getArticleId());
                    intent.putExtra("parameter2", "1");
                    activity.startActivity(intent);
                    StatService.onEvent(AppApplication.getInstance(), "067", "推荐列表推荐视频点击", 1);
                }
            });
            refreshListView.getRefreshableView().addHeaderView(videoHeader);
        }
    }

    /*插入广告*/
    private void insertAds(List<NewsEntity> adLists) {
        // Does nothing until a response has supplied ad configs. begin is the count of rows
        // already shown, so AdManager can place ads at positions across the whole list and not
        // just within this page.
        if (adConfigs == null || adConfigs.size() == 0) {
            return;
        }
        int begin = this.items == null ? 0 : this.items.size();
        AdManager.insertAds(adLists, adConfigs, begin, circleNum, circleAdConfig);
    }

    /*插入随机位置的广告*/
    private void insertRandomAds(List<NewsEntity> adLists, List<NativeAd> config) {
        // adOffset is the running total of rows from earlier nonzero-mark pulls, used by AdManager
        // when choosing random positions.
        AdManager.insertRandomAds(adLists, config, adOffset);
    }

    /**
     * 按广告位置把广告文章插入列表
     *
     * @param adLists
     * @param newsDatas
     */
    private void insertAdsAtPositions(List<NewsEntity> adLists, List<NewsEntity> newsDatas) {
        // Inserts each ad whose 1-based overall position falls inside this page, counted after the
        // rows already in items. Example: 10 rows shown, 5 new rows, ad positions [3, 12]. At i=1
        // the position is 12, so that ad goes in at index 1 and len becomes 6. At i=2 the position
        // is 13, which is past the last ad's 12, so the loop stops. The ad at 3 is behind the list
        // and is skipped.
        if (adLists == null || adLists.size() == 0
                || newsDatas == null || newsDatas.size() == 0) {
            return;
        }
        int len = newsDatas.size();
        int begin = this.items == null ? 0 : this.items.size();
        int i = 0;
        for (i = 0; i < len; i++) {
            int showIndex = i + begin + 1;
            // The last entry's position is used as the upper bound for scanning.
            if (showIndex > adLists.get(adLists.size() - 1).getAdPosition()) {
                break;
            }
            for (int j = 0; j < adLists.size(); j++) {
                if (showIndex == adLists.get(j).getAdPosition()) {
                    newsDatas.add(i, adLists.get(j));
                    // len grows with each insertion, so the rows pushed down by the ad are still
                    // visited.
                    len++;
                    break;
                }
            }
        }

    }

    @Override
    public void onSearchClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Load-more always sends mark 0; the base class then calls loadData with its own paging.
        pageMark = 0;
        super.onPullUpToRefresh(refreshView);
        StatService.onEvent(activity, "066", "推荐列表上拉", 1);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The floating imageView acts as the post button only in the "推荐" channel and is hidden
        // elsewhere.
        if ("推荐".equals(channelName)) {
            // 显示发帖按钮
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //和广场添加同一个事件
                    EventTracker.onEvent("square_post", "广场_发帖");
                    Intent intent = new Intent(activity, PostSendActivity.class);
                    startActivity(intent);
                    // Overrides the window transition so the post screen slides in from the
                    // bottom.
                    activity.overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
                }
            });

        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored before the base class sees it.
        if (v == null) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.search) {
            Intent intent = new Intent(activity, SearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments fall back to type "0", title "null" and a null list type.
        newsType = bundle != null ? bundle.getString(Config.Extra.id, "0") : "0";
        channelName = bundle != null ? bundle.getString(Config.Extra.title, "null") : "null";
        listType = bundle != null ? bundle.getString("type", null) : null;
        fragmentReady = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts from mark 0, even when the fragment instance is kept.
        pageMark = 0;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer and dropping queued messages keeps the carousel from being moved
        // after its view is gone.
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null;
        }
        if (carouselHandler != null) {
            carouselHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions include header rows, so the header count is subtracted to get an
        // index into items.
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= refreshListView.getRefreshableView().getHeaderViewsCount();
        }
        // The position is clamped into the list range, so a click on a header or footer maps to
        // the first or last row.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        NewsEntity data = items.get(position);
        if (data == null) {
            return;
        }
        // Statistics are only recorded for rows with a title and one of the listed types. Video
        // types also log a game click in the "推荐" channel.
        if (!NumberUtils.isBlank(data.getArticleTitle())) {
            switch (data.getArticleType()) {
                case "1":
                case "2":

                case "17":
                    if ("推荐".equals(channelName)) {
                        EventTracker.onEvent("articlelist_click", StatConstants.INSTANCE.getRecommend());
                    } else if ("热点".equals(channelName)) {
                        EventTracker.onEvent("articlelist_click", StatConstants.INSTANCE.getHot());
                    }
                    StatService.onEvent(activity, "055", "信息流_文章", 1);
                    break;

                case "3":
                case "12":
                    if ("推荐".equals(channelName)) {
                        EventTracker.onEvent("videolist_click", StatConstants.INSTANCE.getRecommend());
                    } else if ("热点".equals(channelName)) {
                        EventTracker.onEvent("videolist_click", StatConstants.INSTANCE.getHot());
                    }
                    StatService.onEvent(activity, "055", "信息流_视频", 1);
                    if ("推荐".equals(channelName)) {
                        EventTracker.onEvent("game_click", StatConstants.INSTANCE.getGame());
                    }
                    break;
                case "18":
                case "19":
                    if ("推荐".equals(channelName)) {
                        EventTracker.onEvent("game_click", StatConstants.INSTANCE.getGame());
                    }
                    break;
                case "24":
                case "25":
                    if ("推荐".equals(channelName)) {
                        EventTracker.onEvent("game_click", StatConstants.INSTANCE.getGame());
                    }
                    break;
            }
        }
        // handleClick runs for every row first. When it returns false and the row is the type
        // "100" separator, the list scrolls to the top and refreshes instead of being marked read.
        if (!ArticleFilter.handleClick(data, activity, "1") && TextUtils.equals(data.getArticleType(), "100")) {
            this.resetListPosition();
            StatService.onEvent(activity, "032", channelName, 1);
            return;
        }
        // 更新一下数据状态
        final TextView tv = view.findViewById(R.id.item_public_title);
        if (tv != null) {
            tv.setEnabled(false);
        }
        NewsListAdapter2.markRead(data.getArticleId());
        // 保存文章到本地
        final ArticleSaveTask task_n = new ArticleSaveTask(data);
        // A one-thread executor saves the row's JSON off the main thread; shutdown lets that task
        // finish and then ends the thread.
        ExecutorService exec = Executors.newFixedThreadPool(1);
        exec.execute(task_n);
        exec.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh event that came while the fragment was paused is replayed here.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshListView.setRefreshing();
        }
        // The adapter is redrawn only when the global state counter changed while the fragment was
        // away.
        if (lastStateVersion != AppFlags.stateVersion) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            lastStateVersion = AppFlags.stateVersion;
        }
        refreshVisibility();
        try {
            // Calls ArticleOpener only when statistics are on, onCreate has run, the fragment is
            // visible and the host MainActivity is on tab 0. The same check runs in
            // setUserVisibleHint.
            if (AppFlags.statEnabled && fragmentReady && getUserVisibleHint() && activity instanceof MainActivity && ((MainActivity) activity).getCurrentTabPosition() == 0) {
                ArticleOpener.getInstance().openArticle(getActivity(), null, "6");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshVisibility() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //收到刷新推荐列表的事件
        if ("推荐".equals(channelName)) {
            // Bound to this fragment's lifecycle. The event refreshes at once when resumed and
            // otherwise sets pendingRefresh for onResume.
            LiveEventBus.get("refresh_recommend_news",Boolean.class)
                    .observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean o) {
                            if(isResumed()) {
                                refreshListView.setRefreshing();
                            }else{
                                pendingRefresh = true;
                            }
                        }
                    });
        }
    }

    @Override
    protected void loadData(final boolean isPull) {
        // Every request carries the channel type, page index, mark, app version name and code, and
        // distribution channel.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "" + newsType);
        params.put("page", "" + pageIndex);
        params.put("mark", "" + pageMark);
        params.put("version", AppUtils.getAppVersionName());
        params.put("versionCode",AppUtils.getAppVersionCode()+"");
        params.put("channel", ChannelUtils.getChannel());
        HttpCallback<DataBean<NewsList>> callback = new HttpCallback<DataBean<NewsList>>() {

            @Override
            public void onError(VolleyError e) {
                // A failed request also ends the host's refreshing state before the error state is
                // shown.
                if (mainCallback != null) {
                    mainCallback.onSecondaryAction();
                }
                showStateMessage(0, AppApplication.getInstance().getString(R.string.neterror));
            }

            @Override
            public void onStart() {
                // The loading page only appears when nothing is shown yet; pulls also start the
                // host's refreshing state.
                showStateMessage(2, null);
                if (isPull) {
                    if (mainCallback != null) {
                        mainCallback.onPrimaryAction();
                    }
                }
            }

            @Override
            public void onSuccess(DataBean<NewsList> newsListDataBean) {
                // Either error branch below shows an error message; only a response that passes
                // noError with data goes on.
                if (newsListDataBean.noError()) {
                    NewsList dataBean = newsListDataBean.getData();
                    if (dataBean != null) {
                        /**
                         * 插入广告配置
                         */
                        if (dataBean.getAdConfig() != null && dataBean.getAdConfig().size() > 0) {
                            // Ad settings are replaced only when the response has some, so earlier
                            // settings stay for pages that have none.
                            adConfigs = dataBean.getAdConfig();
                            circleNum = dataBean.getCircleNum();
                            circleAdConfig = dataBean.getCircleAdConfig();
                        }
                        if (dataBean.getAdArcList() != null && dataBean.getAdArcList().size() > 0) {
                            adArticles = dataBean.getAdArcList();
                        }
                        List<NewsEntity> data = dataBean.getNewsList();
                        if (data != null && data.size() > 0) {
                            if (items == null) {
                                items = new ArrayList<NewsEntity>();
                            }
                            if (isPull) {
                                // Both pull branches start from an empty items list.
                                items.clear();
                                if (pageMark == 0) {
                                    // A reload from mark 0 forgets earlier ids, so duplicates are
                                    // only checked against pages loaded since then.
                                    seenArticleIds.clear();
                                    removeInvalidAndDuplicates(data, true);
                                    // Order matters: rows are filtered before ads are inserted,
                                    // and list ads come before position ads, because both ad
                                    // helpers count from items.size().
                                    setupHeaderViews(dataBean.getGameCarouselList(), dataBean.getVideoList(),
                                            false);
                                    LogUtils.d(getClass().getSimpleName(), "-------" + " " + data.size());
                                    insertAds(data);
                                    LogUtils.d(getClass().getSimpleName(), "->  " + data.size());
                                    insertAdsAtPositions(adArticles, data);
                                    items.addAll(data);
                                    rankEntity = buildRankEntity(newsListDataBean);
                                    if (rankEntity != null) {
                                        int calculated = 0;
                                        // The server position is 1-based. With 20 rows, position 5
                                        // gives index 4, position 30 gives the last index 19, and
                                        // positions 0 or 1 give 0.
                                        if (newsListDataBean.getData().getRankListPosition() >= items.size()) {
                                            calculated = items.size() - 1;
                                        } else if (newsListDataBean.getData().getRankListPosition() > 1) {
                                            calculated = newsListDataBean.getData().getRankListPosition() - 1;
                                        }
                                        if (calculated >= 0 && calculated < items.size()) {
                                            rankInsertIndex = calculated;
                                        }
                                    }

                                    // rankInsertIndex starts at 0, so without a valid new index
                                    // the row goes to the last accepted index or to the top.
                                    if (rankInsertIndex > -1 && rankEntity != null) {
                                        items.add(rankInsertIndex, rankEntity);
                                    }
                                } else {
                                    // Removes the separator left by the previous nonzero-mark pull
                                    // when its index is still inside items.
                                    if (pendingRemoveIndex >= 0 && pendingRemoveIndex < items.size()) {
                                        items.remove(pendingRemoveIndex);
                                    }
                                    setupHeaderViews(dataBean.getGameCarouselList(), dataBean.getVideoList(), true);
                                    insertRandomAds(data, dataBean.getRandAdConfig());
                                    adOffset = adOffset + data.size();
                                    // 添加到数据后面
                                    NewsEntity deData = new NewsEntity();
                                    // An empty type "100" row marks the end of the new rows;
                                    // clicking it scrolls to the top and refreshes via
                                    // onItemClick.
                                    deData.setArticleType("100");
                                    data.add(deData);
                                    if (data.size() > 1) {
                                        // Records where the separator will sit. With lastTopIndex
                                        // 1 and 5 rows plus the separator, the rows go in at index
                                        // 2 and the separator ends at 1 + 6 = 7.
                                        pendingRemoveIndex = data.size() + lastTopIndex;
                                        try {
                                            // 刷新更新数据插入到其位置
                                            int insertIndex = lastTopIndex + 1 > items.size() ? items.size() : lastTopIndex + 1;
                                            // Rows go in after the last pinned row, clamped to the
                                            // list end.
                                            items.addAll(insertIndex, data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            // With only the separator returned, it is placed at
                                            // the old separator index, clamped to the list end.
                                            int insertIndex = pendingRemoveIndex > items.size() ? items.size() : pendingRemoveIndex;
                                            items.add(insertIndex, deData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // Load-more filters against ids from all pages since the last
                                // reload, then adds ads and appends.
                                removeInvalidAndDuplicates(data, true);
                                /**
                                 * 插入广告
                                 */
                                insertAds(data);
                                insertAdsAtPositions(adArticles, data);
                                items.addAll(data);
                            }
                            // The adapter is created once with the rank list and name from the
                            // first successful response. Later responses only update a non-empty
                            // rank list and redraw.
                            if (adapter == null) {
                                List<GameCenterEntity> rankList = newsListDataBean.getData().getRankList();
                                String rankName = newsListDataBean.getData().getRankName();
                                adapter = new NewsListAdapter2(items, activity, listType, channelName, rankList, rankName);
                                refreshListView.setAdapter(adapter);
                            } else {
                                try {
                                    List<GameCenterEntity> rankList = newsListDataBean.getData().getRankList();
                                    if (rankList != null && rankList.size() > 0) {
                                        ((NewsListAdapter2) adapter).updateRankList(rankList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (isPull) {
                                // data.size() > 1 means rows beyond one entry came back. On the
                                // nonzero-mark path the separator is subtracted: 8 entries show 7
                                // new rows.
                                if (data.size() > 1) {
                                    if (pageMark != 0) {
                                        // 拼写html数据
                                        String str = "推荐引擎有<font color='#5a9722'>"
                                                + (data.size() - 1) + "</font>条新数据";
                                        showStateMessage(3, Html.fromHtml(str));
                                    } else {
                                        showStateMessage(3, "");
                                    }
                                } else {
                                    showStateMessage(3, getString(R.string.pullup_nomore_data));
                                }
                                // After a pull the floating bar is slid back in, since the list is
                                // now at its top.
                                showBar();
                            } else {
                                showStateMessage(3, "");
                            }
                        } else {
                            showStateMessage(3, getString(R.string.pullup_nomore_data));
                        }
                    } else {
                        showStateMessage(1, newsListDataBean.getErrorMsg());
                    }
                } else {
                    showStateMessage(1, newsListDataBean.getMsg());
                }
            }
        };
        // Both branches send the same parameters; only the HTTP method differs by mark.
        if (pageMark >= 1) {
            requestPost("http://api.news-app.example/news/newsList",
                    new TypeToken<DataBean<NewsList>>() {
                    }.getType(), params, callback);
        } else {
            requestGet("http://api.news-app.example/news/newsList",
                    new TypeToken<DataBean<NewsList>>() {
                    }.getType(), params, callback);
        }
    }

    /**
     * Returns an empty type "28" row when the response has a non-empty rank list, else null. The
     * rows themselves go to the adapter.
     */
    private NewsEntity buildRankEntity(DataBean<NewsList> bean) {
        List<GameCenterEntity> rankList = bean.getData().getRankList();
        if (rankList != null && rankList.size() > 0) {
            NewsEntity entity = new NewsEntity();
            entity.setArticleType("28");
            return entity;
        }
        return null;
    }

    /**
     * State 2 shows the loading page, 3 shows content or an empty page, and 0 and 1 show the error
     * page. The last two only do so when no rows are shown. Other codes do nothing.
     */
    @Override
    protected void showStateMessage(int mState, CharSequence message) {
        switch (mState) {
            case 2:
                if (items == null || items.size() == 0) {
                    loadView.showLoadingPage(message);
                }

                break;
            case 3:
                if (items != null && items.size() > 0) {
                    loadView.showContentPage();
                } else {
                    loadView.showEmptyPage(0, "");

                }
                if (refreshListView != null) {
                    // Completing the refresh after 800 ms lets the header finish its animation.
                    // The host is then told the refresh is over.
                    refreshListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (mainCallback != null) {
                                mainCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                }
                break;
            case 0:
            case 1:
                if (items == null || items.size() == 0) {
                    loadView.showErrorPage(message);
                }
                if (refreshListView != null) {
                    refreshListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (mainCallback != null) {
                                mainCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                }
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers the same opener check as onResume, so both can fire for one
        // appearance.
        if (isVisibleToUser) {
            refreshVisibility();
        }
        try {
            if (AppFlags.statEnabled && fragmentReady && getUserVisibleHint() && activity instanceof MainActivity && ((MainActivity) activity).getCurrentTabPosition() == 0) {
                ArticleOpener.getInstance().openArticle(getActivity(), null, "6");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts screens through the attached activity when there is one, with the fragment's own
        // method as a fallback.
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same reset as for load-more: the base class reloads page 1 with mark 0, which replaces
        // the list.
        pageMark = 0;
        super.onPullDownToRefresh(refreshView);
        StatService.onEvent(activity, "066", "推荐列表下拉", 1);
    }

    /** 回到顶部并刷新 (底部栏重复点击首页, 点击新数据分隔行) */
    @Override
    public void resetListPosition() {
        // After the base class moves the list, a refresh is started so the list reloads from the
        // top.
        super.resetListPosition();
        if (refreshListView != null) {
            refreshListView.setRefreshing();
        }
    }

    @Override
    protected void initBottomView() {
        // Returning false leaves the touch to the list; the flag only marks that the user has
        // touched it, which scrolling by code alone does not do.
        refreshListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched = true;
                return false;
            }
        });
        refreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            // Rows that were first and one past last on the previous scroll call; they are used to
            // find the row that just left the screen.
            int previousFirst = 1;
            int previousLast;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hiding and showing only happen in the "推荐" channel after a touch. Within the
                // same first row, the first child's top is compared: 10 then 5 moves 5 px up,
                // beyond the 2 px slop, so a visible bar is hidden.
                if (touched && "推荐".equals(channelName)) {
                    if (isLastFirstVisible(firstVisibleItem)) {
                        int top = getFirstItemTop();
                        boolean b = Math.abs(lastHeaderTop - top) > scrollSlop;
                        if (b) {
                            if (lastHeaderTop > top && barVisible) {
                                barVisible = false;
                                hideBar();
                            } else if (lastHeaderTop < top && !barVisible) {
                                barVisible = true;
                                showBar();
                            }
                        }
                        lastHeaderTop = top;
                    } else {
                        // When the first row changes, the direction comes from the row indexes
                        // instead, and the top is re-sampled as the new baseline.
                        if (firstVisibleItem > lastFirstVisible && barVisible) {
                            barVisible = false;
                            hideBar();
                        } else if (firstVisibleItem < lastFirstVisible && !barVisible) {
                            barVisible = true;
                            showBar();
                        }
                        lastHeaderTop = getFirstItemTop();
                        lastFirstVisible = firstVisibleItem;
                    }
                }
                // While playback is locked, the bottom flag and the video stop are both left
                // untouched.
                if (VideoPlayerCallbacks.isPlaybackLocked) {
                    return;
                }
                // The bottom counts as reached when the last visible row is within one of the end.
                // With 20 rows, first 15 and 4 visible, 19 >= 19.
                if (totalItemCount > 0
                        && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
                    isAtBottom = true;
                } else {
                    isAtBottom = false;
                }
                // Not used for list type "3" or when autoplay is off. Playback stops when the row
                // that left the top, or the one that left the bottom, has a non-empty
                // getVideoCurl. The header rows are subtracted from previousFirst and
                // previousLast − 1 to get adapter item indexes.
                if (!TextUtils.equals(listType, "3") && AppSettings.autoPlayVideo) {
                    if (previousFirst < firstVisibleItem) {
                        if (rowHasVideo(previousFirst)) {
                            VideoPlayerCallbacks.stopPlayback();
                        }
                        previousFirst = firstVisibleItem;
                    } else if (previousLast > firstVisibleItem + visibleItemCount) {
                        if (rowHasVideo(previousLast - 1)) {
                            VideoPlayerCallbacks.stopPlayback();
                        }
                        previousFirst = firstVisibleItem;
                    }
                    previousLast = firstVisibleItem + visibleItemCount;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more starts only when scrolling stops at the bottom and no refresh is
                // running, so one idle state triggers at most one request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isAtBottom) {
                    if (!refreshListView.isRefreshing()) {
                        refreshListView.startLoadingMore();
                        onPullUpToRefresh(refreshListView);
                    }
                }
            }
        });
    }

    private boolean isLastFirstVisible(int firstItem) {
        return lastFirstVisible == firstItem;
    }

    private int getFirstItemTop() {
        // Gives 0 when there is no child at index 0, so the first sample after an empty list
        // starts from 0.
        if (refreshListView == null || refreshListView.getChildAt(0) == null) {
            return 0;
        }
        return refreshListView.getChildAt(0).getTop();
    }

    private boolean rowHasVideo(int row) {
        // Turns a list row into an adapter index by removing the header rows. Rows outside the
        // adapter range count as having no video.
        int index = row - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return false;
        }
        return !TextUtils.isEmpty(((NewsEntity) adapter.getItem(index)).getVideoCurl());
    }

    private void hideBar() {
        barExpanded = false;
        // Slides the floating imageView 70 dp to the right over 600 ms. The listener marks the
        // slide finished only when it ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", SizeUtils.dp2px(70f));
        animator.setDuration(600);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                barExpanded = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void showBar() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", 0F);
        animator.setDuration(600);
        // When the hide has not finished, or never ran, the return waits 1200 ms; otherwise it
        // starts at once.
        if (!barExpanded) {
            animator.setStartDelay(1200);
        }
        animator.start();
    }

    /**
     * Static so the task holds only the row it saves and not the fragment.
     */
    private static class ArticleSaveTask implements Runnable {
        private NewsEntity mNewsData;

        public ArticleSaveTask(NewsEntity data) {
            super();
            this.mNewsData = data;
        }

        @Override
        public void run() {
            try {
                // Stores the row's JSON keyed by article id. Any failure is only printed, so a
                // failed save never reaches the click.
                CacheStore.getInstance().put(mNewsData.getArticleId(),
                        JsonUtils.getInstance().toJson(mNewsData));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
