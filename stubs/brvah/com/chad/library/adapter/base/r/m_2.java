// Short name used by the code for BaseRecyclerViewAdapterHelper's UpFetchListenerImp (not served).
package com.chad.library.adapter.base.r;

public interface m_2 {
    /** Sets the listener; null clears it. */
    void a(l_2 listener);
}
