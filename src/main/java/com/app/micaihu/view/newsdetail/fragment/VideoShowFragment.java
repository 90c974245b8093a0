/*
 * Shows one room of video sets as a horizontal tab strip above a ViewPager that has one list page
 * per set. onCreate reads the room id from the "parameter1" argument. The first onCreateView
 * inflates the layout, and initViews starts loadVideoList. A successful load stores the set list
 * and calls reloadContent, which builds the tabs and then the pager. Tab clicks move the pager,
 * and page changes call selectTab to mark and scroll the tabs. A tab's first click only switches
 * the page and sets its tag, while each later click on that tab also resets the current list.
 * LoadView shows the loading, error and empty states, and clicking the error page retries the
 * load.
 */
package com.app.micaihu.view.newsdetail.fragment;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsFragmentPagerAdapter;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.BaseOldFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.VideoRoomNewsList;
import com.app.micaihu.bean.news.VideoShow;
import com.app.micaihu.custom.view.ColumnHorizontalScrollView;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.newsdetail.VideoShowActivity;
import com.app.utils.common.DensityUtils;
import com.app.widget.LoadView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频主界面
 *
 */
public class VideoShowFragment extends BaseOldFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the views are built and the load starts only once per
     * fragment instance.
     */
    private ViewGroup rootView;

    /**
     * 当前选中的栏目
     */

    private int currentIndex = 0;
    /**
     * 屏幕宽度
     */

    private int screenWidth = 0;
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * 所要显示的slidng的页面
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 存放频道信息的
     */
    private List<VideoShow> videoShows;

    /**
     * 当前Activity
     */
    private Activity activity;

    /**
     * 显示指定栏目的HorizontalScrollView
     */

    private ColumnHorizontalScrollView columnScrollView;
    /**
     * 栏目相关显示布局
     */
    private LinearLayout radioGroup;

    /**
     * Edge shades handed to the column scroll view in buildTabs.
     */
    public ImageView leftShade, rightShade;

    private RelativeLayout columnLayout;

    private LoadView loadView;


    private String id;//视频间id

    /**
     * Given to every list page in setupPager, so it must be set before the load succeeds to reach
     * those pages.
     */
    private Handler handler;

    /**
     * 获取页面数据
     */
    private void loadVideoList() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpCallback<DataBean<VideoRoomNewsList>> callback = new HttpCallback<DataBean<VideoRoomNewsList>>() {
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
            public void onSuccess(DataBean<VideoRoomNewsList> dataBean) {
                // When the response reports an error, the server's message is shown instead of
                // content.
                if (dataBean.noError()) {
                    VideoRoomNewsList data = dataBean.getData();
                    if (data != null) {
                        // The new list replaces the old one before the tabs and pages are rebuilt
                        // from it.
                        videoShows = data.getSetList();
                        reloadContent();
                        if (loadView != null) {
                            loadView.showContentPage();
                        }
                        // The host is told about the room only when it is a VideoShowActivity.
                        if (getActivity() != null && getActivity() instanceof VideoShowActivity) {
                            ((VideoShowActivity) getActivity()).setRoom(data.getColumnInfo());
                        }
                    } else {
                        if (loadView != null) {
                            loadView.showMessage("暂无视频");
                        }
                    }
                } else {
                    if (loadView != null) {
                        loadView.showMessage(dataBean.getNnderstoodMsg());
                    }
                }
            }
        };

        // The TypeToken subclass keeps the generic DataBean<VideoRoomNewsList> type at runtime, so
        // Gson can parse it despite erasure.
        HttpUtils.request("http://api.newsapp.example/video/svideoList", new TypeToken<DataBean<VideoRoomNewsList>>() {
        }.getType(), "", map, callback);

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private void selectTab(int tab_postion) {
        currentIndex = tab_postion;
        // The strip only scrolls when there are more than 5 sets.
        if (videoShows != null && videoShows.size() > 5) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                View checkView = radioGroup.getChildAt(tab_postion);
                int k = checkView.getMeasuredWidth();
                int l = checkView.getLeft();
                // Centers the tab on screen. Example: left 600, width 200, screen 1080 gives 600 +
                // 100 - 540 = 160.
                int i2 = l + k / 2 - screenWidth / 2;
                columnScrollView.smoothScrollTo(i2, 0);
            }
        }
        //判断是否选中
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            View checkView = radioGroup.getChildAt(j);
            boolean ischeck = j == tab_postion;
            checkView.setSelected(ischeck);
        }

    }

    /**
     * 绑定ViewPager
     */

    private void setupPager() {

        // The list is null until a load succeeds.
        if (videoShows == null) {
            return;
        }
        // Clearing lets a reload replace the pages instead of adding to them.
        fragments.clear();// 清空
        int count = videoShows.size();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            // parameter1 carries the room id and parameter2 the set number of that page.
            data.putString("parameter1", id);
            data.putString("parameter2", videoShows.get(i).getSetNum());
            VideoShowListFragment fragment = new VideoShowListFragment();
            fragment.setArguments(data);
            fragment.setHandler(handler);
            fragments.add(fragment);
        }
        // The child fragment manager is used because the pages are nested in this fragment.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mAdapetr);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * 构造分类
     */

    private void buildTabs() {
        if (videoShows == null) {
            return;
        }
        // selectTab uses this width, so it must be set here before any page change scrolls the
        // strip.
        screenWidth = DensityUtils.getScreenWidth();// 获取分辨率宽度
        radioGroup.removeAllViews();

        int count = videoShows.size();

        columnScrollView.setupColumns(activity, screenWidth, count,
                radioGroup, leftShade, rightShade, columnLayout);
        int itemWidth = columnScrollView.getItemWidth();

        LayoutInflater mInflater = activity.getLayoutInflater();

        for (int i = 0; i < count; i++) {

            String title = videoShows.get(i).getSetTitle();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView itemText = (TextView) mInflater.inflate(R.layout.layout_scroll_text, null);
            itemText.setTextAppearance(activity, R.style.top_category_scroll_view_item_text);
            itemText.setText(title);
            // A rebuild keeps the previously selected tab marked.
            if (currentIndex == i) {
                itemText.setSelected(true);
            }

            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i1 = 0; i1 < radioGroup.getChildCount(); i1++) {
                        View localView = radioGroup.getChildAt(i1);
                        if (localView != v) localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            viewPager.setCurrentItem(i1);

                            // The tag is null on a tab's first click, which only sets it. Every
                            // click after that also resets the current page's list.
                            if (v != null && v.getTag() != null) {
                                refreshCurrentFragment();
                            } else {
                                if (v != null) {
                                    v.setTag("true");
                                }
                            }
                        }

                    }
                }
            });

            // With more than 4 sets, tabs wrap their text with padding. With 4 or fewer, each tab
            // takes the fixed itemWidth from setupColumns.
            if (count > 4) {
                int p = 20;
                itemText.setPadding(p, 5, p, 5);
                radioGroup.addView(itemText, i);
            } else {
                radioGroup.addView(itemText, i, params);
            }
        }
    }

    /**
     * 初始化Views
     */

    private void initViews() {
        columnScrollView = rootView.findViewById(R.id.mColumnHorizontalScrollView);
        radioGroup = rootView.findViewById(R.id.mRadioGroup_content);
        columnLayout = rootView.findViewById(R.id.rl_column);
        viewPager = rootView.findViewById(R.id.mViewPager);
        leftShade = rootView.findViewById(R.id.shade_left);
        rightShade = rootView.findViewById(R.id.shade_right);

        loadView = rootView.findViewById(R.id.ld_loadview);
        // The error page click reaches onClick, which reloads the list.
        loadView.setErrorPageClickListener(this);

        loadVideoList();
    }


    /**
     * The tabs are built before the pager, so radioGroup's children exist when page changes select
     * them.
     */
    public void reloadContent() {
        buildTabs();
        setupPager();
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored for buildTabs, which uses it for the inflater and the text style.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.error_page:
                loadVideoList();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read before super.onCreate. Without arguments the room id is "", and that value is still
        // sent in the request.
        id = args != null ? args.getString("parameter1", "") : "";


        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化View
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_videoshow, null);
            initViews();
        }
        return rootView;
    }


    @Override
    public void onPageSelected(int tab_position) {
        selectTab(tab_position);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 顶部按钮按下两次时执行，刷新当前列表
     */
    public void refreshCurrentFragment() {
        // Only a VideoShowListFragment page has its list position reset, using the page index the
        // pager currently shows.
        if (fragments != null && viewPager != null) {
            Fragment vps = fragments.get(viewPager.getCurrentItem());
            if (vps instanceof VideoShowListFragment) {
                BaseListFragment drawerFragment = (VideoShowListFragment) fragments.get(viewPager.getCurrentItem());
                if (drawerFragment != null) {
                    drawerFragment.resetListPosition();
                }
            }
        }
    }
}
