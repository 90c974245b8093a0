/*
 * ScrollView that scales its header, the first child of its content group, while the user keeps
 * dragging down at the top, and reports every vertical scroll offset to a ScrollListener. startY
 * records where the pull began, with -1 meaning no pull is in progress. It is set on the first
 * move at scroll 0 and reset on release, when the header animates back to scale 1 over 200ms.
 */
package com.app.utils.util.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView: 在顶部继续下拉时, 内容的第一个子 View (头部) 随拉动放大, 松手复原;
 * 滚动位置交给 ScrollListener
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private static final float MAX_ZOOM = 1.5f;
    private ScrollListener scrollListener;
    private float startY = -1;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    /**
     * Returns null when there is no content or the content is not a non-empty ViewGroup; touches
     * then go straight to the ScrollView.
     */
    private View header() {
        if (getChildCount() == 0) {
            return null;
        }
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (header != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A header with height 0, not yet laid out, is skipped, which also avoids
                    // dividing by zero.
                    if (getScrollY() == 0 && header.getHeight() > 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        // Moving back above the start point makes pulled non-positive and hands
                        // the event to the ScrollView again.
                        float pulled = ev.getY() - startY;
                        if (pulled > 0) {
                            // Scale grows by half the pull relative to header height, capped at
                            // MAX_ZOOM; a 200px header pulled 100px gives 1 + 100/2/200 = 1.25,
                            // and a 400px pull gives 2.0, capped to 1.5.
                            float scale = Math.min(MAX_ZOOM, 1 + pulled / 2 / header.getHeight());
                            // Pivot at the top so the header grows downward rather than around its
                            // vertical center.
                            header.setPivotY(0);
                            header.setScaleX(scale);
                            header.setScaleY(scale);
                            // Consumed so the ScrollView does not also handle the pull.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    header.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
