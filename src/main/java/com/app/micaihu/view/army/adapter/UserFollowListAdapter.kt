/*
 * Shows the users a person follows, using the same row layout and binding as the fans list: an
 * avatar, a nickname, and an invite label that hides when the army status is "1".
 */
package com.app.micaihu.view.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserFollowListAdapter() :
    BaseQuickAdapter<AttentionAndFansBean, BaseViewHolder>(R.layout.army_user_fans_list_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: AttentionAndFansBean) {

        holder.getView<ImageView>(R.id.ivUserIcon)
            .loadCircleImageWithPlaceholder(
                item.headPic,
                R.drawable.user_head_def
            )

        holder.setText(
            R.id.tvUserName,
            item.nickName
        )

        // Only the exact string "1" hides the invite. Any other value, null included, shows it.
        // Both branches set visibility because holders are recycled.
        if ("1" == item.isArmyStatus) {
            holder.setGone(
                R.id.tvInvite,
                true
            )

        } else {
            holder.setVisible(
                R.id.tvInvite,
                true
            )
        }

    }
}
