/*
 * Callback that receives the scrolled view with its new and previous scroll offsets.
 */
package com.app.micaihu.custom.view.scrollview;

/**
 * HorizontalScrollViewWithListener 的滚动回调
 */
public interface ScrollViewListener {
    void onScrollChanged(HorizontalScrollViewWithListener scrollView, int x, int y, int oldx, int oldy);
}
