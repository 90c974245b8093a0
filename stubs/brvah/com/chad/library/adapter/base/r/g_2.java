// Short name used by the code for BaseRecyclerViewAdapterHelper's OnItemClickListener (not served).
package com.chad.library.adapter.base.r;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface g_2 {
    /** Row tapped; position counts data items only (headers excluded). */
    void a(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
