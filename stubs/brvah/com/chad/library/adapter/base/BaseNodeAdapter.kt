// Stand-in for BaseRecyclerViewAdapterHelper's BaseNodeAdapter (not served): a provider adapter over nodes.
package com.chad.library.adapter.base

import com.chad.library.adapter.base.q.d.b

abstract class BaseNodeAdapter : BaseProviderMultiAdapter<b>()
