// Stand-in for BaseRecyclerViewAdapterHelper's OnLoadMoreListener (not served).
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    /** The next page is wanted. */
    void onLoadMore();
}
