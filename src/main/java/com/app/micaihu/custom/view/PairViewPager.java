/*
 * A ViewPager that asks its parent not to intercept touches from the first event of a gesture
 * until ACTION_UP or ACTION_CANCEL, so horizontal swipes stay with the pager and the parent can
 * intercept again on the next gesture.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放在列表头部和外层 ViewPager 里的轮播: 手指按下后不让父控件拦截滑动
 */
public class PairViewPager extends ViewPager {

    public PairViewPager(Context context) {
        super(context);
    }

    public PairViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
