/*
 * Pages a question list from the service and uploads a file, passing each result to the attached
 * view. Refresh, loadMore and loadQuestions share a page counter and a mode flag. Refresh and
 * loadMore set these before calling loadQuestions, and the success callback advances the page. The
 * flag picks the load type code the view receives, and a timestamp from each response goes back
 * with the next request.
 */
package com.app.micaihu.question.presenter

import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.manager.UserManager
import com.app.micaihu.question.contract.QuestionContract
import com.app.micaihu.utils.MultipartUtils
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.QuestionList
import com.app.utils.userdata.UserDataStore
import h.d.net.ResultCallback
import java.io.File

open class QuestionPresenter : BasePresenter<QuestionContract.View2>(), QuestionContract.Presenter {
    private var mark = 0
    /**
     * True in refresh mode and false once loadMore runs. Only refresh sets it back to true.
     */
    private var hasMore = true
    /**
     * Next page to request; it starts at 1 and grows only after a successful load.
     */
    private var page = 1
    /**
     * Lets the loading indicator show only on this presenter's first load.
     */
    private var firstLoad = true
    /**
     * Holds the value from the last response's data and is sent back as lastGetTime. Refresh does
     * not clear it.
     */
    private var lastGetTime = ""
    override fun loadMore() {
        hasMore = false
        loadQuestions()
    }

    /**
     * The upload result goes to showUploadResult, or null on failure, and a failure also passes
     * the error to onError.
     */
    override fun uploadFile(file: File) {
        val param = HashMap<String,String>()
        param["type"] = "2"
        param["uid"] = UserDataStore.getInstance().uid
        param["filename"] = "filename"
        param["timestamp"] = System.currentTimeMillis().toString()
        val body = MultipartUtils.createBody(param,file)

        subscribe(ServiceLocator.getService().uploadFile(body),
                object : ResultCallback<BaseBean<UploadFileResult>?>() {
                    override fun onSuccess(result: BaseBean<UploadFileResult>?) {
                        view?.hideLoading()
                        view?.showUploadResult(result)
                    }
                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        view?.showUploadResult(null)
                        view?.onError(e)
                    }
                })
    }


    override fun loadQuestions() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val map = ParamsSigner.newArrayMap()
        map["page"] = page
        map["type"] = 3
        map["mark"] = mark
        map["lastGetTime"] = lastGetTime
        if (UserManager.getInstance().isLogin()) {
            map["uid"] = UserManager.getInstance().getUserInfo().uid
        }
        subscribe(ServiceLocator.getService().getCommentList(map),
                object : ResultCallback<BaseBean<QuestionList>?>() {

                    override fun onSuccess(result: BaseBean<QuestionList>?) {
                        result?.data?.let { lastGetTime = it.lastGetTime }
                        view?.hideLoading()
                        // Example: refresh sets page 1 and success moves it to 2, so the next
                        // loadMore requests page 2. A failed call leaves the page unchanged, so a
                        // retry asks for the same page.
                        page++
                        // load type: 1 after refresh, 3 after loading more
                        val dataType = if (hasMore) {
                            1
                        } else {
                            3
                        }
                        view?.showQuestionList(result, dataType)
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        // load type: 2 after refresh, 4 after loading more
                        val dataType = if (hasMore) {
                            2
                        } else {
                            4
                        }
                        view?.showQuestionList(null, dataType)
                        view?.onError(e)
                    }
                })
    }

    override fun refresh() {
        page = 1
        hasMore = true
        loadQuestions()
    }
}
