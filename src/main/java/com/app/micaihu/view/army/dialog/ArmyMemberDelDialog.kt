/*
 * A confirm dialog for removing an army member. A tvApply toggle flips a checkbox icon and a local
 * flag, and OK calls the registered listener. Cancel only dismisses the dialog.
 */
package com.app.micaihu.view.army.dialog

import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import kotlinx.android.synthetic.main.army_member_del_dialog.*

/**
 * 军团成员删
 */
class ArmyMemberDelDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.army_member_del_dialog
    }

    override fun initData() {
    }

    private var listener: OnDelMemberClickListener? = null
    fun setOnDelMemberClickListener(onDelMemberClickListener: OnDelMemberClickListener) {
        listener = onDelMemberClickListener
    }

    // Starts false, and only tvApply clicks change it. It is not passed to the listener.
    private var checked = false
    override fun initListeners() {

        tvCancel.setOnClickListener {
            dismiss()
        }
        tvApply.setOnClickListener {
            if (checked){
                tvApply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.army_member_select_off, 0, 0, 0)
            }else{
                tvApply.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.army_member_select_on, 0, 0, 0)
            }
            // Flipped after the icon swap, so the branch above reads the value from before this
            // click.
            checked =!checked
        }

        tvOk.setOnClickListener {
            // Does not dismiss; closing the dialog after confirming is left to the listener.
            listener?.onDelMemberConfirm()
        }
    }




    interface OnDelMemberClickListener {
        fun onDelMemberConfirm()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
