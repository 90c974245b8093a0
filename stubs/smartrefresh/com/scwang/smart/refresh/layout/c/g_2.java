// Short name used by the code for SmartRefreshLayout's OnRefreshListener (m = onRefresh); the code implements it.
package com.scwang.smart.refresh.layout.c;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface g_2 extends OnRefreshListener {
    void m(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        m(refreshLayout);
    }
}
