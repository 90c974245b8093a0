/*
 * Pairs a question-list view, whose callback takes a nullable QuestionList result plus an Int
 * loadType, with a presenter offering load, load-more and refresh.
 */
package com.app.micaihu.army.contract

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.QuestionList

/**
 * 入团答题题目列表。
 */
interface QuestionContract {

    interface QuestionView : BaseView {
        /**
         * @param loadType 加载类型
         */
        fun onQuestionsLoaded(result: BaseBean<QuestionList>?, loadType: Int) {}
    }

    interface QuestionPresenter {
        /** 获取题目列表 */
        fun loadQuestions()
        /** 加载更多 */
        fun loadMore()
        /** 刷新题目 */
        fun refresh()
    }
}
