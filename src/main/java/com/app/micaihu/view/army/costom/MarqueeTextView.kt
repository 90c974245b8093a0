/*
 * A single-line text view that scrolls its text as a marquee without end.
 */
package com.app.micaihu.view.army.costom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 单行跑马灯文字:不需要获得焦点就一直滚动(军团公告)。
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * TextView animates a marquee only in a focused or selected view, so this always reports
     * focus.
     */
    override fun isFocused(): Boolean = true
}
