// Short name used by the code for BaseRecyclerViewAdapterHelper's OnLoadMoreListener (not served).
package com.chad.library.adapter.base.r;

public interface k_2 {
    /** The next page is wanted. */
    void a();
}
