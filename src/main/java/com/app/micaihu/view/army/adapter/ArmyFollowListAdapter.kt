/*
 * Binds a followed-topic feed row: author avatar, rank and honour badges, title, content, praise
 * state, an image area and the army title. It reports an exposure event on every bind. Every
 * optional view is explicitly shown or hidden in both branches, because recycled holders keep the
 * visibility from their previous item. It also supports paged loading through LoadMoreModule.
 */
package com.app.micaihu.view.army.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.utils.AppDataManager
import com.app.micaihu.utils.EventTracker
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

class ArmyFollowListAdapter :
    BaseQuickAdapter<QuestionList.Cmt, BaseViewHolder>(R.layout.army_attention_list_item),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: QuestionList.Cmt) {
        // Runs on each bind, so a row scrolled back into view is counted again.
        EventTracker.onEvent("topiclist_exposed", "关注")

        helper.getView<ImageView>(R.id.ivAvatar)
            .loadCircleImageWithPlaceholder(item.headPic, R.drawable.user_head_def)

        helper.setText(R.id.tvNickname, item.nickName)
        helper.getView<ImageView>(R.id.ivRankIcon).loadImageWithPlaceholder(
            item.rankIcon,
            R.drawable.task_grayrank_default
        )

        // The honour badge is hidden when the picture string is empty.
        if (StringUtils.isEmpty(item.honourPic)) {
            helper.getView<ImageView>(R.id.ivHonourPic).visibility = View.GONE
        } else {
            helper.getView<ImageView>(R.id.ivHonourPic).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.ivHonourPic).loadImage(item.honourPic)
        }

        helper.setText(R.id.tvRankName, item.rankName)
        helper.setText(R.id.tvArmyGroupInfo, item.armyGroupInfo)
        helper.setText(R.id.tvPublishTime, item.publishTime)

        if (!TextUtils.isEmpty(item.title)) {
            helper.setVisible(R.id.tvTitle, true)
            helper.setText(R.id.tvTitle, item.title)
        } else {
            helper.setGone(R.id.tvTitle, true)
        }

        if (!TextUtils.isEmpty(item.content)) {
            helper.setVisible(R.id.tvContent, true)
            // The content is set through BiaoQinTextView.setPicText rather than setText.
            helper.getView<BiaoQinTextView>(R.id.tvContent).setPicText(item.content)
        } else {
            helper.setGone(R.id.tvContent, true)
        }

        // A row counts as praised only if the praise is recorded locally for this id and praiseNum
        // parses to above zero. An unparsable count becomes 0, which leaves the button enabled.
        if (
            AppDataManager.getInstance().isPraised(
                item.id, true
            ) && NumberUtils.parseInt(item.praiseNum, 0) > 0
        ) {
            //说明点赞过
            helper.getView<TextView>(R.id.tvGood).isEnabled = false
            // The tag holds true for a praised row and the item itself otherwise, so code reading
            // the tag can tell the two cases apart.
            helper.getView<FrameLayout>(R.id.flLand).tag = true
        } else {
            helper.getView<TextView>(R.id.tvGood).isEnabled = true
            helper.getView<FrameLayout>(R.id.flLand).tag = item
        }

        val ivThumb = helper.getView<ImageView>(R.id.ivBigThumb)
        val imgList = item.imgList
        // A null or empty list hides the whole image area.
        if (imgList == null || imgList.isEmpty()) {
            helper.setGone(R.id.flRootImageContainer, true)
        } else {
            helper.setVisible(R.id.flRootImageContainer, true)
            // One image uses the large thumbnail and hides the three-image row.
            if (imgList.size == 1) {
                helper.setGone(R.id.llImageContainer3, true)
                ivThumb.visibility = View.VISIBLE
                ivThumb.loadImageWithPlaceholder(
                    imgList[0],
                    R.drawable.item_big_image_holder_listpage_loading
                )
            } else {
                // Two or more images use the small row and show at most the first three. For
                // example, with five images only indexes 0 to 2 appear.
                helper.setVisible(R.id.llImageContainer3, true)
                ivThumb.visibility = View.GONE
                if (imgList.isNotEmpty()) {
                    helper.getView<ImageView>(R.id.ivThumb0).loadRadiusImage(imgList[0], 3)
                }

                if (imgList.size > 1) {
                    helper.getView<ImageView>(R.id.ivThumb1).loadRadiusImage(imgList[1], 3)
                }

                if (imgList.size > 2) {
                    helper.getView<ImageView>(R.id.ivThumb2).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.ivThumb2).loadRadiusImage(imgList[2], 3)
                } else {
                    // INVISIBLE rather than GONE keeps the third slot's space, so two images keep
                    // their position in the row.
                    helper.getView<ImageView>(R.id.ivThumb2).visibility = View.INVISIBLE
                }
            }
        }

        helper.setText(R.id.tvCommentNum, item.replyNum)
        helper.setText(R.id.tvGood, item.praiseNum)
        if (item.armyTitle.isNullOrEmpty()) {
            helper.setGone(R.id.cardViewArmyTitle, true)
        } else {
            helper.setVisible(R.id.cardViewArmyTitle, true)
        }
        // The text is set even when the card is hidden, so a recycled holder never keeps an old
        // title.
        helper.setText(R.id.tvArmyTitle, item.armyTitle)
    }
}
