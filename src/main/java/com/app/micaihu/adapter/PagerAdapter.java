/*
 * Holds two pager adapters as nested classes. One serves a fixed list of fragments with optional
 * titles; the other drives a looping image carousel. The carousel adapter also listens to its own
 * pager. onPageSelected maps the page to a real article to set the title and dots.
 * onPageScrollStateChanged moves, without animation, from a padding page to the real page it
 * copies.
 */
package com.app.micaihu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.custom.view.PairViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面适配器
 */
public class PagerAdapter {

    /**
     * 固定的几个 fragment 页, 标题按页码取
     */
    public static class CommonFragmentAdapter extends FragmentPagerAdapter {
        private final List<? extends Fragment> fragments;
        private final String[] titles;

        public CommonFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
            // Pages other than the one on screen stop at STARTED instead of RESUMED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing or too short titles array gives null for that page instead of throwing.
            return titles != null && position < titles.length ? titles[position] : null;
        }
    }

    /**
     * 新闻列表头部轮播: 多于一张时首尾各多一张(最后一张, 第一张), 滑到它们时跳回对应的真实页;
     * 标题和圆点跟随当前页, 点击图片打开文章(图片的 tag 是文章)
     */
    public static class NewsPicPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * getCount is the size of this list; realIndex expects n + 2 views for n > 1 articles: a
         * copy of the last, the n real pages, then a copy of the first.
         */
        private final ArrayList<ImageView> views;
        private final ViewGroup dots;
        private final List<NewsEntity> news;
        private final TextView title;
        private final Activity activity;
        private final PairViewPager pager;

        public NewsPicPagerAdapter(ArrayList<ImageView> views, ViewGroup dots, List<NewsEntity> news, TextView title, Activity activity, PairViewPager pager) {
            this.views = views;
            this.dots = dots;
            this.news = news;
            this.title = title;
            this.activity = activity;
            this.pager = pager;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView is added each time, so destroyItem must have removed it from its
            // parent before it can be added again.
            final ImageView view = views.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article is read from the view's tag at click time, not looked up by
                    // position.
                    ArticleFilter.handleClick((NewsEntity) v.getTag(), activity, "1");
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** 页码对应的真实文章序号 */
        private int realIndex(int position) {
            // With 3 articles and 5 pages, page 0 maps to article 2, pages 1 to 3 map to articles
            // 0 to 2, and page 4 maps back to article 0; with one page or none, every page maps to
            // 0.
            if (views.size() <= 1) {
                return 0;
            }
            int index = position - 1;
            if (index < 0) {
                index = news.size() - 1;
            } else if (index >= news.size()) {
                index = 0;
            }
            return index;
        }

        @Override
        public void onPageSelected(int position) {
            int index = realIndex(position);
            // The bounds check covers an empty article list, where realIndex still returns 0.
            if (index < news.size() && news.get(index) != null) {
                title.setText(news.get(index).getArticleTitle());
            }
            for (int i = 0; i < dots.getChildCount(); i++) {
                // Only the dot at the real article index is selected; all others are cleared.
                dots.getChildAt(i).setSelected(i == index);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump waits until scrolling is idle so it does not cut into a swipe; a single
            // page has no padding pages to jump from.
            if (state != ViewPager.SCROLL_STATE_IDLE || views.size() <= 1) {
                return;
            }
            int position = pager.getCurrentItem();
            // Page 0 copies the last article, so it moves to count - 2, the real last page; the
            // final page copies the first, so it moves to page 1. Passing false skips the
            // animation.
            if (position == 0) {
                pager.setCurrentItem(getCount() - 2, false);
            } else if (position == getCount() - 1) {
                pager.setCurrentItem(1, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }
}
