// Stand-in for BaseRecyclerViewAdapterHelper's BaseNodeAdapter (not served): a provider adapter over nodes.
package com.chad.library.adapter.base

import com.chad.library.adapter.base.entity.node.BaseNode

abstract class BaseNodeAdapter : BaseProviderMultiAdapter<BaseNode>()
