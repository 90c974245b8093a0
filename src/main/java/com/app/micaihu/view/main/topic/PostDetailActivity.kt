/*
 * Post detail screen. handleExtras reads the post id, initViews wires the praise and send buttons,
 * and initData loads topic/cmtDetail and renders it through showPost, which also stores the entity
 * in post. sendComment posts to topic/leaveWords and reloads the detail on success. finish reports
 * the current praise and reply counts on EventBus, and onDestroy cancels requests by the shared
 * request tag. The post field is the shared state: sending a comment and the closing report both
 * do nothing until a load has succeeded.
 */
package com.app.micaihu.view.main.topic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.topic.PostDetailEntity
import com.app.micaihu.bean.topic.PostItemBean
import com.app.micaihu.http.HttpCallback
import com.app.micaihu.http.params.RequestParams
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.AppDataManager
import com.app.micaihu.utils.HttpUtils
import com.app.micaihu.view.main.topic.adapter.NineImageAdapter
import com.app.utils.toast.ToastUtils2
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import com.android.volley.VolleyError

/**
 * 帖子详情：帖子内容、图片和评论（热门、最新），点赞、发评论；关闭时把赞数、评论数报给列表（EventBus type 3）
 */
class PostDetailActivity : BaseActivity() {

    private var postId: String = ""
    private var from: String = ""
    /**
     * Stays null until cmtDetail succeeds; each successful reload replaces it.
     */
    private var post: PostDetailEntity? = null

    override fun getLayoutId(): Int = R.layout.activity_post_detail

    override fun handleExtras(bundle: Bundle) {
        // A missing id becomes an empty string, which is still sent as commentId.
        postId = bundle.getString("parameter1", "")
        from = bundle.getString(Config.Extra.FROM, "")
    }

    override fun initViews() {
        getCommonTitle().setTitle(getString(R.string.post_detail_title))
        findViewById<View>(R.id.fl_praise).setOnClickListener { v ->
            AppDataManager.getInstance().praise(v as FrameLayout) {
                // After a praise, the count now shown in tv_praise is copied into the loaded post,
                // so the report sent in finish carries it; this does nothing before a load.
                post?.setPraiseNum(findViewById<TextView>(R.id.tv_praise).text.toString())
            }
        }
        findViewById<View>(R.id.tv_send).setOnClickListener { sendComment() }
    }

    /** 评论即回复这条帖子：topic/leaveWords 带上帖子 id */
    private fun sendComment() {
        val input = findViewById<EditText>(R.id.et_comment)
        val text = input.text.toString().trim()
        // Blank input or whitespace only is ignored after trim, and so is any send before the
        // detail has loaded.
        if (TextUtils.isEmpty(text) || post == null) {
            return
        }
        if (!UserManager.getInstance().isLogin()) {
            // A logged-out user is sent to login; the typed text is left in the box.
            UserManager.getInstance().toLogin(this)
            return
        }
        val params = RequestParams()
        params.put("uid", UserManager.getInstance().userInfo.uid)
        params.put("commentId", postId)
        // If the author's uid is null, toUid is sent as "0".
        params.put("toUid", post!!.uid ?: "0")
        params.put("content", text)
        HttpUtils.addCommonParams(params)
        HttpUtils.post("http://api.forum.example/topic/leaveWords",
            object : TypeToken<DataBean<PostItemBean>>() {}.type, getRequestTag(), params,
            object : HttpCallback<DataBean<PostItemBean>>() {
                override fun onSuccess(data: DataBean<PostItemBean>) {
                    if (data.noError()) {
                        input.setText("")
                        // The whole detail is reloaded after a successful send, so the new comment
                        // and the updated counts come from the server.
                        initData()
                    } else {
                        // A server-side failure keeps the typed text and toasts the server's
                        // message.
                        ToastUtils2.show(data.msg)
                    }
                }

                override fun onError(error: VolleyError) {
                    ToastUtils2.show(getString(R.string.neterror))
                }
            })
    }

    override fun initData() {
        val params = HashMap<String, String>()
        params["commentId"] = postId
        // uid is added only when logged in; otherwise the detail is requested without it.
        if (UserManager.getInstance().isLogin()) {
            params["uid"] = UserManager.getInstance().userInfo.uid
        }
        HttpUtils.get("http://api.forum.example/topic/cmtDetail",
            object : TypeToken<DataBean<PostDetailEntity>>() {}.type, getRequestTag(), params,
            object : HttpCallback<DataBean<PostDetailEntity>>() {
                override fun onSuccess(data: DataBean<PostDetailEntity>) {
                    val post = data.data
                    // A response with no error but null data is treated like an error and shows
                    // its message.
                    if (data.noError() && post != null) {
                        showPost(post)
                    } else {
                        showMessage(data.msg)
                    }
                }

                override fun onError(error: VolleyError) {
                    showMessage(getString(R.string.neterror))
                }
            })
    }

    private fun showMessage(msg: String?) {
        // Messages are written into the content text view, replacing any post text already shown
        // there.
        findViewById<TextView>(R.id.tv_content).text = msg
    }

    private fun showPost(post: PostDetailEntity) {
        this.post = post
        val praise = findViewById<FrameLayout>(R.id.fl_praise)
        // The tag is true when this post is already recorded as praised locally, otherwise the
        // entity itself; the praise click handler receives this view.
        praise.tag = if (AppDataManager.getInstance().isPraised(postId, false)) true else post
        // Missing counts show as "0".
        findViewById<TextView>(R.id.tv_praise).text = post.praiseNum ?: "0"
        findViewById<TextView>(R.id.tv_reply).text = post.replyNum ?: "0"
        val images = post.imgList ?: emptyList()
        val grid = findViewById<GridView>(R.id.gv_images)
        grid.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        // The adapter is set even for an empty image list, so a reload without images clears the
        // old grid.
        grid.adapter = NineImageAdapter(images, this)
        findViewById<TextView>(R.id.tv_name).text = post.nickName
        val title = findViewById<TextView>(R.id.tv_title)
        title.visibility = if (TextUtils.isEmpty(post.title)) View.GONE else View.VISIBLE
        title.text = post.title
        findViewById<TextView>(R.id.tv_content).text = post.content
        val list = findViewById<LinearLayout>(R.id.ll_comments)
        // Old rows are removed first, so a reload after sending a comment does not duplicate them.
        list.removeAllViews()
        // allCommentList is preferred, and normalList is used only when it is null. A non-null but
        // empty allCommentList does not fall back and leads to the no-comment row.
        val comments = post.allCommentList ?: post.normalList
        if (comments.isNullOrEmpty()) {
            list.addView(TextView(this).apply { setText(R.string.post_detail_no_comment) })
            return
        }
        for (comment in comments) {
            list.addView(TextView(this).apply {
                // Padding values are raw pixels, not dp.
                setPadding(0, 12, 0, 12)
                // commentTitle is used as is when present; otherwise a row reads, for example,
                // "Tom：nice post".
                text = comment.commentTitle ?: "${comment.nickName}：${comment.content}"
            })
        }
    }

    override fun finish() {
        // Nothing is posted when the detail never loaded, so listeners only get counts from a real
        // load.
        post?.let {
            val bundle = Bundle()
            // Receivers identify this event by type 3; the counts go as the strings last held by
            // post, including a praise count updated by the click callback.
            bundle.putInt("type", 3)
            bundle.putString("zan", it.praiseNum)
            bundle.putString("comment", it.replyNum)
            EventBus.getDefault().post(bundle)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both cmtDetail and leaveWords use this tag, so any request still pending is cancelled
        // with the activity.
        HttpUtils.cancel(getRequestTag())
    }
}
