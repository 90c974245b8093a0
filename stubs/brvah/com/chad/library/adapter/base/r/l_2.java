// Short name used by the code for BaseRecyclerViewAdapterHelper's OnUpFetchListener (not served).
package com.chad.library.adapter.base.r;

public interface l_2 {
    void a();
}
