// Stand-in for BaseRecyclerViewAdapterHelper's BaseLoadMoreModule (not served): the footer row of a paging
// adapter.
package com.chad.library.adapter.base.module;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreConfig;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener listener;
    private boolean enableLoadMore;
    private boolean autoLoadMore = true;
    private boolean enableLoadMoreIfNotFullPage = true;
    /** false once a page was found not to fill the list; set again by new data. */
    private boolean nextLoadEnable = true;
    private int status = BaseLoadMoreView.COMPLETE;
    private final BaseLoadMoreView loadMoreView = LoadMoreConfig.getLoadMoreView();

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    /** Also enables loading more. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        setEnableLoadMore(true);
    }

    public boolean hasLoadMoreView() {
        return listener != null && enableLoadMore && nextLoadEnable && !adapter.getData().isEmpty();
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        if (had != hasLoadMoreView()) {
            status = BaseLoadMoreView.COMPLETE;
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    /** false: the footer waits for a tap instead of loading when shown. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public boolean isEnableLoadMoreIfNotFullPage() {
        return enableLoadMoreIfNotFullPage;
    }

    /** false: a list whose rows all fit on screen does not ask for more. */
    public void setEnableLoadMoreIfNotFullPage(boolean enable) {
        enableLoadMoreIfNotFullPage = enable;
    }

    public void loadMoreComplete() {
        setStatus(BaseLoadMoreView.COMPLETE);
    }

    /** No further pages: the footer says so and stops asking. */
    public void loadMoreEnd() {
        setStatus(BaseLoadMoreView.END);
    }

    /** The footer offers a retry. */
    public void loadMoreFail() {
        setStatus(BaseLoadMoreView.FAIL);
    }

    private void setStatus(int status) {
        this.status = status;
        if (hasLoadMoreView()) adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    /** New data replaced or extended the list. */
    public void reset() {
        status = BaseLoadMoreView.COMPLETE;
        nextLoadEnable = true;
    }

    public BaseViewHolder createViewHolder(android.view.ViewGroup parent) {
        BaseViewHolder holder = new BaseViewHolder(loadMoreView.getRootView(parent));
        holder.itemView.setOnClickListener(v -> {
            if (status == BaseLoadMoreView.FAIL || (status == BaseLoadMoreView.COMPLETE && !autoLoadMore)) load();
        });
        return holder;
    }

    public void convert(BaseViewHolder holder) {
        loadMoreView.convert(holder, status);
    }

    /** Called for each bound position; binding the footer asks for the next page. */
    public void autoLoadMore(int position) {
        if (!autoLoadMore || status != BaseLoadMoreView.COMPLETE || !hasLoadMoreView()
                || position < adapter.getItemCount() - 1) return;
        RecyclerView rv = adapter.getRecyclerView();
        if (rv == null) return;
        status = BaseLoadMoreView.LOADING;
        rv.post(() -> {
            if (!enableLoadMoreIfNotFullPage && !rv.canScrollVertically(-1) && !rv.canScrollVertically(1)) {
                nextLoadEnable = false;
                status = BaseLoadMoreView.COMPLETE;
                adapter.notifyDataSetChanged();
            } else if (listener != null) {
                listener.onLoadMore();
            }
        });
    }

    private void load() {
        status = BaseLoadMoreView.LOADING;
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        if (listener != null) listener.onLoadMore();
    }
}
