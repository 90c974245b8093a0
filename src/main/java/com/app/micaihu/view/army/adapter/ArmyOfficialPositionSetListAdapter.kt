/*
 * Binds member rows for the official-position setting screen, with an avatar, a nickname, an
 * optional grade and a selection image. Unlike the member list, whether the selection image shows
 * is decided by one adapter-wide showSelect flag, set at construction or through setShowSelect.
 * Each member's own select flag still picks the on or off image. selectedCount and getSelectedUids
 * both scan the whole data list for members whose select is set.
 */
package com.app.micaihu.view.army.adapter

import android.view.View
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArmyOfficialPositionSetListAdapter(
    private var showSelect: Boolean
) : BaseQuickAdapter<ArmyMember.Member, BaseViewHolder>(R.layout.army_official_position_set_list_item) {
    override fun convert(holder: BaseViewHolder, item: ArmyMember.Member) {
        holder.getView<ImageView>(R.id.ivUserIcon)
            .loadCircleImageWithPlaceholder(
                item.avatar,
                R.drawable.user_head_def
            )

        holder.setText(
            R.id.tvUserName,
            item.nickname
        )

        if (item.grade.isEmpty()) {

            holder.setGone(
                R.id.tvGrade,
                true
            )

        } else {

            holder.setVisible(
                R.id.tvGrade,
                true
            )

            holder.setText(
                R.id.tvGrade,
                item.grade
            )

        }

        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)

        // While selection is shown, a member whose position equals "1" gets INVISIBLE, so the
        // image keeps its space but is not seen. With selection off, the image is removed from the
        // layout with GONE.
        if (showSelect) {
            if (item.position == "1") {
                ivSelect.visibility = View.INVISIBLE
            } else {
                ivSelect.visibility = View.VISIBLE
            }
        } else {
            ivSelect.visibility = View.GONE
        }

        // The on/off image is set even while the view is hidden, so it is already correct when
        // showSelect is turned on.
        if (item.select) {

            holder.setImageResource(
                R.id.ivSelect,
                R.mipmap.army_member_select_on
            )

        } else {

            holder.setImageResource(
                R.id.ivSelect,
                R.mipmap.army_member_select_off
            )

        }


    }

    /**
     * Recounted on every read by checking each member's select flag. An empty list gives 0.
     */
    val selectedCount: Int get() {

        var result = 0

        this.data
            .forEach { member ->

                if (member.select) {

                   result++

                }

            }

        return result

    }

    /**
     * Joins selected uids with commas in list order, e.g. 3, 7 and 12 selected give "3,7,12". The
     * result is empty when none are selected.
     */
    fun getSelectedUids(): String {

        var result = ""

        this.data
            .forEach { member ->

                if (member.select) {

                    if (result.isEmpty()) {

                        result = result + member.uid

                    } else {

                        result = result + "," + member.uid

                    }

                }

            }

        return result

    }

    fun getShowSelect():Boolean{
        return showSelect
    }

    /**
     * Only stores the flag. Rows already bound keep their old visibility until they are bound
     * again.
     */
    fun setShowSelect(showSelect: Boolean) {
        this.showSelect = showSelect
    }

}
