// Short name used by the code for BaseRecyclerViewAdapterHelper's entity.node.BaseNode (not served).
package com.chad.library.adapter.base.q.d

/** A tree node; children are null for a leaf. */
abstract class b {
    abstract val childNode: MutableList<b>?
}
