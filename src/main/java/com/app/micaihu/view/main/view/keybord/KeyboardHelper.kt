/*
 * Switches between the soft keyboard and an emoji panel found once in root. init sets resize mode
 * and hides the panel. showKeyboard and showExpression each hide the other before showing their
 * own, and canGoBack lets a back press close an open panel first.
 */
package com.app.micaihu.view.main.view.keybord

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.app.micaihu.R
import com.blankj.utilcode.util.KeyboardUtils

/**
 * 在软键盘和表情面板（root 中 id 为 biaoqingview 的视图）之间切换
 */
class KeyboardHelper(private val root: View, private val activity: Activity) {

    /**
     * Null when root has no such view; then every panel call does nothing and isExpressionShowing
     * is false.
     */
    private val expressionView: View? = root.findViewById(R.id.biaoqingview)

    fun init() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        expressionView?.visibility = View.GONE
    }

    fun isExpressionShowing(): Boolean = expressionView?.visibility == View.VISIBLE

    /**
     * True while either the emoji panel or the soft keyboard is visible.
     */
    fun isPanelShowing(): Boolean = isExpressionShowing() || KeyboardUtils.isSoftInputVisible(activity)

    fun showKeyboard() {
        expressionView?.visibility = View.GONE
        KeyboardUtils.showSoftInput(activity)
    }

    fun showExpression() {
        KeyboardUtils.hideSoftInput(activity)
        expressionView?.visibility = View.VISIBLE
    }

    /**
     * 表情面板打开时返回键先收起面板
     */
    fun canGoBack(): Boolean {
        if (isExpressionShowing()) {
            expressionView?.visibility = View.GONE
            // Returning false means this back press only closed the panel; the next press returns
            // true.
            return false
        }
        return true
    }
}
