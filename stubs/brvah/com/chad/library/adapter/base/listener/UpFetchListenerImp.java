// Stand-in for BaseRecyclerViewAdapterHelper's UpFetchListenerImp (not served).
package com.chad.library.adapter.base.listener;

public interface UpFetchListenerImp {
    /** Sets the listener; null clears it. */
    void setOnUpFetchListener(OnUpFetchListener listener);
}
