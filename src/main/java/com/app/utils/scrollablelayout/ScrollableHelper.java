package com.app.utils.scrollablelayout;

import android.view.View;

/**
 * 可滚动头部布局的帮手: 子页面交出自己的滚动 View
 */
public class ScrollableHelper {

    public interface ScrollableChild {
        View getScrollableView();
    }
}
