// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreModule (not served): marks an adapter that pages.
package com.chad.library.adapter.base.module

interface LoadMoreModule
