// Short names used by the code for SmartRefreshLayout's RefreshLayout (f_2) and its members; the
// members are extensions, so a caller sees them through `import com.scwang.smart.refresh.layout.a.*`.
package com.scwang.smart.refresh.layout.a

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

typealias f_2 = RefreshLayout

fun RefreshLayout.A(listener: OnRefreshListener): RefreshLayout = setOnRefreshListener(listener)
fun RefreshLayout.S(listener: OnLoadMoreListener): RefreshLayout = setOnLoadMoreListener(listener)
fun RefreshLayout.i0(): Boolean = autoRefresh()
fun RefreshLayout.e0(delayed: Int): RefreshLayout = finishRefresh(delayed)
fun RefreshLayout.E(delayed: Int): RefreshLayout = finishLoadMore(delayed)
fun RefreshLayout.r(success: Boolean): RefreshLayout = finishLoadMore(success)
fun RefreshLayout.g0(): RefreshLayout = finishLoadMoreWithNoMoreData()
fun RefreshLayout.R(enabled: Boolean): RefreshLayout = setEnableLoadMore(enabled)
fun RefreshLayout.H(enabled: Boolean): RefreshLayout = setEnableAutoLoadMore(enabled)
fun RefreshLayout.c(enabled: Boolean): RefreshLayout = setEnableLoadMoreWhenContentNotFull(enabled)
fun RefreshLayout.j0(enabled: Boolean): RefreshLayout = setEnableRefresh(enabled)
