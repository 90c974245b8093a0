/*
 * Callback that fills an empty SwipeMenu with the items for one newly built row.
 */
package com.app.utils.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
