/*
 * Builds one list row as a FrameLayout in which the adapter's content view fills the width and a
 * LinearLayout of menu icons sits just past the right edge. Scrolling the row horizontally slides
 * that strip into view. swipeTo clamps the scroll offset to 0..menuWidth, so the offset itself is
 * the row's open state. Icon clicks go back to the owning SwipeMenuListView with the item's index.
 */
package com.app.utils.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 一行: 内容铺满, 菜单排在内容右侧, 横向滚动露出菜单
 */
public class SwipeMenuLayout extends FrameLayout {

    private View contentView;
    private final LinearLayout menuView;
    /**
     * Sum of all item widths; it is also the largest scroll offset the row allows.
     */
    private final int menuWidth;
    /**
     * Adapter position of the latest bind, so a reused row reports its current position on menu
     * clicks.
     */
    int position;

    SwipeMenuLayout(View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView = new LinearLayout(menu.getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView itemView = new ImageView(menu.getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            // A resource id of 0 means unset, so nothing is applied for that item.
            if (item.getBackground() != 0) {
                itemView.setBackgroundResource(item.getBackground());
            }
            if (item.getIcon() != 0) {
                itemView.setImageResource(item.getIcon());
            }
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        menuWidth = width;
        addView(menuView, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // The view is detached from its old parent first, because addView rejects a child that
        // still has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content sets the row height and the strip is forced to that height; two 100px items
        // over 80px-tall content give a 200x80 strip.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // The strip starts at x = width, off screen, until the row scrolls.
        menuView.layout(width, 0, width + menuWidth, contentView.getMeasuredHeight());
    }

    int getMenuWidth() {
        return menuWidth;
    }

    boolean isOpen() {
        // Any positive scroll counts as open, including a row that is only partly dragged.
        return getScrollX() > 0;
    }

    void swipeTo(int x) {
        // With menuWidth 200, swipeTo(250) scrolls to 200 and swipeTo(-30) scrolls to 0.
        scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
    }

    void open() {
        swipeTo(menuWidth);
    }

    void close() {
        swipeTo(0);
    }
}
