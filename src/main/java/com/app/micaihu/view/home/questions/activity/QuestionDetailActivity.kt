/*
 * Shows one question and its answers. handleExtras reads the question id, and initViews sets up
 * the answer list. initData requests the comment list for that id through the presenter's
 * subscribe, then fills the header texts and the adapter from the matching entry, with a toast on
 * failure.
 */
package com.app.micaihu.view.home.questions.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseMvpActivity
import com.app.base.mvp.BasePresenter
import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.QuestionList
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import h.d.net.ResultCallback

/**
 * 问题详情: 问题的标题、内容和全部回答. extra "parameter1" 为问题 id
 */
class QuestionDetailActivity : BaseMvpActivity<BaseView, BasePresenter<BaseView>>() {

    /**
     * Stays empty when the extra is missing, and the request is still sent with that empty id.
     */
    private var questionId = ""

    private val answerAdapter = object :
        BaseQuickAdapter<QuestionList.Cmt.CmtX, BaseViewHolder>(R.layout.question_answer_item) {
        override fun convert(holder: BaseViewHolder, item: QuestionList.Cmt.CmtX) {
            holder.setText(R.id.tvAuthorName, item.nickName)
                .setText(R.id.tvAnswer, item.content)
                .setText(R.id.tvPublishTime, item.publishTime)
        }
    }

    override fun getLayoutId(): Int = R.layout.question_detail_activity

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun handleExtras(bundle: Bundle) {
        questionId = bundle.getString("parameter1", "")
    }

    override fun initViews() {
        title = getString(R.string.question_detail)
        val rvAnswers = findViewById<RecyclerView>(R.id.rvAnswers)
        rvAnswers.layoutManager = LinearLayoutManager(this)
        rvAnswers.adapter = answerAdapter
    }

    /** 问题与回答同走 /topic/cmtList, 以 id 取这一条问题 */
    override fun initData() {
        val params = ParamsSigner.newArrayMap()
        params["id"] = questionId
        params["type"] = "3"
        presenter?.subscribe(ServiceLocator.getService().getCommentList(params),
            object : ResultCallback<BaseBean<QuestionList>>() {
                override fun onSuccess(t: BaseBean<QuestionList>?) {
                    // The response is a list, so the question is the first entry whose id equals
                    // questionId; every other entry is ignored.
                    val question = t?.data?.cmtList?.firstOrNull { it.id == questionId }
                    if (question == null) {
                        // With no match, this shows the server message, or the generic network
                        // error when there is no response or message.
                        ToastUtils.showShort(t?.msg ?: getString(R.string.net_error))
                        return
                    }
                    findViewById<TextView>(R.id.tvTitle).text = question.title
                    findViewById<TextView>(R.id.tvContent).text = question.content
                    // replyNum is joined to the label as text, so "5" shows as 5回答.
                    findViewById<TextView>(R.id.tvAnswerNum).text = question.replyNum + "回答"
                    // The answers shown are the matched question's nested cmtList.
                    answerAdapter.setList(question.cmtList)
                }

                override fun onFailed(e: Throwable?) {
                    ToastUtils.showShort(R.string.net_error)
                }
            })
    }
}
