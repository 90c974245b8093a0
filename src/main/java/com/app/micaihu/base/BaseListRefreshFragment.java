/*
 * Fragment base for paged pull-to-refresh lists that keeps its view across view destruction but
 * calls loadData(true) every time onCreateView runs. The first call inflates the public list
 * layout and wires the list, LoadView, notify bar and subclass hooks; later calls reuse rootView
 * and only reload. Subclasses implement loadData and onItemClick and report back through
 * showStateMessage, showEmpty or showLoadError, which change the overlay only when items is null
 * or empty. Requests share a per-instance requestTag that is cancelled in onDestroy.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.micaihu.R;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.PullToRefreshHelper;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.widget.LoadView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 每次创建视图时都会重新加载数据的列表框架
 *
 * @param <T>
 */
public abstract class BaseListRefreshFragment<T> extends BaseOldFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    protected PullToRefreshListView refreshListView;
    protected LoadView loadView;
    protected BaseListAdapter<T> adapter;
    protected Activity activity;
    protected List<T> items;
    protected View rootView;
    protected TextView notifyView;
    /**
     * It posts the delayed hide of notifyView; each new message clears its pending callbacks
     * first.
     */
    private final Handler notifyHandler = new Handler();
    protected ImageView imageView;
    /**
     * Two live instances of the same class get different tags through identityHashCode, so
     * onDestroy's cancel is aimed at this instance's requests.
     */
    protected String requestTag = "BaseListFragment" + System.identityHashCode(this);

    /**
     * Value 2 means no data and is shown with the empty page, unlike the activity base where 2
     * means loading.
     */
    public static final int stateRefresh = 0;
    public static final int stateLoadMore = 1;
    public static final int stateNoData = 2;
    public static final int stateDone = 3;
    public static final int stateError = 4;

    //页码
    protected int pageIndex = 1;

    protected abstract void loadData(boolean isRefresh);

    protected void initBottomView() {

    }

    public void initExtraViews() {

    }

    /**
     * It matches the refresh and load-more branch of showStateMessage without showing the notify
     * bar.
     */
    protected void showEmpty(String msg) {
        if (items == null || items.size() == 0) {
            loadView.showMessage(msg);
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    protected void requestGet(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull HttpCallback<?> callback) {
        // Each request is tagged with requestTag so the cancel in onDestroy reaches it.
        HttpUtils.get(url, type, requestTag, params, callback);
    }

    protected void requestPost(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull HttpCallback<?> callback) {
        HttpUtils.post(url, type, requestTag, params, callback);
    }

    /**
     * 切换列表内容后重置
     */
    public void resetListPosition() {
        if (refreshListView == null) {
            return;
        }
        // Ending the refresh first keeps the indicator from staying up after the reset and the
        // jump back to row 0.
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
        // An error over existing rows leaves them visible and only stops the indicator.
        if (items == null || items.size() == 0) {
            loadView.showErrorPage(errorCode, errorMsg);
        }
        if (refreshListView != null && refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 状态信息
     *
     * @param state
     * @param msg
     */
    protected void showStateMessage(int state, CharSequence msg) {
        // Refresh and load-more show a message page on an empty list and end the refresh at once;
        // no data shows the empty page without stopping the refresh; done ends it after 500 ms.
        switch (state) {
            case stateRefresh://刷新 没有数据的时候
            case stateLoadMore:// 加载更多
                if (items == null || items.size() == 0) {
                    loadView.showMessage(msg);
                }
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                break;
            case stateNoData:// 加载不到数据
                if (items == null || items.size() == 0) {
                    loadView.showEmptyPage(msg);
                }
                break;
            case stateDone:// 加载完成
                if (items == null || items.size() == 0) {
                    loadView.showContentPage();
                }
                if (refreshListView != null) {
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
        // Without text only the page state changes. Otherwise the bar shows for 2000 ms: messages
        // at 0 ms and 1500 ms keep it up until 3500 ms.
        if (msg == null || "".equals(msg)) {
            return;
        }

        notifyView.setText(msg);
        notifyView.setVisibility(View.VISIBLE);
        notifyHandler.removeCallbacksAndMessages(null);
        notifyHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                notifyView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Incrementing before the call makes loadData(false) read the next page, for example 2
        // after 1.
        pageIndex++;
        loadData(false);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // The error page reloads only when no refresh is already running.
                if (!refreshListView.isRefreshing()) {
                    loadData(true);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and wires the views; a recreated view reuses the cached
        // rootView and its listeners.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_list, null);

            refreshListView = rootView.findViewById(R.id.prlv_listview);
            loadView = rootView.findViewById(R.id.ld_loadview);
            notifyView = rootView.findViewById(R.id.tv_notify);
            imageView = rootView.findViewById(R.id.rocket_image);
            loadView.setErrorPageClickListener(this);
            loadView.setEmptyGoClickListener(this);
            PullToRefreshHelper.setupListView(refreshListView);
            refreshListView.setEmptyView(loadView);
            refreshListView.setOnRefreshListener(this);
            refreshListView.setOnItemClickListener(this);
            initExtraViews();//初始化额外扩展view

            //初始化底部view
            initBottomView();
        }
        // This runs on every onCreateView, including when the cached rootView is returned, so
        // returning to this fragment always triggers a load.
        loadData(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending requests under requestTag are cancelled before the fragment is destroyed.
        HttpUtils.cancel(requestTag);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView is removed from its old container so it can be attached again on the
        // next onCreateView.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always starts again from the first page.
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);


}
