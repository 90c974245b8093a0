/*
 * Reports which page the bottom navigation pager shows, or -1 when it was given no pager.
 */
package com.app.micaihu.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * 底部导航的页面: 当前选中的 tab 序号取自导航条的 ViewPager
 */
public class TabAdapter {

    private final ViewPager viewPager;

    public TabAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public int getCurrentPosition() {
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }
}
