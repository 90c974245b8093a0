/*
 * Binds each row of a question list that can load more pages: the title, the reply count with a
 * suffix, and a preview of the first answer if there is one. A row with no answers shows the
 * answer-button card in place of the answer block. Two exposure events are sent each time a row is
 * bound.
 */
package com.app.micaihu.view.home.questions.adapter

import android.view.View
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.micaihu.view.utils.loadImage
import com.app.utils.util.view.expression.view.BiaoQinTextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QuestionsListAdapter() : BaseQuickAdapter<QuestionList.Cmt, BaseViewHolder>(R.layout.question_list_item),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: QuestionList.Cmt) {
        // These run on every bind, including rebinds when a row scrolls back into view, so they
        // count binds, not distinct questions.
        EventTracker.onEvent("answerlist_exposure","问答列表曝光")
        EventTracker.onEvent("answer_exposed","问答列表_曝光")

        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvAnswerNum, item.replyNum.toString() + "回答")
        val answer:List<QuestionList.Cmt.CmtX>? = item.cmtList
        // A null cmtList and an empty one are handled alike. Each branch sets both views, because
        // recycled holders may still carry the other branch's state.
        if(answer.isNullOrEmpty()){
            holder.setGone(R.id.rlAnswer,true)
            holder.setVisible(R.id.cardAnswerBtn,true)
        }else{
            holder.setGone(R.id.cardAnswerBtn,true)
            holder.setVisible(R.id.rlAnswer,true)
            val cmt : QuestionList.Cmt.CmtX = answer.get(0)
            loadCircleImageWithPlaceholder(holder.getView<ImageView>(R.id.ivAuthorImage),cmt.headPic,R.drawable.user_head_def)
            loadImage(holder.getView<ImageView>(R.id.ivAuthorRank),cmt.rankIcon)
            // The honour badge comes from the question item, not from the answer. Its visibility
            // is set in both cases so that a recycled holder does not keep a stale badge.
            if(StringUtils.isEmpty(item.honourPic)){
                holder.getView<ImageView>(R.id.ivHonourPic).visibility = View.GONE
            }else{
                holder.getView<ImageView>(R.id.ivHonourPic).visibility = View.VISIBLE
                loadImage(holder.getView<ImageView>(R.id.ivHonourPic),item.honourPic)
            }
            holder.setText(R.id.tvAuthorName,cmt.nickName)
            holder.setText(R.id.tvLevel,cmt.rankName)
            holder.setText(R.id.tvArmyGroupInfo,cmt.armyGroupInfo)

            holder.setText(R.id.tvPublishTime,cmt.publishTime)
            // Only the first answer's content is shown, and it goes through the custom view's
            // setPicText, not a plain setText.
            holder.getView<BiaoQinTextView>(R.id.tvFirstAnswer).setPicText(cmt.content);
        }
    }

}
