// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served): a RecyclerView adapter over a
// mutable list, with a header row, an empty view, a load-more footer and click listeners.
package com.chad.library.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.view.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: ArrayList()
        private set

    var recyclerView: RecyclerView? = null
        private set

    protected val context: Context get() = recyclerView!!.context

    /** Holds every header view; shown as one row above the data. */
    private var headerLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null
    var headerWithEmptyEnable = false

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    private var loadMore: BaseLoadMoreModule? = null

    /** Only adapters marked LoadMoreModule page. */
    val loadMoreModule: BaseLoadMoreModule
        get() {
            check(this is LoadMoreModule) { "${javaClass.name} is not a LoadMoreModule" }
            return loadMore ?: BaseLoadMoreModule(this).also { loadMore = it }
        }

    protected abstract fun convert(holder: VH, item: T)

    protected open fun getDefItemViewType(position: Int): Int = 0

    @Suppress("UNCHECKED_CAST")
    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        BaseViewHolder(parent.getItemView(layoutResId)) as VH

    fun getItem(position: Int): T = data[position]

    val headerLayoutCount: Int get() = if (hasHeaderLayout()) 1 else 0

    fun hasHeaderLayout(): Boolean = (headerLayout?.childCount ?: 0) > 0

    fun hasEmptyView(): Boolean = emptyLayout != null && data.isEmpty()

    override fun getItemCount(): Int {
        if (hasEmptyView()) return (if (headerWithEmptyEnable) headerLayoutCount else 0) + 1
        return headerLayoutCount + data.size + if (loadMore?.hasLoadMoreView() == true) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        val headers = if (hasEmptyView() && !headerWithEmptyEnable) 0 else headerLayoutCount
        return when {
            position < headers -> HEADER_VIEW
            hasEmptyView() -> EMPTY_VIEW
            position - headers < data.size -> getDefItemViewType(position - headers)
            else -> LOAD_MORE_VIEW
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = when (viewType) {
        HEADER_VIEW -> BaseViewHolder(headerLayout!!.detached()) as VH
        EMPTY_VIEW -> BaseViewHolder(emptyLayout!!.detached()) as VH
        LOAD_MORE_VIEW -> loadMore!!.createViewHolder(parent) as VH
        else -> onCreateDefViewHolder(parent, viewType).also { bindViewClickListener(it) }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        loadMore?.autoLoadMore(position)
        when (holder.itemViewType) {
            HEADER_VIEW, EMPTY_VIEW -> {}
            LOAD_MORE_VIEW -> loadMore!!.convert(holder)
            else -> convert(holder, getItem(position - headerLayoutCount))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // Header, empty and footer rows span a whole grid line.
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val fallback = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = when (getItemViewType(position)) {
                    HEADER_VIEW, EMPTY_VIEW, LOAD_MORE_VIEW -> manager.spanCount
                    else -> fallback.getSpanSize(position)
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Listeners get the data position, or nothing if the row is gone. */
    private fun dataPosition(holder: VH): Int {
        val position = holder.bindingAdapterPosition
        return if (position == RecyclerView.NO_POSITION) -1 else position - headerLayoutCount
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun bindViewClickListener(holder: VH) {
        holder.itemView.setOnClickListener { v ->
            val position = dataPosition(holder)
            if (position >= 0) onItemClickListener?.onItemClick(this, v, position)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.apply {
                isClickable = true
                setOnClickListener { v ->
                    val position = dataPosition(holder)
                    if (position >= 0) {
                        onItemChildClickListener?.onItemChildClick(this@BaseQuickAdapter, v, position)
                    }
                }
            }
        }
    }

    fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (list != null) data.addAll(list)
        }
        loadMore?.reset()
        notifyDataSetChanged()
    }

    /** Keeps the given list itself as the data. */
    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: ArrayList()
        loadMore?.reset()
        notifyDataSetChanged()
    }

    fun addData(newData: Collection<T>) {
        data.addAll(newData)
        loadMore?.reset()
        notifyDataSetChanged()
    }

    /** Shown in place of the rows while the data is empty. */
    fun setEmptyView(emptyView: View) {
        val layout = emptyLayout ?: FrameLayout(emptyView.context).also { emptyLayout = it }
        val params = emptyView.layoutParams
        // The shown empty row keeps its own params: they carry the row's view holder.
        val rowParams = layout.layoutParams ?: RecyclerView.LayoutParams(0, 0).also { layout.layoutParams = it }
        rowParams.width = params?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        rowParams.height = params?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        layout.removeAllViews()
        layout.addView(emptyView.detached())
        notifyDataSetChanged()
    }

    /** index -1 appends; returns the index the view got. */
    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1): Int {
        val layout = headerLayout ?: LinearLayout(view.context).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            headerLayout = it
        }
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view.detached(), at)
        notifyDataSetChanged()
        return at
    }

    fun removeHeaderView(header: View) {
        headerLayout?.removeView(header)
        notifyDataSetChanged()
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    private fun View.detached(): View = apply { (parent as? ViewGroup)?.removeView(this) }

    companion object {
        const val HEADER_VIEW = 0x10000111
        const val LOAD_MORE_VIEW = 0x10000222
        const val EMPTY_VIEW = 0x10000555
    }
}
