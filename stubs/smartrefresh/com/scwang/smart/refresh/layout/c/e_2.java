// Short name used by the code for SmartRefreshLayout's OnLoadMoreListener (q = onLoadMore); the code implements it.
package com.scwang.smart.refresh.layout.c;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public interface e_2 extends OnLoadMoreListener {
    void q(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        q(refreshLayout);
    }
}
