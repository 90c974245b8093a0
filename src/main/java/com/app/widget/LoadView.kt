/*
 * State overlay holding three pages, loading, error and empty, inflated once and stacked in a
 * FrameLayout. showPage makes at most one of them visible and always makes the overlay visible;
 * given null, it hides all three. The loading page shows at construction. Error and plain messages
 * share the one errorPage TextView and differ only in text and top icon, so one click listener
 * serves both. showContentPage also hides the whole overlay.
 */
package com.app.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R

/**
 * 列表的状态页: 加载中, 空数据, 错误/提示 (点击重试, id error_page), 内容 (隐藏自身)
 */
class LoadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val loadingPage: View
    private val errorPage: TextView
    private val emptyPage: View

    init {
        val inflater = LayoutInflater.from(context)
        loadingPage = inflater.inflate(R.layout.view_loading_view, this, false)
        errorPage = inflater.inflate(R.layout.view_error_view, this, false) as TextView
        emptyPage = inflater.inflate(R.layout.view_no_more_view, this, false)
        addView(loadingPage)
        addView(errorPage)
        addView(emptyPage)
        showPage(loadingPage)
    }

    /**
     * 错误页 (及提示页) 的点击监听, 页面以 R.id.error_page 区分
     */
    fun setErrorPageClickListener(listener: OnClickListener?) {
        errorPage.setOnClickListener(listener)
    }

    fun setEmptyGoClickListener(listener: OnClickListener?) {
        emptyPage.setOnClickListener(listener)
    }

    fun showLoadingPage(text: CharSequence?) {
        loadingPage.findViewById<TextView>(R.id.tvLoadingText).text =
            if (TextUtils.isEmpty(text)) context.getString(R.string.loading_text) else text
        showPage(loadingPage)
    }

    /**
     * 显示内容: 所有状态页隐藏
     */
    fun showContentPage() {
        showPage(null)
        // Set after showPage, which has just made the view visible, so the overlay ends up gone.
        visibility = View.GONE
    }

    fun showEmptyPage() {
        // The Int overload gets no message parts, so both the default icon and the default text
        // are used.
        showEmptyPage(0)
    }

    fun showEmptyPage(msg: CharSequence?) {
        showEmptyPage(0, msg)
    }

    /**
     * 图标为0时用默认空图标, 没有文字时用默认文字
     */
    fun showEmptyPage(iconRes: Int, vararg msg: CharSequence?) {
        val text = joinLines(msg)
        emptyPage.findViewById<ImageView>(R.id.ivNoDateView)
            .setImageResource(if (iconRes != 0) iconRes else R.drawable.empty_icon_news)
        emptyPage.findViewById<TextView>(R.id.tvMessage).text =
            if (text.isEmpty()) context.getString(R.string.no_data_text) else text
        showPage(emptyPage)
    }

    fun showErrorPage() {
        // No message parts are passed, so the default error text shows with no icon.
        showErrorPage(0)
    }

    fun showErrorPage(msg: CharSequence?) {
        // The fallback is applied here, because showMessage shows whatever text it receives, even
        // empty.
        showMessage(0, if (TextUtils.isEmpty(msg)) context.getString(R.string.error_text) else msg)
    }

    /**
     * 没有文字时用默认错误文字
     */
    fun showErrorPage(iconRes: Int, vararg msg: CharSequence?) {
        val text = joinLines(msg)
        showMessage(iconRes, if (text.isEmpty()) context.getString(R.string.error_text) else text)
    }

    fun showMessage(msg: CharSequence?) {
        showMessage(0, msg)
    }

    /**
     * 提示页与错误页同为 error_page, 点击即重试
     */
    fun showMessage(iconRes: Int, msg: CharSequence?) {
        errorPage.text = msg
        // iconRes 0 clears any icon that an earlier call drew above the text.
        errorPage.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
        showPage(errorPage)
    }

    /**
     * 多段文字按行拼接, 空段略过
     */
    private fun joinLines(msg: Array<out CharSequence?>): String {
        // ("No data", null, "Retry") becomes "No data\nRetry", and no parts at all give an empty
        // string.
        return msg.filterNot { TextUtils.isEmpty(it) }.joinToString("\n")
    }

    private fun showPage(page: View?) {
        visibility = View.VISIBLE
        for (child in arrayOf(loadingPage, errorPage, emptyPage)) {
            // Compared by identity, so null matches no page and all three pages are hidden.
            child.visibility = if (child === page) View.VISIBLE else View.GONE
        }
    }
}
