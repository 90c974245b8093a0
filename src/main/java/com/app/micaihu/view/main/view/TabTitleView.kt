/*
 * Title view for a MagicIndicator tab; the base class handles the color change, and each override
 * sets the typeface after calling super.
 */
package com.app.micaihu.view.main.view

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 社区页顶部标签:选中时加粗并用选中色,未选中时常规字重。
 */
class TabTitleView(context: Context) : SimplePagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // Set after super, so the bold face is applied on top of whatever the base selection step
        // changed.
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.DEFAULT
    }
}
