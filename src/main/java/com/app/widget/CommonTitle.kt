/*
 * Title bar view that inflates view_common_title into itself and forwards taps on the back icon
 * and the confirm text to one optional callback listener. With no listener set, taps do nothing.
 */
package com.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.micaihu.R

/**
 * 通用标题栏: 返回, 标题, 右侧确认文字
 */
class CommonTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface CommonTitleCallBackListener {
        fun btnBackOnClick()
        fun btnConfirmOnClick()
    }

    private var listener: CommonTitleCallBackListener? = null
    private val tvTitle: TextView
    private val tvConfirm: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this, true)
        tvTitle = findViewById(R.id.tvCommonTitleText)
        tvConfirm = findViewById(R.id.tvCommonTitleConfirm)
        // The lambdas read listener at click time, so a listener set after construction still
        // receives clicks.
        findViewById<View>(R.id.ivCommonTitleBack).setOnClickListener { listener?.btnBackOnClick() }
        tvConfirm.setOnClickListener { listener?.btnConfirmOnClick() }
    }

    fun setCommonTitleCallBackListener(listener: CommonTitleCallBackListener?) {
        this.listener = listener
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * Setting confirm text also shows the confirm view; setVisibilityConfirm(false) hides it as
     * GONE, so it takes no space.
     */
    fun setTextConfirm(text: String?) {
        tvConfirm.text = text
        setVisibilityConfirm(true)
    }

    fun setVisibilityConfirm(visible: Boolean) {
        tvConfirm.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
