/*
 * Pairs a presenter that uploads files and pages questions with a view whose two callbacks, both
 * with empty default bodies, receive each response or null.
 */
package com.app.micaihu.question.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.view.bean.QuestionList
import java.io.File

interface QuestionContract {

    interface View2 : BaseView {

        fun showQuestionList(video: BaseBean<QuestionList>?,
                             loadType: Int) {
        }

        fun showUploadResult(result: BaseBean<UploadFileResult>?){

        }
    }

    interface Presenter {
        fun uploadFile(file:File)
        fun loadQuestions()
        fun refresh()
        fun loadMore()
    }
}
