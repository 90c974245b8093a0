/*
 * Notice dialog that shows a sign-in day count, a contribution reward and a description. These
 * come from the arguments or from directly set fields.
 */
package com.app.micaihu.view.army.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config

class ArmyTaskDialog : BaseDialogFragment() {

    /**
     * The public fields have defaults of 0 and "" and can be set directly. handleArguments
     * overwrites all three.
     */
    var signDay: Int = 0
    var goldReward: Int = 0
    var description: String = ""

    override fun getLayoutId(): Int {
        return R.layout.army_task_dialog
    }

    /**
     * Reads the fields as they stand, so they must be filled before this runs. For example,
     * goldReward 5 shows "贡献值 + 5".
     */
    override fun initData() {
        requireView().findViewById<TextView>(R.id.tvSignDay).text = signDay.toString()
        requireView().findViewById<TextView>(R.id.tvGold).text = "贡献值 + $goldReward"
        requireView().findViewById<TextView>(R.id.tvDescription).text = description
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // A missing key keeps the fallback, so the day count shows "0" and the description stays
        // empty.
        signDay = bundle.getInt(Config.Extra.joinDays, 0)
        goldReward = bundle.getInt(Config.Extra.gold, 0)
        description = bundle.getString(Config.Extra.desc, "")
    }

    override fun initListeners() {
        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            this.dismiss()
        }
    }
}
