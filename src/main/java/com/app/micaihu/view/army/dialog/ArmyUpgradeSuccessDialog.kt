/*
 * Confirmation dialog that shows a level string and a success message from the arguments. Tapping
 * OK only dismisses it.
 */
package com.app.micaihu.view.army.dialog

import android.os.Bundle
import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config

class ArmyUpgradeSuccessDialog : BaseDialogFragment() {

    /**
     * Both fields are shown verbatim by initData and default to "" when no value is supplied.
     */
    var level: String = ""
    var successDesc: String = ""

    override fun getLayoutId(): Int {
        return R.layout.army_upgrade_success_dialog
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tvLevel).text = level
        requireView().findViewById<TextView>(R.id.tvSuccessDesc).text = successDesc
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleArguments(bundle: Bundle) {
        bundle.run {
            // Both reads share the same fallback, so a missing key leaves its TextView blank
            // rather than null.
            level = this.getString(Config.Extra.level, "")
            successDesc = this.getString(Config.Extra.desc, "")
        }
    }

    override fun initListeners() {
        // Dismissing is the only action. The dialog reports nothing back to its caller.
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener {
            this.dismiss()
        }
    }
}
