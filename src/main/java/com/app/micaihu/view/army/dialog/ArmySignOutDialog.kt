/*
 * Confirm dialog with two actions. Sign-out is delegated to a listener the caller registers, and
 * cancel simply dismisses.
 */
package com.app.micaihu.view.army.dialog

import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R

/**
 * 此类用于军队退出时弹出的提示框
 */
class ArmySignOutDialog : BaseDialogFragment() {

    /**
     * Stays null until setSignOutClickListener is called, and a sign-out tap is ignored while it
     * is null.
     */
    private var signOutListener: OnSignOutClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.army_sign_out_dialog
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.tvSignOut).setOnClickListener {
            // The dialog does not dismiss itself here, so the listener owner must close it.
            signOutListener?.onSignOut()
        }

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            this.dismiss()
        }
    }

    fun setSignOutClickListener(onSignOutClickListener: OnSignOutClickListener) {
        this.signOutListener = onSignOutClickListener
    }

    interface OnSignOutClickListener {
        fun onSignOut()
    }
}
