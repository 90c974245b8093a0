/*
 * Shows a video column page. initViews reads the "parameter1" extra as the column id, wires the
 * views and listeners, and then calls loadData to request the column's sets and recommended news.
 * On success, bindVideoSets fills the header through bindRoomInfo and builds one
 * VideoShowFragment2 per set inside a tabbed ViewPager. A failed request shows the LoadView error
 * page, and tapping that page runs loadData again. The ScrollableLayout's current child follows
 * the selected page, its scroll position slides the author bar in and out of the title, and
 * playing videos are released on page change and on pause.
 */
package com.app.micaihu.view.newsdetail;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.CommonFragmentAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.VideoRoom;
import com.app.micaihu.bean.news.VideoRoomNewsList;
import com.app.micaihu.bean.news.VideoShow;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.HackyViewPager;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.ShareHelper;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.videoplayer.VideoPlayerCallbacks;
import com.app.micaihu.view.newsdetail.fragment.VideoShowFragment2;
import com.app.utils.common.ToastUtils;
import com.app.utils.common.image.ImageLoader;
import com.app.utils.scrollablelayout.ScrollableHelper;
import com.app.utils.scrollablelayout.ScrollableLayout;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.app.widget.LoadView;
import com.blankj.utilcode.util.BarUtils;
import com.umeng.socialize.UMShareAPI;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoShowActivity extends BaseActivity implements View.OnClickListener, ScrollableLayout.OnScrollListener {

    /**
     * Column id read from the intent extra "parameter1" and sent as the "id" request parameter; it
     * stays null when the extra is absent.
     */
    private String videoId;
    private LoadView loadView;
    private SlidingTabLayout tabLayout;
    private HackyViewPager viewPager;

    private CustomImageView iconView;
    private TextView descView;
    private TextView titleView;

    private ScrollableLayout scrollableLayout;
    private View authorLayout;
    private TextView authorNameView;
    private CustomImageView userIconView;

    /**
     * Horizontal scroll of the tab strip, saved when the device leaves portrait and restored on
     * return; 0 means there is nothing to restore.
     */
    private int scrollX;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videoshow;
    }

    @Override
    protected void initViews() {
        // Adds a top margin equal to the status bar height, so the header sits below the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.head_layout));
        // Must run before loadData, because the request callbacks use loadView and the request
        // uses videoId, both set here.
        initCommonTitle();
        loadData();
    }

    @Override
    protected void initData() {

    }

    public void doBack(View v) {
        finish();
    }

    private void initCommonTitle() {
        // Without an intent the page closes itself through onBackPressed and returns before any
        // view is looked up.
        if (getIntent() == null) {
            onBackPressed();
            ToastUtils.show("页面异常");
            return;
        }
        videoId = getIntent().getStringExtra("parameter1");
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.navig_tab);
        loadView = findViewById(R.id.ld_loadview);
        // A tap on the error page reaches onClick with the id R.id.error_page, which retries
        // loadData.
        loadView.setErrorPageClickListener(this);

        iconView = findViewById(R.id.cv_icon);
        descView = findViewById(R.id.tv_desc);
        titleView = findViewById(R.id.tv_title);

        // The title bar's function button is reused as the share button; its taps go through
        // onClick to shareVideo.
        final ImageView ivShare = findViewById(R.id.page_head_function);
        ivShare.setImageResource(R.drawable.detail_share_black_selector);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);

        // Author bar in the title, hidden or shown with a slide by setAuthorVisible as the header
        // scrolls.
        authorLayout = findViewById(R.id.page_head_author_layout);
        authorLayout.setOnClickListener(this);

        authorNameView = authorLayout.findViewById(R.id.page_head_author);
        userIconView = authorLayout.findViewById(R.id.page_head_usericon);

        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setOnScrollListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // fragments stays null until the first successful load, so page events before then
                // are ignored here.
                if (scrollableLayout != null && fragments != null) {
                    // Keeps the ScrollableLayout's scroll target in step with the visible page;
                    // the cast requires every fragment in the list to implement
                    // ScrollableHelper.ScrollableChild.
                    scrollableLayout.getHelper().setCurrentChild((ScrollableHelper.ScrollableChild) fragments.get(i));
                }
                // Stops any video still playing on the page being left.
                VideoPlayerCallbacks.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Stores the column later passed to the share helper; bindRoomInfo sets it on each successful
     * load that carries column info.
     */
    public void setRoom(VideoRoom room) {
        this.room = room;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to UMShareAPI only when data is non-null; any exception from it is
        // printed and swallowed, so a share callback cannot close the screen.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The video player handles the back key first, for example to leave full screen; only when
        // it declines does the page finish, with a slide-out-right transition.
        if (VideoPlayerCallbacks.handleBackPressed()) {
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.page_head_function://分享
                shareVideo();
                break;
            case R.id.error_page:
                loadData();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // restore the tab scroll position saved when leaving portrait
            if (tabLayout != null && scrollX > 0) {
                // The restore runs 200 ms later through postDelayed; scrollX is not reset, so each
                // later return to portrait reuses it until the next non-portrait change overwrites
                // it.
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.scrollTo(scrollX, 0);
                    }
                }, 200L);
            }
        } else {
            // Any non-portrait orientation records the current tab scroll, so the portrait branch
            // above can restore it.
            if (tabLayout != null) {
                scrollX = tabLayout.getScrollX();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback.
        VideoPlayerCallbacks.releaseAllVideos();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", videoId);
        // onStart shows the loading page and onError shows the error page; onSuccess binds only
        // when noErrorData holds and otherwise shows the error page.
        HttpCallback callback = new HttpCallback<DataBean<VideoRoomNewsList>>() {
            @Override
            public void onError(VolleyError error) {
                if (loadView != null) {
                    loadView.showErrorPage();
                }
            }

            @Override
            public void onStart() {
                if (loadView != null) {
                    loadView.showLoadingPage("");
                }
            }

            @Override
            public void onSuccess(DataBean<VideoRoomNewsList> result) {
                if (result.noErrorData()) {
                    roomNewsList = result.getData();
                    bindVideoSets();
                } else {
                    loadView.showErrorPage();
                }
            }
        };
        // The anonymous TypeToken subclass captures the full generic type
        // DataBean<VideoRoomNewsList>, so HttpUtils can parse the response into it.
        final Type type = new TypeToken<DataBean<VideoRoomNewsList>>() {
        }.getType();
        HttpUtils.request("http://api.sample-video.example/video/svideoList", type, "", map, callback);

    }

    private ShareHelper shareHelper;
    /**
     * One fragment per set, in the same order as the tabs; on a reload the list is cleared and
     * refilled in place.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Created only on the first successful bind and reused after that.
     */
    private CommonFragmentAdapter pagerAdapter;
    private VideoRoomNewsList roomNewsList;
    private VideoRoom room;

    private void bindVideoSets() {
        List<VideoShow> mSetList = roomNewsList.getSetList();
        List<NewsEntity> recommendList = roomNewsList.getNewsList();
        VideoRoom mColumnInfo = roomNewsList.getColumnInfo();
        // The header is bound whenever column info exists, even when the set list is empty.
        if (mColumnInfo != null) {
            bindRoomInfo(mColumnInfo);
        }
        // For example, column info with zero sets fills the header and then shows the empty page;
        // a null set list or missing column info also ends here.
        if (mSetList == null || mSetList.isEmpty() || mColumnInfo == null) {
            loadView.showEmptyPage(0, AppApplication.getInstance().getString(R.string.vidoe_empty));
            return;
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        for (int i = 0; i < mSetList.size(); i++) {
            // Each fragment gets the column id and its own set number; only the first (i == 0) is
            // preloaded with the recommended news list.
            VideoShowFragment2 newInstance = VideoShowFragment2.newInstance(videoId, mSetList.get(i).getSetNum());
            if (i == 0 && recommendList != null) {
                newInstance.addData(recommendList);
            }
            fragments.add(newInstance);
        }
        //初始化Fragment和ViewPager
        if (pagerAdapter == null) {
            // Titles, the adapter and first-page selection happen only once; on later loads the
            // fragments list is refilled in place and this block is skipped.
            String[] titles = new String[mSetList.size()];
            for (int i = 0; i < mSetList.size(); i++) {
                if (mSetList.get(i) != null) {
                    // A null set entry leaves a null title at that index.
                    titles[i] = mSetList.get(i).getSetTitle();
                }
            }
            pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // setCurrentItem(0) on a pager already at 0 does not report a page selection, so the
            // first page's scroll child is set directly here.
            scrollableLayout.getHelper().setCurrentChild((ScrollableHelper.ScrollableChild) fragments.get(0));
            viewPager.setCurrentItem(0);
            tabLayout.setTabSelected(0);
        }
        loadView.showContentPage();
    }

    /**
     * Both animations are built on first use and reused afterward.
     */
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;

    private void setAuthorVisible(boolean isshow) {
        if (authorLayout == null) {
            return;
        }
        // It acts only when the visibility actually changes, so repeated onScroll calls on the
        // same side of the threshold don't restart the animation.
        if (isshow && authorLayout.getVisibility() == View.GONE) {
            if (showAnim == null) {
                // Slides in from one own-height above (Y goes from -1 to 0 relative to itself);
                // the hide animation below runs from 0 to -1, and setFillAfter keeps the end
                // position.
                showAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,//X轴
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);//Y轴
                showAnim.setDuration(300);
                showAnim.setFillAfter(true);
            }
            authorLayout.startAnimation(showAnim);
            authorLayout.setVisibility(View.VISIBLE);
        } else if (!isshow && authorLayout.getVisibility() == View.VISIBLE) {
            if (hideAnim == null) {
                hideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,//X轴
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1);//Y轴
                hideAnim.setDuration(300);
                hideAnim.setFillAfter(true);
            }
            authorLayout.startAnimation(hideAnim);
            authorLayout.setVisibility(View.GONE);
        }
    }

    private void bindRoomInfo(VideoRoom videoRoom) {
        setRoom(videoRoom);
        // The column's icon and title fill both the header and the author bar in the title.
        ImageLoader.getInstance().loadIcon(iconView, videoRoom.getIcon());
        descView.setText(videoRoom.getDesc());
        titleView.setText(videoRoom.getTitle());

        ImageLoader.getInstance().loadAvatar(userIconView, videoRoom.getIcon());
        authorNameView.setText(videoRoom.getTitle());
    }

    private void shareVideo() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        // room stays null until a load returns column info, and it is passed to ShareHelper as it
        // is.
        shareHelper.shareVideoRoom(room, "");
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // show the author bar in the title once the header is scrolled past half
        if (currentY > (maxY / 2)) {
            setAuthorVisible(true);
        } else {
            setAuthorVisible(false);
        }
    }
}
