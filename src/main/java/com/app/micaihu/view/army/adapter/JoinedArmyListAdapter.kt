/*
 * Binds post rows in the joined-army feed with load-more support. Each row shows the author's
 * avatar, name, rank icon and rank name, plus an optional honour image, army group info, publish
 * time, optional title and content, up to three image thumbnails, and reply and praise counts. Row
 * state for click handling is passed through view tags. The attention view carries the post, and
 * the like container carries either the post or true, depending on whether the post is already
 * praised.
 */
package com.app.micaihu.view.army.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.custom.view.AttentionView
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.AppDataManager
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.micaihu.view.utils.loadImage
import com.app.micaihu.view.utils.loadImageWithPlaceholder
import com.app.micaihu.view.utils.loadRadiusImage
import com.app.utils.common.NumberUtils
import com.app.utils.util.view.expression.view.BiaoQinTextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class JoinedArmyListAdapter() :
    BaseQuickAdapter<QuestionList.Cmt, BaseViewHolder>(R.layout.army_join_yes_list_item),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QuestionList.Cmt) {

        // Both exposure events are recorded on every convert call, so a recycled holder that is
        // bound again records them again.
        EventTracker.onEvent(
            "teamlist_exposure",
            "军团_帖子列表曝光"
        )

        EventTracker.onEvent(
            "topiclist_exposed",
            "军团"
        )

        val attentionView =
            holder.getView<AttentionView>(R.id.attentionView)

        // The post and the section name are attached each bind, since the same view is reused for
        // other posts.
        attentionView.tag = item

        attentionView.setEventValue("军团")

        val ivIcon = holder.getView<ImageView>(R.id.ivUserIcon)

        ivIcon.loadCircleImageWithPlaceholder(
            item.headPic,
            R.drawable.user_head_def
        )

        holder.setText(
            R.id.tvUserName,
            item.nickName
        )

        val ivScMemberIcon = holder.getView<ImageView>(R.id.ivScMemberIcon)

        ivScMemberIcon.loadImageWithPlaceholder(
            item.rankIcon,
            R.drawable.task_grayrank_default
        )

        // An empty honour image url hides the image. Otherwise the image is shown and loaded; both
        // branches set visibility for recycled holders.
        if (StringUtils.isEmpty(item.honourPic)) {
            holder.getView<ImageView>(R.id.ivHonourPic).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.ivHonourPic).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.ivHonourPic)
                .loadImage(item.honourPic)
        }

        holder.setText(
            R.id.tvGrade,
            item.rankName
        )

        holder.setText(
            R.id.tvArmyGroupInfo,
            item.armyGroupInfo
        )

        holder.setText(
            R.id.tvPublishTime,
            item.publishTime
        )

        // The title and content each hide with GONE when empty, so an empty field takes no space
        // in the row.
        if (!TextUtils.isEmpty(item.title)) {

            holder.setVisible(
                R.id.tvTitle,
                true
            )

            holder.setText(
                R.id.tvTitle,
                item.title
            )

        } else {

            holder.setGone(
                R.id.tvTitle,
                true
            )

        }

        if (!TextUtils.isEmpty(item.content)) {

            holder.setVisible(
                R.id.tvContent,
                true
            )

            // The content goes through setPicText on this custom text view rather than plain
            // setText.
            holder.getView<BiaoQinTextView>(R.id.tvContent).setPicText(item.content)

        } else {

            holder.setGone(
                R.id.tvContent,
                true
            )

        }

        // A post counts as already praised only when local data marks it praised and its praise
        // count parses above zero. An unparsable count falls back to 0 and so counts as not
        // praised. A praised row disables the like text and tags the container with true; any
        // other row tags it with the post itself.
        if (AppDataManager.getInstance().isPraised(item.id, true) && NumberUtils.parseInt(item.praiseNum, 0) > 0) {

            holder.getView<TextView>(R.id.tvGood).setEnabled(false)

            holder.getView<FrameLayout>(R.id.flLand).setTag(true)

        } else {

            holder.getView<TextView>(R.id.tvGood).setEnabled(true)

            holder.getView<FrameLayout>(R.id.flLand).setTag(item)

        }

        val ivBigThumb = holder.getView<ImageView>(R.id.ivBigThumb)

        val itemData = item.imgList

        // Zero images hides the whole image area. Exactly one shows the large thumbnail and hides
        // the three-slot row. Two or more hide the large thumbnail and fill the row.
        if (itemData.isNullOrEmpty()) {

            holder.setGone(
                R.id.flRootImageContainer,
                true
            )

        } else {

            holder.setVisible(
                R.id.flRootImageContainer,
                true
            )

            if (itemData.size == 1) {

                holder.setGone(
                    R.id.llImageContainer3,
                    true
                )

                ivBigThumb.visibility = View.VISIBLE

                ivBigThumb.loadImageWithPlaceholder(
                    itemData.get(0),
                    R.drawable.item_big_image_holder_listpage_loading
                )

            } else {

                holder.setVisible(
                    R.id.llImageContainer3,
                    true
                )

                ivBigThumb.visibility = View.GONE

                if (itemData.isNotEmpty()) {
                    holder.getView<ImageView>(R.id.ivThumb0)
                        .loadRadiusImage(
                            itemData.get(0),
                            3
                        )
                }

                if (itemData.size > 1) {
                    holder.getView<ImageView>(R.id.ivThumb1)
                        .loadRadiusImage(
                            itemData.get(1),
                            3
                        )
                }

                // A third image fills the last slot. With exactly two, that slot is INVISIBLE, so
                // it keeps its space in the row. Any images past the third are not shown, e.g.
                // five images show the first three.
                if (itemData.size > 2) {
                    holder.getView<ImageView>(R.id.ivThumb2).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.ivThumb2)
                        .loadRadiusImage(
                            itemData.get(2),
                            3
                        )
                } else {
                    holder.getView<ImageView>(R.id.ivThumb2).visibility = View.INVISIBLE
                }

            }

        }

        // Reply and praise counts are shown as the raw strings from the post.
        holder.setText(
            R.id.tvCommentNum,
            item.replyNum
        )
        holder.setText(
            R.id.tvGood,
            item.praiseNum
        )

    }
}
