// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener (not served); the same listener as r.g_2.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.r.g_2;

public interface OnItemClickListener extends g_2 {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void a(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemClick(adapter, view, position);
    }
}
