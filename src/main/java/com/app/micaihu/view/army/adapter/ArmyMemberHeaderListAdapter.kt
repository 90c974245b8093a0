/*
 * Binds admin rows with avatar, nickname and an optional grade, and supports paged loading.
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

class ArmyMemberHeaderListAdapter :
    BaseQuickAdapter<ArmyMember.Admin, BaseViewHolder>(R.layout.army_member_list_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ArmyMember.Admin) {
        // The item is stored on the AttentionView so its handler can find the member the row
        // shows.
        holder.getView<AttentionView>(R.id.tvAttention).tag = item
        holder.getView<ImageView>(R.id.ivAvatar)
            .loadCircleImageWithPlaceholder(item.avatar, R.drawable.user_head_def)
        holder.setText(R.id.tvNickname, item.nickname)

        // An empty grade hides the label, and the else branch makes it visible again for recycled
        // holders.
        if (item.grade.isEmpty()) {
            holder.setGone(R.id.tvGrade, true)
        } else {
            holder.setVisible(R.id.tvGrade, true)
            holder.setText(R.id.tvGrade, item.grade)
        }
    }
}
