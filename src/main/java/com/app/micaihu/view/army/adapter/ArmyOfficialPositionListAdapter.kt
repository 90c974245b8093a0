/*
 * Shows a list of army grades, each with a level title and a grade name whose background marks
 * whether that grade has permission.
 */
package com.app.micaihu.view.army.adapter

import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyGrade
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArmyOfficialPositionListAdapter() :
    BaseQuickAdapter<ArmyGrade, BaseViewHolder>(R.layout.army_official_position_grade_list_item) {
    override fun convert(holder: BaseViewHolder, item: ArmyGrade) {

        // Only a permission of exactly 1 gets the highlighted background. Any other value, 0
        // included, gets the plain one.
        if (1 == item.permission) {
            holder.setBackgroundResource(
                R.id.tvGrade,
                R.drawable.army_member_grade_bg
            )
        } else {
            holder.setBackgroundResource(
                R.id.tvGrade,
                R.drawable.army_member_grade_no_bg
            )
        }

        holder.setText(R.id.tvGradeTitle, item.level)


        holder.setText(R.id.tvGrade, item.name)

    }


}
