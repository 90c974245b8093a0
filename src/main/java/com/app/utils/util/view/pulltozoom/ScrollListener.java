package com.app.utils.util.view.pulltozoom;

/**
 * PullToZoomScrollViewEx 的滚动回调, current 为当前纵向滚动位置
 */
public interface ScrollListener {
    void onScroll(int current);
}
