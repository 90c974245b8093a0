/*
 * A LinearLayout that forces vertical orientation in its init block. The block runs after the
 * superclass constructor has read the XML attributes, so any orientation set in layout XML is
 * overridden and children always stack top to bottom.
 */
package com.app.micaihu.view.main.view.keybord

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 输入页根布局：竖排，底部放表情面板，由 KeyboardHelper 切换键盘与表情
 */
class RSoftInputLayout2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
