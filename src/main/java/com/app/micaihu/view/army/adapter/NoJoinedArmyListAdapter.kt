/*
 * Binds the list of armies the user has not joined, with load-more support. Each row shows an
 * icon, a name, a description, the member count against its limit, the army number, the war zone,
 * the level and up to three tags. Each bind records an exposure event. Tags go into three fixed
 * text slots with a view after each of the first two, and the number of tags decides which slots
 * and views show.
 */
package com.app.micaihu.view.army.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.ArmyList
import com.app.micaihu.view.utils.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoJoinedArmyListAdapter() :
    BaseQuickAdapter<ArmyList.ArmyGroup, BaseViewHolder>(R.layout.army_join_no_list_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ArmyList.ArmyGroup) {

        // Recorded on every bind, so rows that are bound again record it again.
        EventTracker.onEvent(
            "teamlistapply_exposure",
            "军团_申请列表曝光"
        )

        holder.getView<ImageView>(R.id.ivIcon)
            .loadImage(item.icon)

        holder.setText(
            R.id.tvArmyName,
            item.title
        )

        holder.setText(
            R.id.tvContent,
            item.description
        )

        // Current members over the limit, e.g. 12 members with a limit of 50 shows "12/50".
        holder.setText(
            R.id.tvGroupNumberContent,
            item.member.toString() + "/" + item.memberLimit
        )

        // The army number follows a fixed label and a space.
        holder.setText(
            R.id.tvArmyNumber,
            "番号 " + item.gid
        )

        holder.setText(
            R.id.tvArmyServer,
            item.warZone
        )

        holder.setText(
            R.id.tvGradeTitle,
            item.level
        )


        // The member icon is placed at the left with no other compound drawables, and it is
        // reapplied on each bind.
        holder.getView<TextView>(R.id.tvGroupNumberContent)
            .setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.army_member_icon,
                0,
                0,
                0
            )

        val tag = item.tag

        // A null or empty tag list hides the whole tag row.
        if (tag.isNullOrEmpty()) {

            holder.setGone(
                R.id.llArmyTag,
                true
            )

        } else {

            holder.setVisible(
                R.id.llArmyTag,
                true
            )

            // Only sizes 1, 2 and 3 have a branch. For any other size, none of the slot views are
            // touched in this bind.
            when (tag.size) {
                1 -> {
                    holder.setVisible(
                        R.id.tvArmyTag1,
                        true
                    )
                    holder.setText(
                        R.id.tvArmyTag1,
                        tag.get(0)
                    )
                    // With one tag, the first slot alone shows, and the view after it and every
                    // later slot and view are hidden.
                    holder.setGone(
                        R.id.viewArmyTag1,
                        true
                    )
                    holder.setGone(
                        R.id.tvArmyTag2,
                        true
                    )
                    holder.setGone(
                        R.id.viewArmyTag2,
                        true
                    )
                    holder.setGone(
                        R.id.tvArmyTag3,
                        true
                    )
                }

                2 -> {
                    holder.setVisible(
                        R.id.tvArmyTag1,
                        true
                    )
                    holder.setText(
                        R.id.tvArmyTag1,
                        tag.get(0)
                    )
                    holder.setVisible(
                        R.id.viewArmyTag1,
                        true
                    )
                    holder.setVisible(
                        R.id.tvArmyTag2,
                        true
                    )
                    holder.setText(
                        R.id.tvArmyTag2,
                        tag.get(1)
                    )
                    // With two tags, both slots show with the first view between them, and the
                    // view after slot 2 and the third slot are hidden.
                    holder.setGone(
                        R.id.viewArmyTag2,
                        true
                    )
                    holder.setGone(
                        R.id.tvArmyTag3,
                        true
                    )
                }

                // With three tags, all three slots and both views between them show.
                3 -> {
                    holder.setVisible(
                        R.id.tvArmyTag1,
                        true
                    )
                    holder.setText(
                        R.id.tvArmyTag1,
                        tag.get(0)
                    )
                    holder.setVisible(
                        R.id.viewArmyTag1,
                        true
                    )
                    holder.setVisible(
                        R.id.tvArmyTag2,
                        true
                    )
                    holder.setText(
                        R.id.tvArmyTag2,
                        tag.get(1)
                    )
                    holder.setVisible(
                        R.id.viewArmyTag2,
                        true
                    )
                    holder.setVisible(
                        R.id.tvArmyTag3,
                        true
                    )
                    holder.setText(
                        R.id.tvArmyTag3,
                        tag.get(2)
                    )
                }
            }

        }

    }
}
