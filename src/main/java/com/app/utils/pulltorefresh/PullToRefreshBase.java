/*
 * Vertical container of a header label, a subclass-built scrollable view and a footer label.
 * onInterceptTouchEvent claims a downward drag past the touch slop while the content is at its
 * top; onTouchEvent then sizes the header from half the drag distance and picks pull or release
 * text. Releasing past the threshold enters REFRESHING and calls onPullDownToRefresh, and the
 * owner ends it with onRefreshComplete, which collapses both labels. The footer is shown only from
 * code through startLoadingMore.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器: 顶部标签随手指拉出, 松手超过刷新高度即刷新; 底部标签显示加载更多
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * Touch handling runs only when this is true, so PULL_FROM_END and DISABLED both turn
         * pulling off.
         */
        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    /**
     * 下拉刷新与上拉加载的回调
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Adds no methods; it is handled exactly like OnRefreshListener.
     */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, LOADING_MORE
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final PullLabelLayout headerLayout;
    private final PullLabelLayout footerLayout;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private float initialY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 180 px at density 3; it is both the release threshold and the
        // header height while refreshing.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new PullLabelLayout(context);
        footerLayout = new PullLabelLayout(context);
        // createRefreshableView runs inside this constructor, before any subclass constructor
        // body, so it cannot rely on subclass fields being set.
        refreshableView = createRefreshableView(context);
        // Both labels start at height 0 and the content fills the rest through weight 1; setHeight
        // later changes only the label heights.
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * 内容已在顶部, 可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public OnRefreshListener<T> getOnRefreshListener2() {
        return onRefreshListener;
    }

    /**
     * start 取顶部标签, 否则取底部标签
     */
    public PullLabelLayout getLoadingLayout(boolean start, boolean end) {
        return start ? headerLayout : footerLayout;
    }

    /**
     * 刷新或加载更多进行中
     */
    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.LOADING_MORE;
    }

    /**
     * 代码触发刷新: 展开顶部标签并回调下拉刷新
     */
    public void setRefreshing() {
        // Stops a second onPullDownToRefresh while a refresh or load-more is running.
        if (isRefreshing()) {
            return;
        }
        setState(State.REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 显示底部的加载更多
     */
    public void startLoadingMore() {
        // Replaces any current state, even REFRESHING; while LOADING_MORE, pulling stays off until
        // onRefreshComplete or reset.
        setState(State.LOADING_MORE);
    }

    public void onRefreshComplete() {
        if (isRefreshing()) {
            reset();
        }
    }

    public void reset() {
        beingDragged = false;
        setState(State.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh or load-more every touch goes to the child, so the header cannot be
        // pulled again.
        if (!mode.canPullStart() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop while the content is at its top starts a
                // drag; upward moves stay with the child.
                if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPullStart()) {
                    beingDragged = true;
                }
                break;
            default:
                break;
        }
        // Once true, the child gets a cancel and the rest of the gesture arrives at onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.canPullStart() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                // Returning true only at the top keeps later events of this gesture coming here
                // when no child took DOWN.
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPullStart()) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    // Example: with refreshHeight 180 px, a finger 400 px below the start gives
                    // 200 px and RELEASE_TO_REFRESH; moving back to 300 px gives 150 px and
                    // PULL_TO_REFRESH.
                    int pulled = (int) Math.max(0, (event.getY() - initialY) / FRICTION);
                    setState(pulled >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                    setHeight(headerLayout, pulled);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A release below the threshold collapses the header; CANCEL is treated like
                    // UP.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setRefreshing();
                    } else {
                        reset();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void setState(State newState) {
        state = newState;
        // RESET restores the pull text on both labels and collapses them; REFRESHING and
        // LOADING_MORE expand their own label to refreshHeight.
        switch (newState) {
            case PULL_TO_REFRESH:
                headerLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                headerLayout.releaseToRefresh();
                break;
            case REFRESHING:
                headerLayout.refreshing();
                setHeight(headerLayout, refreshHeight);
                break;
            case LOADING_MORE:
                footerLayout.refreshing();
                setHeight(footerLayout, refreshHeight);
                break;
            default:
                headerLayout.pullToRefresh();
                footerLayout.pullToRefresh();
                setHeight(headerLayout, 0);
                setHeight(footerLayout, 0);
                break;
        }
    }

    private static void setHeight(View view, int height) {
        // Reuses the LayoutParams given in the constructor and sets them again so a new layout
        // pass is requested.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
