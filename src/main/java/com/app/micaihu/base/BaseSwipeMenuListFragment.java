/*
 * Fragment base that shows a paged list in a swipe-menu list view, with a footer row, a load view
 * while the list is empty, and a notice bar that hides itself after two seconds. onCreateView
 * builds the view tree once, calls initAdapter, initExtra and the first loadData(true), and
 * returns the same root on later calls. onDestroyView detaches that root so it can be added again.
 * Subclasses report outcomes through showStateMessage, which updates footer, load view and notice
 * bar and drives the pageLoading and lastPage flags that loadNextPage checks.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.micaihu.R;
import com.app.micaihu.utils.HttpUtils;
import com.app.utils.toast.ToastUtils2;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.app.widget.LoadView;

import java.util.List;

public abstract class BaseSwipeMenuListFragment<T> extends BaseOldFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    protected View rootView;
    private View footerView;
    protected TextView notifyView;
    private Handler notifyHandler;
    /**
     * One shared instance, so removeCallbacks can cancel a pending hide when a new notice arrives.
     */
    private final Runnable hideNotifyRunnable = new Runnable() {
        public void run() {
            notifyView.setVisibility(View.GONE);
        }
    };
    protected List<T> items;
    protected BaseListAdapter<T> adapter;
    protected SwipeMenuListView listView;
    protected LoadView loadView;
    protected boolean isLoaded;
    protected FrameLayout placeholderView;
    protected Activity activity;

    public final int STATE_NORMAL = 0;
    public final int STATE_REFRESH = 1;
    public final int STATE_LOAD_MORE = 2;
    public final int STATE_NO_MORE = 3;
    public final int STATE_ERROR = 4;
    /**
     * showStateMessage has no case for these codes. For them it only ends a pending page and shows
     * the notice bar.
     */
    public final int STATE_EXTRA_1 = 5;
    public final int STATE_EXTRA_2 = 6;
    public final int STATE_EXTRA_3 = 7;
    /**
     * Request tag passed to HttpUtils.cancelRequests in onDestroy, so requests sent under it are
     * dropped when the fragment is destroyed.
     */
    protected String tag4="BaseSwipeMenuListFragment";

    protected abstract void initAdapter();

    protected abstract void loadData(boolean isrefresh);


    protected void initExtra() {
    }


    /**
     * One-based page number. loadNextPage raises it before loadData(false), while refresh and the
     * error-page retry reset it to 1.
     */
    protected int page = 1;
    /**
     * pageLoading is set while a next page is on its way, until the subclass shows how it ended;
     * lastPage once it shows STATE_NO_MORE, until the list starts again from page 1.
     */
    private boolean pageLoading, lastPage;
    /**
     * Set by onScroll when the last row, footer included, is visible; consumed by
     * onScrollStateChanged.
     */
    boolean atBottom = false;
    protected String loadMoreHint="点击或上拉加载更多";

    protected void updateFooter(boolean hasMore, String hint) {
        // With under 10 items and no hint, it shows loadMoreHint and hides the spinner if hasMore
        // is false. A non-empty hint is shown, with the spinner visible only when hasMore. With 10
        // or more items and an empty hint, nothing changes.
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
     * 根据状态显示提示信息
     */
    protected void showStateMessage(int state, String notice) {
        // A load-more report means the request is still running, so only other states clear
        // pageLoading. STATE_NO_MORE also sets lastPage, which stops further paging until a reset
        // to page 1.
        if (state != STATE_LOAD_MORE) pageLoading = false;
        if (state == STATE_NO_MORE) lastPage = true;
        switch (state) {
            case STATE_NORMAL:
                if (items == null || items.size() == 0) {
                    loadView.showMessage(notice);
                } else {
                    // With rows already on screen, STATE_NORMAL also toasts the notice, on top of
                    // the footer and notice bar.
                    ToastUtils2.show(notice);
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
                updateFooter(true, notice);
                break;
        }
        // Any non-empty notice shows the bar for 2000 ms. Removing the pending hide first restarts
        // the timer, so a second notice within that time stays up for the full two seconds.
        if (notice != null && !"".equals(notice)) {
            notifyView.setVisibility(View.VISIBLE);
            notifyView.setText(notice);
            if (notifyHandler == null) {
                // Created on the first notice, bound to the looper of the thread calling
                // showStateMessage.
                notifyHandler = new Handler();
            }
            notifyHandler.removeCallbacks(hideNotifyRunnable);
            notifyHandler.postDelayed(hideNotifyRunnable, 2000);
        }
    }

    protected void setFooterVisible(boolean visible) {
        if (visible) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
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
    public void onAttach(Activity activity) {
        // Kept so onCreateView can inflate the footer from it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // Retrying from the error page restarts at page 1 and clears the end flag before a
                // refreshing load.
                page = 1;
                lastPage = false;
                loadData(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //只初始化一次View
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_swipemenulist, null);
            listView = rootView.findViewById(R.id.swipeMenuListView);
            placeholderView= rootView.findViewById(R.id.placeholdView);
            loadView = rootView.findViewById(R.id.ld_loadview);
            notifyView = rootView.findViewById(R.id.tv_notify);
            loadView.setErrorPageClickListener(this);
            loadView.setErrorPageClickListener(this);
            //初始化footer
            footerView = LayoutInflater.from(activity).inflate(R.layout.layout_swipemenu_footer, null);
            listView.addFooterView(footerView);
            listView.setEmptyView(loadView);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
            //初始化adapter
            initAdapter();
            initExtra();
            // Runs after initAdapter and initExtra, so the first load finds the adapter and any
            // extras in place.
            loadData(true);
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        HttpUtils.cancelRequests(tag4);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root is reused across view recreations, so it leaves its old container here before
        // onCreateView hands it out again.
        if ((rootView.getParent()) != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }



    protected void loadNextPage() {
        // Returns early while a page is pending or after the last page, so repeated scroll stops
        // send at most one request.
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

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 15, visible 5 and total 20 mark the bottom. A total of 0 never does.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            atBottom = true;

        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages only when scrolling comes to rest at the bottom, and clears the flag so one stop
        // makes one request.
        if (atBottom && scrollState == SCROLL_STATE_IDLE) {
            atBottom = false;
            loadNextPage();
        }
    }

    protected void showLoadingHint(String hint) {
        // Always writes loadMoreHint, not the hint argument, and hides the spinner. The argument
        // matters only with 10 or more items, where an empty one leaves the footer as it is.
        if (items != null && items.size() < 10 && listView != null) {
            TextView load_more_text = footerView.findViewById(R.id.loading_text);
            if (load_more_text != null) {
                load_more_text.setText(loadMoreHint);
            }
            View load_more_progress = footerView.findViewById(R.id.loading_progress);
            if (load_more_progress != null) {
                load_more_progress.setVisibility(View.GONE);
                return;
            }
        } else if (!TextUtils.isEmpty(hint)) {
            TextView load_more_text = footerView.findViewById(R.id.loading_text);
            if (load_more_text != null) {
                load_more_text.setText(loadMoreHint);
            }
            View load_more_progress = footerView.findViewById(R.id.loading_progress);
            if (load_more_progress != null) {
                load_more_progress.setVisibility(View.GONE);
            }
        }
    }
    protected void updateFooterState(String msg, boolean hasMore) {
        // Follows the same rules as updateFooter with the arguments in the other order: msg is the
        // text to show and hasMore decides the spinner.
        if (items != null && items.size() < 10 && listView != null && TextUtils.isEmpty(msg)) {
            TextView load_more_text = footerView.findViewById(R.id.loading_text);
            if (load_more_text != null) {
                load_more_text.setText(loadMoreHint);
            }
            View load_more_progress = footerView.findViewById(R.id.loading_progress);
            if (load_more_progress != null && !hasMore) {
                load_more_progress.setVisibility(View.GONE);
                return;
            }
        } else if (!TextUtils.isEmpty(msg)) {
            TextView load_more_text = footerView.findViewById(R.id.loading_text);
            if (load_more_text != null) {
                load_more_text.setText(msg);
            }
            View load_more_progress = footerView.findViewById(R.id.loading_progress);
            if (load_more_progress != null && !hasMore) {
                load_more_progress.setVisibility(View.GONE);
            } else if (load_more_progress != null && hasMore) {
                load_more_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refresh(){
        // Does nothing before onCreateView has found the views. Otherwise it restarts at page 1
        // and clears the end flag, like an error-page retry.
        if((listView!=null) && (loadView!=null)){
            page = 1;
            lastPage = false;
            loadData(true);
        }
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
