/*
 * ListView whose rows can be dragged left to reveal a menu for each row. setAdapter wraps the
 * caller's adapter in MenuAdapter, so each row becomes a SwipeMenuLayout whose menu comes from
 * menuCreator. onTouchEvent follows one gesture at a time through touchView, touchPosition,
 * touchState, the press point and startScrollX. Once the finger passes the touch slop, it
 * classifies the gesture as a vertical scroll or a horizontal swipe. A swipe scrolls the row and,
 * on release, snaps it open or shut. A press on another row closes the previously open one.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑露出菜单的 ListView; 每行由 SwipeMenuCreator 生成菜单
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        /**
         * opened is true when a swipe leaves a row open, and false when an open row is closed by a
         * swipe, a tap or a press elsewhere.
         */
        void onMenuStateChanged(boolean opened);
    }

    /**
     * Gesture states: not yet decided after a press, claimed as a row swipe, or left to the list
     * as a vertical scroll.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private boolean swipeDisabled;
    private SwipeMenuLayout touchView;
    private int touchPosition;
    private int touchState;
    private float downX;
    private float downY;
    /**
     * Row scroll at press time, so dragging an already open row continues from where it sits.
     */
    private int startScrollX;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setSwipeDisabled(boolean disabled) {
        swipeDisabled = disabled;
    }

    /**
     * 最近一次按下的行, 未触摸过为 null
     */
    public SwipeMenuLayout getSwipeMenuLayout() {
        return touchView;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Null is passed through unwrapped; any other adapter is wrapped so that rows get menus.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(layout.position, menu, index);
        }
        layout.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                // Off any row, pointToPosition gives -1, so the child index is negative,
                // getChildAt returns null and the gesture cannot swipe.
                int position = pointToPosition((int) downX, (int) downY);
                // The child index is the adapter position minus the first visible position;
                // position 12 with first visible 10 is child 2.
                View view = getChildAt(position - getFirstVisiblePosition());
                SwipeMenuLayout layout = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                // Pressing a different row or empty space closes the row that the previous gesture
                // left open.
                if (touchView != null && touchView != layout && touchView.isOpen()) {
                    touchView.close();
                    notifyMenuState(false);
                }
                touchView = layout;
                touchPosition = position;
                startScrollX = layout == null ? 0 : layout.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchState == TOUCH_NONE) {
                    // Vertical movement is checked first, so a diagonal drag past the slop on both
                    // axes becomes a scroll.
                    if (Math.abs(dy) > touchSlop) {
                        touchState = TOUCH_SCROLL;
                    } else if (Math.abs(dx) > touchSlop && canSwipe()) {
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition);
                        }
                        // onSwipeStart 可能禁用本行侧滑
                        if (canSwipe()) {
                            touchState = TOUCH_SWIPE;
                            // Sends the list a cancel so it drops its own press and scroll
                            // tracking once the row owns the gesture.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (touchState == TOUCH_SWIPE) {
                    // Dragging left makes dx negative and raises the scroll; startScrollX 0 and dx
                    // -60 give swipeTo(60), clamped to the menu width.
                    touchView.swipeTo((int) (startScrollX - dx));
                    // Consumed so the list does not scroll as well.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPE) {
                    // Snaps on the halfway point; with menuWidth 200, a release at scrollX 101
                    // opens the row and one at 100 closes it.
                    boolean opened = touchView.getScrollX() > touchView.getMenuWidth() / 2;
                    if (opened) {
                        touchView.open();
                    } else {
                        touchView.close();
                    }
                    touchState = TOUCH_NONE;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    notifyMenuState(opened);
                    return true;
                }
                if (touchState == TOUCH_NONE && touchView != null && touchView.isOpen()) {
                    // 点击已打开的行只收起菜单
                    touchView.close();
                    notifyMenuState(false);
                    // A cancel is sent instead of the up event, so the list fires no item click
                    // for this tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canSwipe() {
        // Needs a row under the finger and a menu of positive width, so rows whose items have no
        // width cannot swipe.
        return !swipeDisabled && touchView != null && touchView.getMenuWidth() > 0;
    }

    private void notifyMenuState(boolean opened) {
        if (onSwipeListener != null) {
            onSwipeListener.onMenuStateChanged(opened);
        }
    }

    /**
     * 把每行内容包进 SwipeMenuLayout
     */
    private class MenuAdapter extends android.widget.BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its change notifications reach
            // the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row keeps its menu and is closed before reuse, so it never shows a stale
            // open menu; its old content is passed to the wrapped adapter as convertView.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.close();
                layout.setContentView(adapter.getView(position, layout.getContentView(), layout));
            } else {
                // The menu is built only for a new row, so each reuse of that row keeps the same
                // items. Without a creator the menu is empty and the row cannot swipe.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
            }
            layout.position = position;
            return layout;
        }
    }
}
