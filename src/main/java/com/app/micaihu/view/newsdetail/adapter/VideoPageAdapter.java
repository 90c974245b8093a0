/*
 * Fragment pager adapter for video sets: pages are the fragments handed to the parallax base
 * adapter, and tab titles come from the matching VideoShow set titles.
 */
package com.app.micaihu.view.newsdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.micaihu.bean.news.VideoShow;
import com.app.utils.parallaxviewpager.ParallaxFragmentPagerAdapter;

import java.util.List;

public class VideoPageAdapter extends ParallaxFragmentPagerAdapter {

    private List<VideoShow> videoShows;

    public VideoPageAdapter(FragmentManager fm, List fragmentList, List<VideoShow> videoShows) {
        super(fm, fragmentList);
        this.videoShows = videoShows;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no sets every title is empty; otherwise position indexes videoShows, which must
        // therefore be at least as long as the fragment list.
        if (videoShows == null || videoShows.isEmpty()) {
            return "";
        }
        return videoShows.get(position).getSetTitle();
    }
}
