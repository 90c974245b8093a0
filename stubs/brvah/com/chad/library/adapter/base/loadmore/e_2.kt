// Short name used by the code for BaseRecyclerViewAdapterHelper's LoadMoreModule (not served).
package com.chad.library.adapter.base.loadmore

import com.chad.library.adapter.base.module.LoadMoreModule

interface e_2 : LoadMoreModule
