/*
 * A vertical list of toggleable tag text views, one per tag. Each view's selected state is the
 * pick, and getSelectedTags reads the picks back as text.
 */
package com.app.micaihu.view.army.costom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 创建军团的兴趣标签:每个标签一行可点选,再点一次取消。
 */
class TagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    // A reload (the create screen reloads on return) keeps the tags already picked.
    fun setTags(tags: List<String>) {
        // Picks are read before the views are cleared and are matched by text, so a pick survives
        // only if the new list holds the same string.
        val picked = getSelectedTags()
        removeAllViews()
        tags.forEach { tag ->
            addView(TextView(context).apply {
                text = tag
                isSelected = tag in picked
                setOnClickListener { isSelected = !isSelected }
            })
        }
    }

    fun getSelectedTags(): List<String> =
        (0 until childCount).map { getChildAt(it) as TextView }.filter { it.isSelected }
            .map { it.text.toString() }
}
