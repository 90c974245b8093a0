/*
 * A dialog confirming that an army creation request was sent. Its only button finishes the army
 * creation activity and then closes the dialog.
 */
package com.app.micaihu.view.army.dialog

import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.view.army.activity.ArmyCreateActivity
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.army_create_success_dialog.*

/**
 * 军团创建申请
 */
class ArmyCreateSuccessDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.army_create_success_dialog
    }

    // The dialog shows a fixed layout and loads no data.
    override fun initData() {

    }

    override fun initListeners() {

        // Passes ArmyCreateActivity to ActivityUtils.finishActivity and then closes this dialog.
        tvOk.setOnClickListener {
            ActivityUtils.finishActivity(ArmyCreateActivity::class.java)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
