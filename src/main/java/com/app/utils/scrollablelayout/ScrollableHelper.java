/*
 * Tells ScrollableLayout whether the current page's scrollable view is at its top, so a downward
 * drag may expand the header.
 */
package com.app.utils.scrollablelayout;

import android.view.View;

/**
 * 可滚动头部布局的帮手: 子页面交出自己的滚动 View
 */
public class ScrollableHelper {

    public interface ScrollableChild {
        View getScrollableView();
    }

    private ScrollableChild currentChild;

    public void setCurrentChild(ScrollableChild child) {
        currentChild = child;
    }

    /**
     * 当前子页面的列表是否在顶部(没有子页面或列表也算在顶部)
     */
    public boolean isTop() {
        View view = currentChild == null ? null : currentChild.getScrollableView();
        // canScrollVertically(-1) false means the view cannot scroll further up.
        return view == null || !view.canScrollVertically(-1);
    }
}
