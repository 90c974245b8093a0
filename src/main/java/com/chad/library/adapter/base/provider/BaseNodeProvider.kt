/*
 * Narrows getAdapter for node providers: it yields the attached adapter only when that adapter is
 * a BaseNodeAdapter, and otherwise null.
 */
package com.chad.library.adapter.base.provider

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.q.d.b

/**
 * Node 实体多布局处理器
 */
abstract class BaseNodeProvider : BaseItemProvider<b>() {
    override fun getAdapter(): BaseNodeAdapter? {
        val adapter = super.getAdapter()
        return if (adapter == null || adapter !is BaseNodeAdapter) null else adapter
    }
}
