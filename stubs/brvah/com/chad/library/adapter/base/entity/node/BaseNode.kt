// Stand-in for BaseRecyclerViewAdapterHelper's entity.node.BaseNode (not served).
package com.chad.library.adapter.base.entity.node

/** A tree node; children are null for a leaf. */
abstract class BaseNode {
    abstract val childNode: MutableList<BaseNode>?
}
