// Short name used by the code for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (not served).
package com.chad.library.adapter.base.r;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface e_2 {
    /** A view registered with addChildClickViewIds was tapped. */
    void a(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position);
}
