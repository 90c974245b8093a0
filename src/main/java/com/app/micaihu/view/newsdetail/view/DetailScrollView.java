/*
 * Stacks its children top to bottom, with a NestedScrollView as child 0 and a ListView as child 1,
 * and scrolls itself to move between them like two screens. onMeasure and onLayout place each
 * visible child below the previous one using its margins. onInterceptTouchEvent takes a vertical
 * drag from a child only at a seam: the scroll view at its bottom being pushed further, or the
 * list at its top being pulled down. onTouchEvent then scrolls by a delta limited by
 * clampScrollDelta and flings on release; computeScroll drives the Scroller and stops it once the
 * clamp returns 0. onScrollChanged tracks whether the first child has scrolled fully out of view
 * and forwards each change to the listener.
 */
package com.app.micaihu.view.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * 类说明: 自定义布局 两屏效果自定义
 */

public class DetailScrollView extends ViewGroup {
    /**
     * Sign conventions of canScrollVertically: 1 asks whether the content can move further down,
     * -1 whether it can move back up.
     */
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = -1;
    private Scroller scroller;
    private boolean isDragging;
    private NestedScrollView scrollView;
    private ListView listView;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private int lastTouchY;
    /**
     * Height of child 0, set lazily in onScrollChanged when still 0; scrollState becomes 1 once
     * getScrollY() reaches it, otherwise 0.
     */
    public int scrollRange;
    public int scrollState;
    private OnScrollListener scrollListener;

    /**
     * Limits a scroll step: forward steps stop when the list's top reaches this view's top (or its
     * bottom reaches the view's bottom), and backward steps stop at 0. With list top 1000, list
     * bottom 3000, height 1500 and scrollY 900, a delta of 300 gives min(100, 600, 300) = 100; a
     * delta of -50 at scrollY 20 gives -20.
     */
    private int clampScrollDelta(int delta) {
        int d = Math.abs(delta);
        if (delta > 0) {
            // Child 1 must be a ListView, or this cast throws; without it, positive deltas are
            // clamped to 0.
            if (listView == null) {
                listView = (ListView) getChildAt(1);
            }
            if (listView != null) {
                return Math.min(Math.min(listView.getTop() - getScrollY(), listView.getBottom() - getScrollY() - getHeight()), d);
            }
        } else if (delta < 0) {
            return -Math.min(d, getScrollY());
        }
        return 0;
    }

