/*
 * Base activity for paged pull-to-refresh lists. onCreate adds the shared list layout into the
 * parent's container, wires the list, the LoadView overlay and the notify bar, then asks the
 * subclass for the first page. Subclasses implement loadData and onItemClick, keep items and
 * adapter filled, and report back through showStateMessage or showLoadError, which change the
 * full-page overlay only while items is null or empty. Pull-down and the error page reset
 * pageIndex to 1 before loading, and pull-up increments it first, so loadData must read pageIndex
 * as the page to fetch.
 */
package com.app.micaihu.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.utils.PullToRefreshHelper;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.widget.LoadView;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseOldActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    protected PullToRefreshListView refreshListView;
    protected LoadView loadView;
    protected TextView notifyView;
    protected ViewGroup contentView;
    protected BaseListAdapter<T> adapter;
    protected List<T> items;
    protected FrameLayout bottomLayout;//底部层，可自定义底部悬浮
    /**
     * These are instance constants passed as the state argument of showStateMessage and
     * showLoadError. Value 2 means loading here but no data in the fragment bases, so codes are
     * not interchangeable between them.
     */
    public final int stateRefresh = 0;//刷新
    public final int stateLoadMore = 1;//加载更多
    public final int stateLoading = 2;//加载中
    public final int stateDone = 3;//加载成功
    public final int stateError = 4;//加载失败
    //页码
    protected int pageIndex = 1;
    /**
     * It schedules hiding of notifyView, and a new message clears only this handler's pending
     * callbacks.
     */
    private final Handler notifyHandler = new Handler();

    /**
     * It is called with true after pageIndex is reset to 1 (create, pull-down, error-page click)
     * and with false after onPullUpToRefresh has already incremented it.
     */
    protected abstract void loadData(boolean isRefresh);

    protected void initBottomView() {

    }

    public void initExtraViews() {

    }

    /**
     * The public list layout must already be attached, which is why onCreate calls this after
     * addContentView; otherwise findViewById returns null and the first listener call fails.
     */
    private void initViews() {
        refreshListView = findViewById(R.id.prlv_listview);
        loadView = findViewById(R.id.ld_loadview);
        notifyView = findViewById(R.id.tv_notify);
        loadView.setErrorPageClickListener(this);//错误页面点击监听
        PullToRefreshHelper.setupListView(refreshListView);
        // With loadView as the empty view, the overlay is what appears while the list has no rows,
        // so the loading, message and error pages become visible through it.
        refreshListView.setEmptyView(loadView);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(this);
        initExtraViews();//初始化额外扩展view

        //初始化底部view
        bottomLayout = findViewById(R.id.fl_common_bottom);
        initBottomView();
    }

    /**
     * 切换列表内容后重置
     */
    protected void resetListPosition() {
        if (refreshListView == null) {
            return;
        }
        // A running refresh is ended first, then the widget is reset and the inner ListView jumps
        // back to row 0.
        refreshListView.onRefreshComplete();
        refreshListView.reset();
        refreshListView.getRefreshableView().setSelection(0);
    }

    /**
     * 加载失败
     *
     * @param errorCode
     * @param errorMsg
     */
    protected void showLoadError(int state, int errorCode, String... errorMsg) {
        if (state != stateError) {
            return;
        }
        // The error page only replaces an empty list; with rows already shown, a failed load keeps
        // them and just ends the refresh indicator.
        if (items == null || items.size() == 0) {
            loadView.showErrorPage(errorCode, errorMsg);
        }
        if (refreshListView != null && refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 设置状态信息
     *
     * @param state
     * @param msg
     */
    protected void showStateMessage(int state, String msg) {
        // The refresh indicator is stopped for refresh, load-more and done, but not for loading or
        // an unknown state.
        switch (state) {
            case stateRefresh://刷新 没有数据的时候
                if (items == null || items.size() == 0) {
                    loadView.showMessage(msg);
                }
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                break;
            case stateLoadMore:// 加载更多
                if (items == null || items.size() == 0) {
                    loadView.showMessage(msg);
                }
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                break;
            case stateLoading:// 加载中
                if (items == null || items.size() == 0) {
                    loadView.showLoadingPage(msg);
                }
                break;
            case stateDone:// 加载完成
                if (items == null || items.size() == 0) {
                    loadView.showContentPage();
                }
                if (refreshListView != null) {
                    // Done ends the refresh 500 ms later rather than at once.
                    refreshListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            notifyView.setText(msg);
            notifyView.setVisibility(View.VISIBLE);
            // Clearing pending hides restarts the 2000 ms timer: a message at 0 ms and another at
            // 1500 ms keep the bar visible until 3500 ms, not 2000 ms.
            notifyHandler.removeCallbacksAndMessages(null);
            notifyHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    public void scrollToTop() {
        if (refreshListView == null) {
            return;
        }
        ListView listView = refreshListView.getRefreshableView();
        listView.setSelection(0);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before loading, so after page 1 the next request reads pageIndex 2.
        pageIndex++;
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.error_page:
                // This is ignored while a refresh is running, so taps on the error page cannot
                // start a second page-1 load.
                if (!refreshListView.isRefreshing()) {
                    pageIndex = 1;
                    loadData(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list layout is inflated with no parent and then added into the base container;
        // addContentView backs out of the page instead if that container is missing.
        contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_public_list, null);
        addContentView(contentView);
        initViews();
        // The first load runs only after views and listeners exist, because the subclass reports
        // its results into them.
        loadData(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

}
