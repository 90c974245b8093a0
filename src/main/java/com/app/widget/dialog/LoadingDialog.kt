/*
 * Supplies dialog_loading as the layout and false for isCancelableDialog to the base dialog
 * fragment; with nothing to load or listen to, initData and initListeners stay empty.
 */
package com.app.widget.dialog

import com.app.base.BaseDialogFragment
import com.app.micaihu.R

/**
 * 请求中的转圈对话框, 不可取消
 */
class LoadingDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun isCancelableDialog(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun initListeners() {
    }
}