    private void fling(int velocityY) {
        // The bounds passed here are wide; each step is clamped in computeScroll, which ends the
        // fling at the list's top or at 0.
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, computeHorizontalScrollRange(), 0, computeVerticalScrollRange());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void init() {
        // 2 is View.OVER_SCROLL_NEVER, so no edge glow is drawn when scrolling stops at a limit.
        setOverScrollMode(2);
        this.scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Event coordinates are relative to this view, while child bounds are in scrolled content
     * coordinates, so getScrollY() is added to Y before comparing.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = ((int) event.getY()) + getScrollY();
        if (touchY < view.getTop() || touchY >= view.getBottom() || touchX < view.getLeft() || touchX >= view.getRight()) {
            return false;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Called on ACTION_DOWN to start a new gesture with an empty tracker, reusing the existing one
     * when present.
     */
    private void resetVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            this.velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    public DetailScrollView(Context context) {
        super(context);
        init();
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = this.scroller.getCurrX();
            int y = this.scroller.getCurrY();
            if (oldX != x || oldY != y) {
                // Only the Y step is clamped; when it becomes 0 the fling has hit a limit and is
                // forced to finish so it stops animating.
                int range = clampScrollDelta(y - oldY);
                if (range != 0) {
                    scrollBy(x - oldX, range);
                    onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
                } else {
                    this.scroller.forceFinished(true);
                }
            }
            // awakenScrollBars returns true when it has already invalidated; otherwise another
            // frame is posted to keep the fling going.
            if (!awakenScrollBars()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
        super.computeScroll();
    }

    @Override
    protected int computeVerticalScrollRange() {
        // The content height is the list's bottom edge, so canScrollVertically and fling both
        // treat the list's end as the end of the content.
        if (listView == null) {
            listView = (ListView) getChildAt(1);
        }
        if (listView != null) {
            return listView.getBottom();
        }
        return super.computeVerticalScrollRange();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    /**
     * Does nothing unless the list reaches past this view's height; from scrollY 0 with list top
     * 1200, list bottom 3000 and height 1800, it scrolls by min(1200, 1200, 1200) = 1200, leaving
     * the list at the top.
     */
    public void snapToListView() {
        if (listView == null) {
            listView = (ListView) getChildAt(1);
        }
        if (listView != null && listView.getBottom() > getHeight()) {
            scrollBy(0, clampScrollDelta(listView.getTop()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Fewer than two children, or scrollSecondView set to true, leave every touch to the
        // children.
        if (getChildCount() < 2 || scrollSecondView) {
            return false;
        }
        if (listView == null || scrollView == null) {
            scrollView = (NestedScrollView) getChildAt(0);
            listView = (ListView) getChildAt(1);
        }
        if (!isTouchInside(scrollView, event) && !isTouchInside(listView, event)) {
            return false;
        }
        // The mask gives the action: 0 down, 1 up, 2 move, 3 cancel.
        switch (event.getAction() & 255) {
            case 0:
                this.lastTouchY = (int) event.getY();
                resetVelocityTracker();
                this.velocityTracker.addMovement(event);
                // A touch that lands during a fling is intercepted at once, so the finger catches
                // the moving content.
                this.isDragging = !this.scroller.isFinished();
                return this.isDragging;
            case 1:
            case 3:
                this.isDragging = false;
                recycleVelocityTracker();
                return this.isDragging;
            case 2:
                int y = (int) event.getY();
                int dy = y - this.lastTouchY;
                // Movement is measured from the down position, so the drag must exceed the touch
                // slop before any takeover is decided.
                if (Math.abs(dy) > this.touchSlop) {
                    ensureVelocityTracker();
                    this.velocityTracker.addMovement(event);
                    // Finger moving up: in the scroll view, take over only once it cannot scroll
                    // further and this view can; in the list, take over while this view can still
                    // scroll down.
                    if (dy < 0) {
                        if (isTouchInside(scrollView, event)) {
                            if (!scrollView.canScrollVertically(DIRECTION_DOWN) && canScrollVertically(DIRECTION_DOWN)) {
                                // lastTouchY is reset at takeover so onTouchEvent's first delta
                                // starts here and not at the down point.
                                this.lastTouchY = (int) event.getY();
                                this.isDragging = true;
                            }
                        } else if (isTouchInside(listView, event)) {
                            if (canScrollVertically(DIRECTION_DOWN)) {
                                this.isDragging = true;
                            }
                        } else {
                            this.isDragging = false;
                            this.lastTouchY = y;
                        }
                    } else if (dy > 0) {
                        if (isTouchInside(scrollView, event)) {
                            if (canScrollVertically(DIRECTION_UP)) {
                                this.isDragging = true;
                            }
                        } else if (isTouchInside(listView, event)) {
                            if (!listView.canScrollVertically(DIRECTION_UP) && canScrollVertically(DIRECTION_UP)) {
                                this.lastTouchY = y;
                                this.isDragging = true;
                            }
                        } else {
                            this.isDragging = false;
                        }
                    }
                }
                return this.isDragging;
            default:
                return this.isDragging;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int actualTop = paddingTop;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 8 is View.GONE: gone children are skipped and take no space.
            if (child.getVisibility() != 8) {
                MarginLayoutParams childLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childLeft = childLayoutParams.leftMargin + paddingLeft;
                int childTop = actualTop + childLayoutParams.topMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                // Each child starts below the previous one plus margins: child 0 at top 0, 1500
                // tall with bottom margin 10, puts child 1 with top margin 20 at 1530.
                actualTop = childTop + childHeight + childLayoutParams.bottomMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // heightUsed is 0, so each child is measured against the full height spec and can be
            // as tall as this view allows.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // This view's own size comes from the default measurement, not from the sum of its
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        // scrollRange stays 0 until child 0 has a height, so it is read again on later calls until
        // then.
        if (scrollRange == 0) {
            if (scrollView == null) {
                scrollView = (NestedScrollView) getChildAt(0);
            }
            scrollRange = scrollView.getHeight();
        }
        if (t >= scrollRange) {
            scrollState = DIRECTION_DOWN;
        } else {
            scrollState = 0;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        this.velocityTracker.addMovement(event);
        switch (event.getAction() & 255) {
            case 0:
                boolean flinging;
                // ACTION_DOWN during a fling stops it and marks the gesture as dragging, so the
                // next moves scroll this view directly.
                if (this.scroller.isFinished()) {
                    flinging = false;
                } else {
                    flinging = true;
                }
                this.isDragging = flinging;
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.lastTouchY = (int) event.getY();
                break;
            case 1:
                if (this.isDragging) {
                    // Velocity is in pixels per second, capped at the maximum fling speed; it is
                    // negated because a finger moving down means scrolling back up.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    int velocityY = (int) this.velocityTracker.getYVelocity(0);
                    if (Math.abs(velocityY) > this.minFlingVelocity) {
                        fling(-velocityY);
                    }
                    recycleVelocityTracker();
                    break;
                }
                break;
            case 2:
                if (this.isDragging) {
                    int y = (int) event.getY(0);
                    int dy = y - this.lastTouchY;
                    // While this view moves, the scroll view is held at its bottom (130 is
                    // View.FOCUS_DOWN) and the list at its first row, so both children stay at the
                    // seam.
                    if (dy > 0 && this.scrollView != null) {
                        this.scrollView.fullScroll(130);
                    }
                    this.listView.setSelection(0);
                    // The finger delta is negated: moving the finger up 40 pixels asks to scroll
                    // the content down by 40, before clamping.
                    int range = clampScrollDelta(-dy);
                    if (range != 0) {
                        int oldY = getScrollY();
                        scrollBy(0, range);
                        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), oldY);
                    }
                    this.lastTouchY = y;
                    break;
                }
                break;
            case 3:
                recycleVelocityTracker();
                break;
        }
        // Returns true for every event, so this view keeps the whole gesture once it has it.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child claims the gesture, the velocity data is dropped because this view will not
        // fling it.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
    /**
     * When true, onInterceptTouchEvent returns false at once, so the children get every touch.
     */
    private boolean scrollSecondView;

    public void setScrollSecondView(boolean scrollSecondView) {
        this.scrollSecondView = scrollSecondView;
    }


    /**
     * Receives the new and old scroll positions, in the order left, top, old left, old top.
     */
    public interface OnScrollListener {
        void onScrollChanged(int i, int i2, int i3, int i4);
    }
}
