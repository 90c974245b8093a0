// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (not served); the same listener as r.e_2.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.r.e_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface OnItemChildClickListener extends e_2 {
    void onItemChildClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position);

    @Override
    default void a(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
        onItemChildClick(adapter, view, position);
    }
}
