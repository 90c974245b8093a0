/*
 * Settable holder for one menu item's background resource, icon resource and width in pixels,
 * which SwipeMenuLayout reads once when it builds a row.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;

/**
 * 侧滑菜单项: 背景, 图标, 宽度(px)
 */
public class SwipeMenuItem {

    private final Context context;
    private int background;
    private int icon;
    /**
     * Starts at 0, so an item whose width is never set takes no room and adds nothing to the menu
     * width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public int getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public int getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
