/*
 * Hosts a swipeable tab bar of ranking lists: video ranking, hot news and, only when the
 * isGameShow preference is true, a third game ranking page. onCreateView inflates the layout once,
 * looks up the views and builds the pages through setPage, then returns the cached rootView on
 * every later call. Page selection drives the game button's visibility through setGameButtonState.
 * The dot on that button follows DownAndUploadManager.downloadCount: onResume shows or hides it,
 * and a main-thread EventBus event can show it. The fragment registers with the default EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.app.micaihu.view.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.CommonFragmentAdapter;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldFragment;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.micaihu.view.main.game.fragment.GameRankingFragment;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RankingContainerFragment extends BaseOldFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Activity activity;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ViewGroup rootView;

    private String[] tabTitles;
    private ArrayList<Fragment> pages;
    private FrameLayout gameBtn;
    private View gameDot;
    /**
     * Read from preferences in setPage; decides whether the third (game) page exists and whether
     * the game button can ever appear.
     */
    private boolean isGame;
    /**
     * Starts at 0 to match the setCurrentItem(0) call in setPage; onPageSelected keeps it in step.
     */
    private int currentPage = 0;

    /**
     * The button is shown only when the game page exists and index 2, the game page added last by
     * setPage, is selected. For example, with isGame true, position 2 gives VISIBLE and position 1
     * gives GONE; with isGame false it is always GONE. The null check covers calls made before
     * onCreateView has looked the button up.
     */
    private void setGameButtonState(int position) {
        if (gameBtn != null) {
            if (isGame) {
                if (position == 2) {
                    gameBtn.setVisibility(View.VISIBLE);
                } else {
                    gameBtn.setVisibility(View.GONE);
                }
            } else {
                gameBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dereferences viewPager, tabLayout and gameBtn, so it must run after onCreateView has found
     * them. Pages are added in a fixed order (video 0, hot 1, game 2), and the title array below
     * depends on the same index order.
     */
    private void setPage() {
        pages = new ArrayList<>();
        isGame = AppConfigManager.getInstance().getBoolean(PrefKeys.isGameShow, false);
        //添加视频榜fragment
        VideoRankingFragment videoRankingFragment = new VideoRankingFragment();
        pages.add(videoRankingFragment);
        //添加热点新闻
        HotNewsFragment hotNewsFragment = new HotNewsFragment();
        pages.add(hotNewsFragment);
        //添加游戏榜
        if (isGame) {
            //添加游戏榜fragment
            Fragment gameRankingFragment = new GameRankingFragment();
            Bundle bundle = new Bundle();
            // The game ranking list receives "6" under the "parameter1" key.
            bundle.putString("parameter1", "6");
            gameRankingFragment.setArguments(bundle);
            pages.add(gameRankingFragment);
        }

        //设置tab
        if (pages.size() == 2) {
            tabTitles = new String[2];
            tabTitles[0] = AppApplication.getInstance().getString(R.string.rank_video);
            tabTitles[1] = AppApplication.getInstance().getString(R.string.rank_hot);
            gameBtn.setVisibility(View.GONE);
        } else if (pages.size() == 3) {
            tabTitles = new String[3];
            tabTitles[0] = AppApplication.getInstance().getString(R.string.rank_video);
            tabTitles[1] = AppApplication.getInstance().getString(R.string.rank_hot);
            tabTitles[2] = AppApplication.getInstance().getString(R.string.rank_game);
            gameBtn.setVisibility(View.GONE);
        }

        // The adapter pairs each page with the title at the same index, so both arrays must have
        // the same length.
        if (pages.size() == tabTitles.length) {
            CommonFragmentAdapter adapter = new CommonFragmentAdapter(getChildFragmentManager(), pages, tabTitles);
            viewPager.setAdapter(adapter);
            // The limit equals the page count, so every page stays alive once created instead of
            // being rebuilt while swiping.
            viewPager.setOffscreenPageLimit(pages.size());
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            tabLayout.setTabSelected(0);
            // The listener is added last, so the initial selection of page 0 does not pass through
            // onPageSelected. The button state for page 0 comes from the GONE set above.
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Opens the game download screen and then records an analytics event for the tap.
        if (v.getId() == R.id.gameBtn) {
            Intent intent = new Intent(getContext(), GameDownloadActivity.class);
            startActivity(intent);
            StatService.onEvent(getContext(), "063", "左上角我的游戏", 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so events can still arrive while the view
        // is destroyed but the fragment is not.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused. When the fragment's view is recreated, the same
        // pager and pages come back and setPage is not run again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_rank_page, null);
            StatusBarUtils.setStatusBarColor(getActivity(), rootView, R.color.app_theme);
            viewPager = rootView.findViewById(R.id.mViewPager);
            tabLayout = rootView.findViewById(R.id.navig_tab);
            gameBtn = rootView.findViewById(R.id.gameBtn);
            gameDot = rootView.findViewById(R.id.gameDot);
            gameBtn.setOnClickListener(this);
            setPage();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted Bundle. Only bundles whose "down"
     * int equals 333 are handled, and getInt returns 0 when the key is missing. This path can only
     * show the dot; hiding it happens in onResume.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle != null) {
            int integer = bundle.getInt("down");
            if (integer == 333) {
                if (gameDot != null) {
                    if (DownAndUploadManager.downloadCount > 0) {
                        gameDot.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the selected index, then updates the game button for it.
        currentPage = position;
        setGameButtonState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot is rechecked on every resume, so a count that has dropped to 0 since the last
        // event hides it again.
        if (gameDot != null) {
            if (DownAndUploadManager.downloadCount > 0) {
                gameDot.setVisibility(View.VISIBLE);
            } else {
                gameDot.setVisibility(View.GONE);
            }
        }
    }
}
