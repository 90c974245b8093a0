/*
 * A bottom-sheet menu for an army member with share, invite, delete and cancel entries. The bundle
 * arguments decide whether the delete and invite rows, with their divider lines, are shown. Each
 * row click is passed to one listener, and only cancel closes the sheet.
 */
package com.app.micaihu.view.army.dialog

import android.os.Bundle
import android.view.View
import com.app.base.BaseBottomSheetDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import kotlinx.android.synthetic.main.army_member_menu_dialog.*

/**
 * 军团成员菜单
 */
class ArmyMemberMenuDialog  :BaseBottomSheetDialogFragment(){

    override fun getLayoutId(): Int {
        return R.layout.army_member_menu_dialog
    }


    // Both default to false, so a row stays hidden unless its argument turns it on.
    private var showDel = false
    private var showInvitation = false
    override fun initData() {
        // The flags are read here, so they take effect only if handleArguments set them before
        // this runs.
        if(showDel) {
            tvDel.visibility = View.VISIBLE
            viewDelLine.visibility = View.VISIBLE
        }else {
            tvDel.visibility = View.GONE
            viewDelLine.visibility = View.GONE
        }
        if(showInvitation) {
            tvInvitation.visibility = View.VISIBLE
            viewInvitation.visibility = View.VISIBLE
        }else {
            tvInvitation.visibility = View.GONE
            viewInvitation.visibility = View.GONE
        }
    }

    override fun handleArguments(bundle: Bundle) {
        bundle.apply {
            // A missing key returns false, which hides the delete row and its divider.
            showDel = getBoolean(Config.Extra.showDel,false)
            showInvitation = getBoolean(Config.Extra.showInvitation,false)
        }
    }

    private var listener: OnMenuClickListener? = null
    fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener) {
        listener = onMenuClickListener
    }


    override fun initListeners() {

        // The invite, share and delete rows only notify the listener and never dismiss the sheet;
        // with no listener set, a tap does nothing.
        tvInvitation.setOnClickListener {
            listener?.onInvite()
        }

        tvShare.setOnClickListener {
            listener?.onShare()
        }

        tvDel.setOnClickListener {
            listener?.onDelete()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    interface OnMenuClickListener {
        fun onShare()
        fun onInvite()
        fun onDelete()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
