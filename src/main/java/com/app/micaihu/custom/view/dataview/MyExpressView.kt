/*
 * Grid of emoji buttons built by setup, which clears earlier cells so it can be called again; each
 * tap inserts that emoji into the given EditText.
 */
package com.app.micaihu.custom.view.dataview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView

/**
 * 表情面板：点一个表情插入到输入框光标处
 */
class MyExpressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    fun setup(editText: EditText, bottom: View?, columns: Int, dotRes: Int, activity: Activity) {
        removeAllViews()
        columnCount = columns
        for (code in EMOJI) {
            val item = TextView(activity)
            // toChars turns each code point above U+FFFF into a surrogate pair, so every cell
            // holds a two-char string.
            item.text = String(Character.toChars(code))
            item.textSize = 24f
            item.gravity = Gravity.CENTER
            item.setPadding(16, 16, 16, 16)
            item.setOnClickListener {
                // selectionStart is -1 without a cursor, so insertion falls back to position 0; a
                // selected range is kept, not replaced.
                val start = Math.max(editText.selectionStart, 0)
                editText.text.insert(start, item.text)
            }
            addView(item)
        }
    }

    companion object {
        private val EMOJI = intArrayOf(0x1F600, 0x1F602, 0x1F60D, 0x1F618, 0x1F61C, 0x1F622, 0x1F620, 0x1F44D, 0x1F44F, 0x1F389)
    }
}
