// Stand-in for EasyNavigationBar (not served): a ViewPager of fragments over a row of icon-and-title tabs
// with message badges; a tab click selects its page.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds, in v(), a vertical layout: a ViewPager filling the free space, a top line, and a row of
 * equal-width tabs, one per title, each an icon over a title with a badge pinned near the top,
 * offset right. Every setting except the listener is read only inside v(), which clears all views
 * and tab lists and rebuilds them, so settings made later take effect only on the next v(). Pages
 * come from the fragment list through a FragmentStatePagerAdapter when recreatePages is set, else
 * a FragmentPagerAdapter. The pager ignores touch unless canScroll is set. showSelected runs at
 * build, on each page change and after B0; it swaps each tab's icon to the selected set and
 * recolours its title, and B0 does nothing before v() has run. A click on the current tab goes to
 * listener method a; a click on another tab goes to b, and the page changes only when no listener
 * is set or b returns false. G0 shows a count, capped at "99+", and E0 shows an 8 dp dot; both
 * ignore an out-of-range index.
 */
public class EasyNavigationBar extends LinearLayout {
    /** OnTabClickListener: a on a click of the current tab, b on another tab; true consumes the click. */
    public interface m_2 {
        boolean a(View view, int position);

        boolean b(View view, int position);
    }

    private String[] titles = new String[0];
    private int[] normalIcons;
    private int[] selectIcons;
    private List<Fragment> fragments = new ArrayList<>();
    private boolean recreatePages;
    private int normalTextColor = 0xFF666666;
    private int selectTextColor = 0xFF333333;
    private int textSizeSp = 12;
    private int barHeightDp = 50;
    private int iconSizeDp = 22;
    private boolean canScroll;
    private boolean smoothScroll;
    private int lineColor = 0xFFDDDDDD;
    private int lineHeightDp = 1;
    private FragmentManager fragmentManager;
    private int hideIndex = -1;
    private m_2 listener;

    private ViewPager viewPager;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar T0(String[] titles) { this.titles = titles; return this; }

    public EasyNavigationBar s0(int[] normalIcons) { this.normalIcons = normalIcons; return this; }

    public EasyNavigationBar z0(int[] selectIcons) { this.selectIcons = selectIcons; return this; }

    public EasyNavigationBar T(List<Fragment> fragments) { this.fragments = fragments; return this; }

    /** true: pages scrolled out are destroyed and later made again from the (possibly changed) fragment list. */
    public EasyNavigationBar u0(boolean recreatePages) { this.recreatePages = recreatePages; return this; }

    public EasyNavigationBar t0(int color) { normalTextColor = color; return this; }

    public EasyNavigationBar D0(int color) { selectTextColor = color; return this; }

    /** Title size, sp. */
    public EasyNavigationBar Q0(int sp) { textSizeSp = sp; return this; }

    /** Tab row height, dp. */
    public EasyNavigationBar r0(int dp) { barHeightDp = dp; return this; }

    /** Icon size, dp. */
    public EasyNavigationBar Z(int dp) { iconSizeDp = dp; return this; }

    /** Whether pages can be swiped. */
    public EasyNavigationBar A(boolean canScroll) { this.canScroll = canScroll; return this; }

    /** Whether tab clicks scroll smoothly to the page. */
    public EasyNavigationBar P0(boolean smoothScroll) { this.smoothScroll = smoothScroll; return this; }

    public EasyNavigationBar j0(int color) { lineColor = color; return this; }

    /** Top line height, dp. */
    public EasyNavigationBar k0(int dp) { lineHeightDp = dp; return this; }

    public EasyNavigationBar U(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; return this; }

    public void setHideIndex(int index) {
        hideIndex = index;
    }

    public void L0(m_2 listener) {
        this.listener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<ImageView> getTabList() {
        return icons;
    }

    /** build */
    public EasyNavigationBar v() {
        removeAllViews();
        icons.clear();
        texts.clear();
        badges.clear();
        Context context = getContext();
        viewPager = canScroll ? new ViewPager(context) : new LockedPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View line = new View(context);
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeightDp)));
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(barHeightDp)));
        for (int i = 0; i < titles.length; i++) {
            row.addView(makeTab(context, i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.setAdapter(recreatePages ? new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) { return fragments.get(position); }

            @Override
            public int getCount() { return fragments.size(); }
        } : new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) { return fragments.get(position); }

            @Override
            public int getCount() { return fragments.size(); }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        showSelected(viewPager.getCurrentItem());
        return this;
    }

    private View makeTab(Context context, final int index) {
        final FrameLayout tab = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        column.addView(icon, new LayoutParams(dp(iconSizeDp), dp(iconSizeDp)));
        TextView text = new TextView(context);
        text.setText(titles[index]);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        column.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(0xFFFF3B30);
        red.setCornerRadius(dp(8));
        badge.setBackground(red);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeLp.leftMargin = dp(iconSizeDp);
        badgeLp.topMargin = dp(2);
        tab.addView(badge, badgeLp);
        if (index == hideIndex) tab.setVisibility(GONE);
        tab.setOnClickListener(v -> {
            if (viewPager.getCurrentItem() == index) {
                if (listener != null) listener.a(tab, index);
            } else if (listener == null || !listener.b(tab, index)) {
                B0(index, smoothScroll);
            }
        });
        icons.add(icon);
        texts.add(text);
        badges.add(badge);
        return tab;
    }

    private void showSelected(int position) {
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == position;
            int[] set = selected && selectIcons != null ? selectIcons : normalIcons;
            if (set != null && i < set.length) icons.get(i).setImageResource(set[i]);
            texts.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
    }

    /** selectTab */
    public void B0(int index, boolean smoothScroll) {
        if (viewPager == null) return;
        viewPager.setCurrentItem(index, smoothScroll);
        showSelected(index);
    }

    /** setMsgPointCount: a number badge, hidden at 0. */
    public void G0(int index, int count) {
        if (index < 0 || index >= badges.size()) return;
        TextView badge = badges.get(index);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setMinWidth(dp(16));
        badge.getLayoutParams().width = badge.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
        badge.requestLayout();
    }

    /** setHintPoint: a small dot without a number. */
    public void E0(int index, boolean show) {
        if (index < 0 || index >= badges.size()) return;
        TextView badge = badges.get(index);
        badge.setText("");
        badge.setPadding(0, 0, 0, 0);
        badge.setMinWidth(0);
        badge.getLayoutParams().width = badge.getLayoutParams().height = dp(8);
        badge.setVisibility(show ? VISIBLE : GONE);
        badge.requestLayout();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A pager that ignores swipes. */
    private static class LockedPager extends ViewPager {
        LockedPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }
}
