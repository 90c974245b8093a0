// Stand-in for BaseRecyclerViewAdapterHelper's OnUpFetchListener (not served).
package com.chad.library.adapter.base.listener;

public interface OnUpFetchListener {
    void onUpFetch();
}
