/*
 * Flattens date groups into one row list, with each date string followed by that group's news
 * children, and renders dates and news with separate layouts in a RecyclerView. setNewData and
 * addData rebuild the rows from all stored groups. A news tap opens video or article detail with
 * the article id. When error display is on and there are no rows, a single error row is shown.
 */
package com.app.micaihu.view.home.focusnews.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.api.ArticleFilter
import com.app.micaihu.view.bean.TopNewsGroup
import com.app.micaihu.view.newsdetail.NewsDetailActivity
import com.app.micaihu.view.newsdetail.VideoDetailActivity

/**
 * 特别关注列表: 每个日期一行标题, 其下是当天的新闻; 无数据且出错时只显示错误行
 */
class FocusNewsListAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** 日期(String)与新闻(TopNewsChild)依次排开 */
    private val rows = ArrayList<Any>()
    private val groups = ArrayList<TopNewsGroup>()
    private var showError = false

    /**
     * Counts groups, not rows.
     */
    fun getDataCount(): Int = groups.size

    fun showErrorView(show: Boolean) {
        showError = show
        // The error row appears only while rows is empty; when data is present, this flag changes
        // nothing on screen.
        notifyDataSetChanged()
    }

    fun setNewData(data: List<TopNewsGroup>) {
        groups.clear()
        // Clearing groups first makes addData rebuild from the new list alone.
        addData(data)
    }

    fun addData(data: List<TopNewsGroup>) {
        groups.addAll(data)
        // Adding data always drops the error flag.
        showError = false
        // Rows are rebuilt from every group each time: one existing group of 2 news plus two new
        // groups of 3 news gives 3 + 2 × 4 = 11 rows.
        rows.clear()
        groups.forEach { group ->
            rows.add(group.date)
            rows.addAll(group.news)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (showError && rows.isEmpty()) 1 else rows.size

    override fun getItemViewType(position: Int): Int = when {
        // Reached only for the single error row, when rows is empty.
        rows.isEmpty() -> TYPE_ERROR
        rows[position] is String -> TYPE_DATE
        else -> TYPE_NEWS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_ERROR -> R.layout.view_error_view
            TYPE_DATE -> R.layout.focus_news_date_item
            else -> R.layout.focus_news_item
        }
        val view = LayoutInflater.from(context ?: parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // The error row matches neither branch, so nothing is bound to it.
        when (val row = if (rows.isEmpty()) null else rows[position]) {
            is String -> view.findViewById<TextView>(R.id.tvDate).text = row
            is TopNewsGroup.TopNewsChild -> {
                view.findViewById<TextView>(R.id.tvTitle).text = row.articleTitle
                view.findViewById<TextView>(R.id.tvSummary).text = row.articleSummary
                view.findViewById<TextView>(R.id.tvTime).text = row.articleTime
                view.setOnClickListener { open(it, row) }
            }
        }
    }

    /** 视频类打开视频详情, 其余打开文章详情 */
    private fun open(view: View, news: TopNewsGroup.TopNewsChild) {
        val target = if ("视频" == ArticleFilter.getTypeName(news.articleType)) VideoDetailActivity::class.java
        else NewsDetailActivity::class.java
        val intent = Intent(view.context, target)
        intent.putExtra("parameter1", news.articleId)
        intent.putExtra("parameter2", "1")
        view.context.startActivity(intent)
    }

    companion object {
        private const val TYPE_ERROR = 0
        private const val TYPE_DATE = 1
        private const val TYPE_NEWS = 2
    }
}
