/*
 * Activity base that shows a paged list in a swipe-menu list view, with a footer row and a load
 * view while the list is empty. onCreate sets up the views and adapter, then asks for the first
 * page. Subclasses fetch in loadData and report each outcome through showStateMessage or
 * showErrorState. Stopping a scroll at the end, or clicking the footer, calls loadNextPage. The
 * pageLoading and lastPage flags, set or cleared by those reports, stop a second request while one
 * is pending or after the end.
 */
package com.app.micaihu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.app.widget.LoadView;

import java.util.List;

public abstract class BaseSwipeMenuListActivity<T> extends BaseOldActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    protected List<T> items;
    protected BaseListAdapter<T> adapter;
    protected SwipeMenuListView listView;
    protected LoadView loadView;
    protected TextView notifyView;
    private View footerView;

    /**
     * Codes passed to showStateMessage and showErrorState to say how a load ended.
     */
    public final int STATE_NORMAL = 0;
    public final int STATE_REFRESH = 1;
    public final int STATE_LOAD_MORE = 2;
    public final int STATE_NO_MORE = 3;
    public final int STATE_ERROR = 4;

    /**
     * One-based page number. loadNextPage raises it before loadData(false), and an error-page
     * click sets it back to 1.
     */
    protected int page = 1;
    /**
     * pageLoading is set while a next page is on its way, until the subclass shows how it ended;
     * lastPage once it shows STATE_NO_MORE, until the list starts again from page 1.
     */
    private boolean pageLoading, lastPage;
    /**
     * Set by onScroll when the last row, footer included, is on screen; read and cleared by
     * onScrollStateChanged.
     */
    boolean atBottom = false;
    protected String loadMoreHint="点击或上拉加载更多";
    private void initViews() {
        listView = findViewById(R.id.swipeMenuListView);
        loadView = findViewById(R.id.ld_loadview);
        notifyView = findViewById(R.id.tv_notify);
        loadView.setErrorPageClickListener(this);
        //初始化footer
        footerView = getLayoutInflater().inflate(R.layout.layout_swipemenu_footer, null);
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView);
        listView.setEmptyView(loadView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        //初始化adapter
        initAdapter();
    }

    protected abstract void initAdapter();

    protected abstract void loadData(boolean isrefresh);

    protected void initExtra() {
    }

    protected void loadNextPage() {
        // Returns early while a page is pending or after the last page was reported, so repeated
        // scroll stops or footer clicks send one request at most.
        if (pageLoading || lastPage) return;
        pageLoading = true;
        page++;
        loadData(false);
    }

    protected void showLoadMessage(String notice) {
        if (loadView != null) {
            loadView.showMessage(notice);
        }
    }

    protected void updateFooter(boolean hasMore, String hint) {
        // There are three cases. With under 10 items and no hint, it shows loadMoreHint and hides
        // the spinner when hasMore is false. Any non-empty hint is shown, with the spinner visible
        // only if hasMore. With 10 or more items and an empty hint, the footer is unchanged; for
        // example, 12 items with hint "" change nothing.
        if (items != null && items.size() < 10 && listView != null && TextUtils.isEmpty(hint)) {
            TextView load_more_text = footerView.findViewById(R.id.loading_text);
            if (load_more_text != null) {
                load_more_text.setText(loadMoreHint);
            }
            View load_more_progress = footerView.findViewById(R.id.loading_progress);
            if (load_more_progress != null && !hasMore) {
                load_more_progress.setVisibility(View.GONE);
                return;
            }
        } else if (!TextUtils.isEmpty(hint)) {
            TextView load_more_text = footerView.findViewById(R.id.loading_text);
            if (load_more_text != null) {
                load_more_text.setText(hint);
            }
            View load_more_progress = footerView.findViewById(R.id.loading_progress);
            if (load_more_progress != null && !hasMore) {
                load_more_progress.setVisibility(View.GONE);
            } else if (load_more_progress != null && hasMore) {
                load_more_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 列表为空时显示错误页
     */
    protected void showErrorState(int state, int errorCode, String... notice) {
        // Any reported error ends the pending page, so a later scroll or footer click can try
        // again.
        pageLoading = false;
        if (state == STATE_ERROR) {
            if (items == null || items.size() == 0) {
                loadView.showErrorPage(errorCode, notice);
            }
        }
    }


    /**
     * 根据状态显示提示信息
     */
    protected void showStateMessage(int state, String notice) {
        // STATE_LOAD_MORE keeps the pending flag because that load is still running. Every other
        // state ends it, and STATE_NO_MORE also blocks further pages.
        if (state != STATE_LOAD_MORE) pageLoading = false;
        if (state == STATE_NO_MORE) lastPage = true;
        switch (state) {
            case STATE_NORMAL:
                if (items == null || items.size() == 0) {
                    loadView.showMessage(notice);
                } else {
                    updateFooter(false, notice);
                }
                break;
            case STATE_NO_MORE:
                if (items == null || items.size() == 0) {
                    loadView.showEmptyPage();
                } else {
                    updateFooter(false, notice);
                }
                break;
            case STATE_REFRESH:
                if (items == null || items.size() == 0) {
                    loadView.showMessage(notice);
                } else if (footerView != null) {
                    updateFooter(false, notice);
                }
                break;
            case STATE_LOAD_MORE:
                if (items == null || items.size() == 0) {
                    loadView.showLoadingPage(notice);
                }
                // Runs even when the list is empty, so a non-empty notice appears in the footer
                // beside a visible spinner.
                updateFooter(true, notice);
                break;
        }
    }

    /**
     * 滚动到顶部
     */
    protected void scrollToTop() {
        if (listView == null) {
            return;
        }
        listView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // An error-page retry restarts at page 1 and clears the end-of-list flag before a
                // refreshing load.
                page = 1;
                lastPage = false;
                loadData(true);
                break;
            case R.id.footerview:
                loadNextPage();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initViews looks up its views. initAdapter runs inside
        // initViews, before the first loadData(true).
        addContentLayout(R.layout.activity_base_swipemenulist);
        initViews();
        initExtra();
        loadData(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 15, visible 5 and total 20 mark the bottom. A total of 0 never does,
        // so an empty list does not page.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages only when scrolling settles at the bottom, not on every scroll frame. It clears
        // the flag so one stop triggers one request.
        if (atBottom && scrollState == SCROLL_STATE_IDLE) {
            atBottom = false;
            loadNextPage();
        }
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
