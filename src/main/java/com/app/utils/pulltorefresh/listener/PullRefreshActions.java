/*
 * Holds a nested callback for a search click on a pull-refresh header.
 */
package com.app.utils.pulltorefresh.listener;

import android.view.View;

/**
 * 下拉刷新头部的操作回调
 */
public interface PullRefreshActions {

    interface SearchClickListener {
        void onSearchClick(View v);
    }
}
