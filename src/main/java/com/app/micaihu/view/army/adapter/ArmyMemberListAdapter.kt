/*
 * Binds army member rows in a list with load-more support, showing an avatar, a nickname, an
 * optional grade label and an optional selection image. Selection state lives on each
 * ArmyMember.Member in its showSelect and select flags. The hosting screen changes those flags,
 * and this adapter reads them on every bind and when it collects the selected uids.
 * setAllShowSelect flips the selection image for every row and redraws the list, and
 * getSelectedUids joins the uids of the selected members.
 */
package com.app.micaihu.view.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.custom.view.AttentionView
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArmyMemberListAdapter() :
    BaseQuickAdapter<ArmyMember.Member, BaseViewHolder>(R.layout.army_member_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ArmyMember.Member) {

        // The bound member is stored as the attention view's tag, so whoever handles that view can
        // read the member back. The tag is rewritten on each bind because holders are recycled.
        holder.getView<AttentionView>(R.id.tvAttention).tag = item

        holder.getView<ImageView>(R.id.ivUserIcon)
            .loadCircleImageWithPlaceholder(
                item.avatar,
                R.drawable.user_head_def
            )

        holder.setText(
            R.id.tvUserName,
            item.nickname
        )

        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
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

        if (item.showSelect) {

            holder.setVisible(
                R.id.ivSelect,
                true
            )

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

        } else {

            holder.setGone(
                R.id.ivSelect,
                true
            )

        }

    }

    /**
     * Walks the data in list order and joins selected uids with commas, e.g. uids 5 and 9 selected
     * give "5,9". The empty-result check stops a leading comma. With nothing selected the result
     * is an empty string.
     */
    fun getSelectedUids(): String {

        var result = ""

        this@ArmyMemberListAdapter.data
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

    fun setAllShowSelect(showSelect: Boolean) {

        this@ArmyMemberListAdapter.data
            .forEach { member ->

                member.showSelect = showSelect

            }

        // A full refresh is used because every row's selection image changes at once.
        notifyDataSetChanged()

    }

}
