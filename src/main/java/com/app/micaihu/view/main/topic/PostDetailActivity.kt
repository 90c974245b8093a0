package com.app.micaihu.view.main.topic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.topic.PostDetailEntity
import com.app.micaihu.http.HttpCallback
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.HttpUtils
import com.google.gson.reflect.TypeToken
import h.a.a.u

/**
 * 帖子详情：帖子内容和评论（热门、最新）
 */
class PostDetailActivity : BaseActivity() {

    private var postId: String = ""
    private var from: String = ""

    override fun getLayoutId(): Int = R.layout.activity_post_detail

    override fun handleExtras(bundle: Bundle) {
        postId = bundle.getString("parameter1", "")
        from = bundle.getString(Config.Extra.FROM, "")
    }

    override fun initViews() {
        getCommonTitle().setTitle(getString(R.string.post_detail_title))
    }

    override fun initData() {
        val params = HashMap<String, String>()
        params["commentId"] = postId
        if (UserManager.getInstance().isLogin()) {
            params["uid"] = UserManager.getInstance().userInfo.uid
        }
        HttpUtils.get("http://api.forum.example/topic/cmtDetail",
            object : TypeToken<DataBean<PostDetailEntity>>() {}.type, getRequestTag(), params,
            object : HttpCallback<DataBean<PostDetailEntity>>() {
                override fun onSuccess(data: DataBean<PostDetailEntity>) {
                    val post = data.data
                    if (data.noError() && post != null) {
                        showPost(post)
                    } else {
                        showMessage(data.msg)
                    }
                }

                override fun onError(error: u) {
                    showMessage(getString(R.string.neterror))
                }
            })
    }

    private fun showMessage(msg: String?) {
        findViewById<TextView>(R.id.tv_content).text = msg
    }

    private fun showPost(post: PostDetailEntity) {
        findViewById<TextView>(R.id.tv_name).text = post.nickName
        val title = findViewById<TextView>(R.id.tv_title)
        title.visibility = if (TextUtils.isEmpty(post.title)) View.GONE else View.VISIBLE
        title.text = post.title
        findViewById<TextView>(R.id.tv_content).text = post.content
        val list = findViewById<LinearLayout>(R.id.ll_comments)
        list.removeAllViews()
        val comments = post.allCommentList ?: post.normalList
        if (comments.isNullOrEmpty()) {
            list.addView(TextView(this).apply { setText(R.string.post_detail_no_comment) })
            return
        }
        for (comment in comments) {
            list.addView(TextView(this).apply {
                setPadding(0, 12, 0, 12)
                text = comment.commentTitle ?: "${comment.nickName}：${comment.content}"
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtils.cancel(getRequestTag())
    }
}
