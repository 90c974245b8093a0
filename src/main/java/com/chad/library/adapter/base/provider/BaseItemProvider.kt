/*
 * Base for one view type in a multi-type adapter. Subclasses supply the layout, the type number
 * and the binding in convert, and may override the view-holder and click hooks. The adapter is
 * held only through setAdapter and a weak reference. Child view ids registered for click and
 * long-click go into lists that callers read back through the getters.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.view.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

abstract class BaseItemProvider<T> {
    /** 上下文 */
    lateinit var context: Context

    /** 附着BaseProviderMultiAdapter<T> */
    private var adapterRef: WeakReference<BaseProviderMultiAdapter<T>>? = null

    /** 子View点击ID */
    private val childClickViewIds by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    /** 子View长按点击ID */
    private val childLongClickViewIds by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    /**
     * 对应ItemType布局的Id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        // Ids are appended as given, so adding the same id twice leaves it in the list twice; the
        // list is created on first use without locking, so calls belong on one thread.
        viewIds.forEach {
            childClickViewIds.add(it)
        }
    }

    fun addChildLongClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach {
            childLongClickViewIds.add(it)
        }
    }

    /**
     * ViewHolder已创建
     */
    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    /**
     * onViewAttachedToWindow
     */
    open fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    /**
     * onViewDetachedFromWindow
     */
    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

    /**
     * 绑定数据的回调
     */
    abstract fun convert(helper: BaseViewHolder, item: T)

    /**
     * 绑定数据局部刷新的回调
     */
    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {}

    /**
     * 获取对应的ItemViewType
     */
    abstract fun getItemType(): Int

    /**
     * 条目点击回调
     */
    open fun onItemClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /**
     * 条目长按点击回调
     */
    open fun onItemLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false

    /**
     * 条目子View点击回调
     */
    open fun onItemChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /**
     * 条目子View长按点击回调
     */
    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false

    /**
     * 创建ViewHolder回调
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflates the layout from getLayoutId using the parent for layout params, without
        // attaching it, and uses it as the view holder's root.
        val item = parent.getItemView(getLayoutId())
        return BaseViewHolder(item)
    }

    /**
     * 设置Adapter
     */
    fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        // A weak reference stops this provider from keeping the adapter alive; once the adapter is
        // collected, getAdapter returns null.
        adapterRef = WeakReference(adapter)
    }

    /**
     * 获取Adapter
     */
    open fun getAdapter(): BaseProviderMultiAdapter<T>? {
        return adapterRef?.get()
    }

    /**
     * 获取子View点击ID
     */
    fun getClickViewIds() = childClickViewIds

    /**
     * 获取子View长按点击ID
     */
    fun getLongClickViewIds() = childLongClickViewIds
}
