/*
 * Two-button dialog built from dialog_again_agree: tvExit calls the listener's onAgree and tvBack
 * calls onDisagree. A caller creates it through createInstance and must call setListener before
 * the user taps. Both cancel hooks return false.
 */
package com.app.micaihu.view.main.dialog

import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R

/**
 * 不同意协议后的再次确认: 退出应用, 或返回协议弹窗
 */
class AgainAgreeDialog : BaseDialogFragment() {

    interface AgainAgreeListener {
        /** 仍不同意, 退出 */
        fun onAgree()

        /** 返回查看协议 */
        fun onDisagree()
    }

    /**
     * While no listener is set, both buttons do nothing, because the safe calls skip null.
     */
    private var listener: AgainAgreeListener? = null

    fun setListener(listener: AgainAgreeListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_again_agree
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCancelableDialog(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun initListeners() {
        // requireView throws if the dialog's view does not exist yet, so this must run after the
        // layout has been inflated.
        requireView().findViewById<TextView>(R.id.tvExit).setOnClickListener {
            listener?.onAgree()
        }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            listener?.onDisagree()
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(): AgainAgreeDialog {
            return AgainAgreeDialog()
        }
    }
}
