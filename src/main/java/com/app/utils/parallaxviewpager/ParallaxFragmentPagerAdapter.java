/*
 * Abstract FragmentPagerAdapter whose page count is the size of a shared fragment list, with a
 * null list meaning no pages.
 */
package com.app.utils.parallaxviewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视差头部 ViewPager 的页面适配器: 页面来自 fragmentList, 子类给出 getItem 和标题
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragmentList;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference; later changes reach the ViewPager after
        // notifyDataSetChanged.
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
