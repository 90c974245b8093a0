/*
 * Fragment base for a pull-to-refresh list that loads its first page lazily. loadFirstPage sends
 * loadData(true) only once the view exists, the page is visible and the list is still empty.
 * Visibility arrives through setUserVisibleHint or through onResume, and onCreateView tries the
 * same load after setting isViewCreated, so whichever comes last starts it. Pull down reloads page
 * 1 and pull up asks for the next page. Subclasses report results through showStateMessage or
 * showErrorState, which end the pull and show the load view or a two-second notice.
 */
package com.app.micaihu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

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

public abstract class LazyBaseListFragment<T> extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    protected View rootView;

    // 正常状态
    public static final int STATE_NORMAL = 0;
    // 刷新状态
    public static final int STATE_REFRESH = 1;
    // 上拉加载更多
    public static final int STATE_LOAD_MORE = 2;
    // 没有更多
    public static final int STATE_NO_MORE = 3;
    // 出错
    public static final int STATE_ERROR = 4;
    public static final String KEY_PARAMETER1 = "parameter1";
    public static final String KEY_PARAMETER2 = "parameter2";
    protected int pageState;

    protected List<T> items;
    protected BaseListAdapter<T> adapter;
    protected PullToRefreshListView listView;
    protected LoadView loadView;
    protected TextView notifyView;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that builds it. Its
     * posts hide the notice bar.
     */
    private final Handler notifyHandler = new Handler();
    protected Activity activity;

    protected int page = 1;

    protected abstract void loadData(boolean isrefresh);

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public void initExtra() {
    }

    protected boolean isLoaded;
    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    /**
     * Tag attached by requestData and requestDataAsync, so cancelRequests(tag) in onDestroy drops
     * whatever they left pending.
     */
    protected String tag = "LazyBaseListFragment";

    protected void requestData(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull HttpCallback<?> callback) {
        HttpUtils.request(url, type, tag, params, callback);
    }

    protected void requestDataAsync(@NonNull String url, @NonNull Type type, Map<String, String> params, @NonNull HttpCallback<?> callback) {
        HttpUtils.requestAsync(url, type, tag, params, callback);
    }

    /**
     * 结束正在进行的刷新，手动触发刷新并滚动到顶部
     */
    public void scrollToTopAndRefresh() {
        if (listView == null) {
            return;
        }

        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        listView.setRefreshing();
        listView.getRefreshableView().setSelection(0);
    }

    public void setUserVisible(boolean isVisibleToUser) {
        // Only records visibility; unlike setUserVisibleHint, it does not start a load.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, then starts the lazy load when the page
        // is shown.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onBecomeVisible();
        } else {
            this.isVisibleToUser = false;
            onBecomeInvisible();
        }
    }

    protected void loadFirstPage() {
        // A list that already has rows blocks the load, so returning to a filled page sends no
        // request. A null list counts as empty.
        if (isViewCreated && isVisibleToUser && (items == null || items.size() <= 0)) {
            loadData(true);
        }
    }

    protected void onBecomeVisible() {
        loadFirstPage();
    }

    protected void onBecomeInvisible() {

    }

    /**
     * 列表为空时显示错误页，并结束刷新
     */
    protected void showErrorState(int state, int errorCode, String... notice) {
        if (state == STATE_ERROR) {
            if (items == null || items.size() == 0) {
                loadView.showErrorPage(errorCode, notice);
            }
            // Ends the pull gesture even when rows remain, so the header stops spinning after a
            // failed load.
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * 根据状态显示提示信息
     */
    protected void showStateMessage(int state, CharSequence notice) {
        // Each state but STATE_LOAD_MORE ends the running pull, because a load-more report means
        // the request is still going.
        switch (state) {
            case STATE_NORMAL:

                if (items == null || items.size() == 0) {
                    loadView.showMessage(notice);
                }

                if (listView != null) {
                    listView.onRefreshComplete();
                }

                break;
            case STATE_NO_MORE:

                if (items == null || items.size() == 0) {
                    loadView.showEmptyPage();
                }

                if (listView != null) {
                    listView.onRefreshComplete();
                }

                break;
            case STATE_REFRESH:
                if (items == null || items.size() == 0) {
                    loadView.showMessage(notice);
                }

                if (listView != null) {
                    listView.onRefreshComplete();
                }
                break;
            case STATE_LOAD_MORE:
                if (items == null || items.size() == 0) {
                    loadView.showLoadingPage(notice);
                }

                break;
        }

        // Non-empty notices show the bar. removeCallbacksAndMessages(null) drops any earlier
        // pending hide, so the 2000 ms delay restarts from the latest notice.
        if (notice != null && !"".equals(notice)) {
            notifyView.setText(notice);
            notifyView.setVisibility(View.VISIBLE);

            notifyHandler.removeCallbacksAndMessages(null);
            notifyHandler.postDelayed(new Runnable() {
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }

            }, 2000);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down restarts paging at page 1 before a refreshing load.
        page = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up gesture raises page by one before loadData(false).
        page++;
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
                // Skips the retry while a pull refresh is already loading, so a tap does not add a
                // second request.
                if (!listView.isRefreshing()) {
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
        //只初始化一次View
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_list, null);
            listView = rootView.findViewById(R.id.prlv_listview);
            loadView = rootView.findViewById(R.id.ld_loadview);
            notifyView = rootView.findViewById(R.id.tv_notify);
            loadView.setErrorPageClickListener(this);
            PullToRefreshHelper.setupListView(listView);
            listView.setEmptyView(loadView);
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            initExtra();
            // Set before loadFirstPage, so the load can start here if the page was already marked
            // visible.
            isViewCreated = true;
            loadFirstPage();
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        HttpUtils.cancelRequests(tag);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // rootView is kept for reuse by onCreateView, so it is removed from its parent in order to
        // be added to a new container later.
        super.onDestroyView();
        ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
    }

    /**
     * A pager with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT never calls setUserVisibleHint: there the
     * page it resumes is the one shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // Sets the flag first, because loadFirstPage requires it.
            isVisibleToUser = true;
            loadFirstPage();
        }
    }
}
