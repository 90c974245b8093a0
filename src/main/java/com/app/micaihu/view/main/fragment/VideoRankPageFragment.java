/*
 * Shows three tabs of video rankings, each a VideoRankingFragment whose "parameter1" argument is
 * "1", "2" or "3". Titles come from string resources in the same order. The layout is inflated
 * once and cached, so later onCreateView calls return it without building new pages.
 */
package com.app.micaihu.view.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.CommonFragmentAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldFragment;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;

import java.util.ArrayList;

public class VideoRankPageFragment extends BaseOldFragment {

    private View rootView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Resolved when the fragment is constructed; title index i labels the page built with i in
     * setPage.
     */
    private String[] tabTitles = new String[]{AppApplication.getInstance().getString(R.string.video_rank_comment), AppApplication.getInstance().getString(R.string.video_rank_hot), AppApplication.getInstance().getString(R.string.video_rank_month)};
    private ArrayList<Fragment> pages = new ArrayList<>();
    private int selectedTab;

    private void setPage() {
        // The list is cleared first so running setPage again does not add a second set of pages.
        pages.clear();
        //设置tab
        for (int i = 0; i < 3; i++) {
            Fragment gameRankingFragment = new VideoRankingFragment();
            Bundle bundle = new Bundle();
            // Page i gets "parameter1" equal to i + 1; for example, the second tab (i = 1) gets
            // "2".
            if (i == 0) {
                bundle.putString("parameter1", "1");
            } else if (i == 1) {
                bundle.putString("parameter1", "2");
            } else if (i == 2) {
                bundle.putString("parameter1", "3");
            }
            gameRankingFragment.setArguments(bundle);
            pages.add(gameRankingFragment);
        }
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getChildFragmentManager(), pages, tabTitles);
        viewPager.setAdapter(adapter);
        // Keeping all three pages offscreen keeps each list alive after its first load.
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setTabSelected(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and pages are built only on the first call; later calls reuse the cached view
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gameranking, null);
            viewPager = rootView.findViewById(R.id.mViewPager);
            tabLayout = rootView.findViewById(R.id.navig_tab);
            setPage();
        }
        return rootView;
    }
}
