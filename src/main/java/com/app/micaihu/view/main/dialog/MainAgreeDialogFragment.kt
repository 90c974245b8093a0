/*
 * Shows the agreement prompt, which reports false for both outside-touch and cancelable, so its
 * intended exits are the agree and cancel buttons. The owner creates it with newInstance and must
 * pass a ViewActionListener through setDialogClickListener before the user can tap a button. The
 * choice comes back through that listener. The two protocol links open ProtocolActivity without
 * closing the dialog.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.base.ViewActionListener
import com.app.micaihu.view.lunch.ProtocolActivity

class MainAgreeDialogFragment : BaseDialogFragment() {

    /**
     * Lateinit: tapping agree or cancel before setDialogClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDialogClickListener: ViewActionListener

    fun setDialogClickListener(dialogClickListener: ViewActionListener) {
        mDialogClickListener = dialogClickListener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_agree
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isCancelableDialog(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)
    }

    override fun initListeners() {
        val  mUserProtocolView = requireView().findViewById<TextView>(R.id.tvUserProtocol)
        mUserProtocolView.setOnClickListener {
            val intent = Intent(
                context,
                ProtocolActivity::class.java
            )
            // The page address is passed to ProtocolActivity under the Config.Extra.url key.
            intent.putExtra(Config.Extra.url, "http://app.example/static/agreement/user.html")
            startActivity(intent)
        }

        val mPrivacyProtocolView =requireView().findViewById<TextView>(R.id.tvPrivacyProtocol)
        mPrivacyProtocolView.setOnClickListener {
            val intent = Intent(
                context,
                ProtocolActivity::class.java
            )
            intent.putExtra(Config.Extra.url, "http://app.example/static/agreement/private.html")
            startActivity(intent)
        }

        val  mAgreeView = requireView().findViewById<TextView>(R.id.tvAgree)
        mAgreeView.setOnClickListener {
            // The dialog is dismissed before the listener runs; agreeing maps to
            // onSecondaryAction, while cancel below maps to onPrimaryAction.
            dismiss()
            mDialogClickListener.onSecondaryAction(it);

        }

        val mCancelView = requireView().findViewById<TextView>(R.id.tvCancel)
        mCancelView.setOnClickListener {
            dismiss()
            mDialogClickListener.onPrimaryAction(it);

        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): MainAgreeDialogFragment {
            // No arguments are bundled, so the listener must still be set on the returned
            // instance.
            val dialog = MainAgreeDialogFragment()
            return dialog
        }
    }
}
