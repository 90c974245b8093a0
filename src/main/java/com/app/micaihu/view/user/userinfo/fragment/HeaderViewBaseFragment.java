/*
 * Base for paged list fragments inside a scrollable header layout. onCreateView builds the list, a
 * full-page load view and a footer, and registers this fragment for scroll events and retry
 * clicks. Stopping at the bottom calls loadNextPage, which raises pageNum and calls the subclass's
 * loadData. showLoading and setFooterState set and clear the loading flag that stops page loads
 * from overlapping. dataList and the views are shared with the subclass, which fills dataList and
 * picks the footer states.
 */
package com.app.micaihu.view.user.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseOldFragment;
import com.app.micaihu.custom.view.LoadMoreFooter;
import com.app.utils.scrollablelayout.ScrollableHelper;
import com.app.widget.LoadView;

import java.util.ArrayList;

public abstract class HeaderViewBaseFragment<T> extends BaseOldFragment implements ScrollableHelper.ScrollableChild, AbsListView.OnScrollListener, View.OnClickListener {

    protected int pageNum = 1;
    protected View rootView;
    protected ListView listView;
    protected LoadView loadView;
    protected ArrayList<T> dataList;
    protected LoadMoreFooter footer;
    /**
     * Set only by showLoading when items are already shown; setFooterState clears it whenever a
     * footer exists.
     */
    protected boolean loading;

    @Override
    public View getScrollableView() {
        // Hands the list view to the scrollable layout as its scrolling child.
        return listView;
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.error_page:
                // A full-page retry is a refresh and is skipped while a page load is running.
                if (!loading) loadData(true);
                break;
            case R.id.load_error_page:
                // A footer retry re-requests the current pageNum. A failed next page has already
                // been taken back, so a scroll to the bottom asks for it again.
                loadData(false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listview_fragment, container, false);
        listView = rootView.findViewById(R.id.listview);
        listView.setOnScrollListener(this);
        loadView = rootView.findViewById(R.id.lv_loadview);
        loadView.setErrorPageClickListener(this);
        // Each new list view gets a footer of its own; the old one stays with the old list.
        footer = new LoadMoreFooter(getActivity());
        footer.setErrorPageOnClickListener(this);
        listView.addFooterView(footer);
        return rootView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer row, so this fires once scrolling stops with the footer in
        // view.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            // An empty list never pages, so the empty page or error page cannot trigger a second
            // page.
            if (null != dataList && !dataList.isEmpty()) loadNextPage();
        }
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        if (loading) return;
        // A subclass takes pageNum back when that page fails.
        pageNum++;
        loadData(false);
    }

    /**
     * 加载数据函数，模板模式
     */
    public abstract void loadData(boolean isRefresh);

    /**
     * 设置底部状态
     *
     * @param footerState 1 完成，2 没有更多或出错，3 无效
     */
    public void setFooterState(int footerState,String message) {
        if (footer != null) {
            // State 1 shows completion, 2 shows the given finish text and 3 shows it as invalid;
            // other values change nothing on screen but still clear loading.
            switch (footerState) {
                case 1: {
                    footer.showComplete();
                }
                break;
                case 2: {
                    footer.showFinish(message);
                }
                break;
                case 3: {
                    footer.showInvalid(message);
                }
                break;
                default:
                    break;
            }
            loading = false;
        }
    }

    public void showLoading(String hint) {
        // Does nothing until onCreateView has created the views.
        if (footer==null || loadView==null) return;
        if (dataList==null) dataList=new ArrayList<>();
        // With no items the full-page loader takes over; otherwise only the footer shows progress,
        // and only that path sets loading.
        if (dataList.isEmpty()) {
            listView.setEmptyView(loadView);
            loadView.showLoadingPage("");
        } else {
            footer.showLoading(hint);
            loading = true;
        }
    }
}
