/*
 * Lets a user compose a forum post or a question, attach up to nine images, and submit it. Picked
 * photos are loaded on a worker thread and handed to the main-thread handler, which merges them
 * and redraws the thumbnails. On send, publishPost validates the input and starts one upload per
 * image. Each successful upload stores its url by image index on the main thread and calls
 * sendPostRequest, which waits until every image has a url, then joins them in order and posts.
 * Title, content and image paths are restored as a draft from SharedPreferences at start and, in
 * onDestroy, cleared after a successful post or saved otherwise.
 */
package com.app.micaihu.view.main.topic

import com.google.gson.reflect.TypeToken
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.app.AppApplication
import com.app.micaihu.base.ViewActionListener
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.bean.topic.PostItemBean
import com.app.micaihu.bean.topic.SendImageBean
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.custom.view.MaxByteLengthEditTextWithoutEmoji
import com.app.micaihu.http.params.RequestParams
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserManager
import com.app.micaihu.http.HttpCallback as HttpListener
import com.app.micaihu.utils.HttpUtils
import com.app.micaihu.utils.LoadingDialog2
import com.app.micaihu.utils.MultipartUtils
import com.app.micaihu.view.main.fragment.RequestPermissionDialog
import com.app.micaihu.view.main.view.PickerUtils
import com.app.micaihu.view.main.view.keybord.KeyboardHelper
import com.app.utils.common.DensityUtils
import com.blankj.utilcode.util.GsonUtils
import com.app.utils.common.KeyboardUtil
import com.app.utils.common.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus

import de.greenrobot.event.EventBus

import com.android.volley.VolleyError

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_sendpost.*

import okhttp3.Response

import kotlin.Lazy

/**
 * Acts as the click listener for the buttons and thumbnails, the focus listener for the content
 * box, and the text watcher that recolors the send button.
 */
class PostSendActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    TextWatcher {

    /**
     * Created in initViews; onBackPressed and the menu2 branch of onClick apply !! to its results,
     * so they depend on initViews having run.
     */
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * Sent as "answer" only in question mode; setAnswerMode keeps it at 1 for a question and 0 for
     * a post.
     */
    private var answerValue: Int = 0
    private var isQuestion: Boolean = false

    /**
     * Replaced by each picker result and read by the worker thread that loadPhotosFromIntent
     * starts.
     */
    private var resultPhotos: ArrayList<Photo> = ArrayList()
    /**
     * Created with the activity on the main thread, so worker threads and upload callbacks send
     * here to reach the UI. For an upload failure the toast shows a 1-based position: obj 0
     * becomes image 1.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what: Int = msg.what
            if (what == MSG_PHOTO_RESULT) {
                LoadingDialog2.getInstance().dismiss()
                updateImageViews()
            } else {
                if (what == MSG_UPLOAD_FAILED) {
                    LoadingDialog2.getInstance().dismiss()
                    // Every sender of MSG_UPLOAD_FAILED puts the 0-based image index in obj.
                    val index = msg.obj as Int
                    ToastUtils.show("第" + (index + 1) + "图片上传失败,请重新发表")
                } else if (what == MSG_LOAD_IMAGE_FAILED) {
                    ToastUtils.show("获取图片失败,请检查图片是否存在")
                } else if (what == MSG_NETWORK_ERROR) {
                    ToastUtils.show("网络异常,请稍后再试")
                }
            }

        }
    }
    /**
     * Inflated once by showSendErrorDialog and reused for later failures.
     */
    private var errorDialogView: View? = null
    private var dialogOptions: HashMap<String, Any>? = null

    /**
     * List order defines each image's index, which is the key used in urlMap and so the order of
     * the uploaded urls. Filled from the draft, added to by the picker, and shrunk by tapping a
     * thumbnail.
     */
    private var selectedImages: MutableList<SendImageBean> = mutableListOf<SendImageBean>()
    /**
     * Rebuilt from urlMap on each sendPostRequest call before being joined into the "files"
     * parameter.
     */
    private var uploadedUrls: MutableList<String> = mutableListOf<String>()

    /**
     * 图片序号 -> 上传后的 url
     */
    private val urlMap: HashMap<Int, String> = HashMap<Int, String>()
    /**
     * Read in onDestroy to choose between clearing the draft and saving it.
     */
    private var postSucceeded: Boolean = false

    /**
     * Trimmed snapshot taken in publishPost; sendPostRequest sends this value, not the live text,
     * even when it runs later after uploads.
     */
    private var contentText: String? = null
    /**
     * Also caps the picker: with 4 images already chosen it may return at most 9 - 4 = 5.
     */
    private val maxImageCount: Int = 9

    /**
     * Fetched on first use; Kotlin's default lazy is synchronized, so the draft thread in
     * onDestroy and the UI thread get the same instance.
     */
    private val sharedPreferencesLazy: Lazy<SharedPreferences> = lazy {
        AppConfigManager.getInstance().preferences
    }

    private val sharedPreferences: SharedPreferences
        get() = sharedPreferencesLazy.value

    /**
     * 0不显示图片选择控件 1显示图片选择控件
     */
    private var imageMode: String = "1"
    /**
     * Taken from the "parameter1" extra and added to the success bundle as "postTitle" only when
     * true.
     */
    private var showPostTitle: Boolean = false
    /**
     * Always sent as topicId "0".
     */
    private val topicId: String = "0"

    /**
     * Non-empty means a group post: it is sent as "gid", and success is announced on
     * "armyTopicSuccess".
     */
    private var groupId: String = ""
    /**
     * What codes for handler; MSG_PHOTO_RESULT triggers a redraw, the others show toasts.
     */
    private val MSG_PHOTO_RESULT: Int = 103

    private val MSG_UPLOAD_FAILED: Int = 111
    private val MSG_NETWORK_ERROR: Int = 122

    /**
     * 图片加载失败
     */
    private val MSG_LOAD_IMAGE_FAILED: Int = 101

    /**
     * Trimmed title snapshot taken in publishPost and sent as "title".
     */
    private var titleText: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sendpost
    }

    /**
     * 判断回调请求是否为 REQUEST_PICK_PHOTOS,并解析返回的 data 和 resultPhotos
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result that carries data and uses REQUEST_PICK_PHOTOS is parsed.
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (requestCode == REQUEST_PICK_PHOTOS) {
                loadPhotosFromIntent(it)
            }
        }

    }

    /**
     * 使用 EasyPhotos 选择图片后，从 Intent 中取出 resultPhotos 列表，每个 Photo 如果 path 有效且文件和图片都能取到，才加入 selectedImages，否则发送 MSG_LOAD_IMAGE_FAILED。
     */
    private fun loadPhotosFromIntent(data: Intent) {
        if (selectedImages == null) {
            selectedImages = ArrayList<SendImageBean>()
        }
        // The picker returns its selected Photo list under this extra key.
        resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")
        // Each SendImageBean is built off the main thread. A photo with an empty path, or whose
        // bean has a null file or image, is dropped and reported.
        Thread {
            val loaded = ArrayList<SendImageBean>()
            for (itemPhoto in resultPhotos) {
                if (!TextUtils.isEmpty(itemPhoto.path)) {
                    val sendImageBean =
                        SendImageBean(itemPhoto.path)
                    if (null == sendImageBean.file || null == sendImageBean.image) {
                        // One message per bad photo, so three unreadable photos produce three
                        // toasts.
                        handler.sendEmptyMessage(this.MSG_LOAD_IMAGE_FAILED)
                    } else {
                        loaded.add(sendImageBean)
                    }
                } else {
                    handler.sendEmptyMessage(this.MSG_LOAD_IMAGE_FAILED)
                }
            }
            // The batch is merged on the main thread, so selectedImages is only changed there. The
            // redraw is queued only when the list is non-empty after merging.
            handler.post {
                selectedImages.addAll(loaded)
                if (selectedImages.size > 0) {
                    handler.sendEmptyMessage(this.MSG_PHOTO_RESULT)
                }
            }
        }.start()
    }

    /**
     * 隐藏键盘和表情面板
     */
    private fun hideExpressionPanel() {
        // Called after a successful post, just before finish.
        KeyboardUtil.hideSoftInput(getActivity(), content)
        if (biaoqingview != null) {
            biaoqingview.setVisibility(View.GONE)
        }
    }

    /**
     * 触发图片选择（EasyPhotos 调用），没有权限时先弹出权限说明对话框。
     */
    private fun checkPermissionsAndPickPhotos() {
        // Hides the keyboard first so it does not sit over the picker or the permission dialog.
        KeyboardUtils.hideSoftInput(this)
        // With both checks passing, the picker opens directly. Its count is capped at the
        // remaining slots, for example 9 - 3 = 6, and results come back through onActivityResult
        // under REQUEST_PICK_PHOTOS.
        if (PermissionUtils.isGranted("android.permission.CAMERA") && PermissionUtils.isGranted("STORAGE")) {
            //已有相机和存储权限
            com.huantansheng.easyphotos.c_2.h(
                this,
                true,
                PickerUtils.getImageEngine()
            )
                .v(Config.fileProviderAuthority)
                .u(maxImageCount - selectedImages.size) //最大选择数量
                .C(false)
                .t(false)
                .s(0)
                .K(REQUEST_PICK_PHOTOS)
        } else {
            // The explanation text depends on what is already granted: camera granted gives the
            // storage text, storage granted gives the camera text, and neither gives the combined
            // text.
            val dialog = RequestPermissionDialog()
            dialog.setContent(if (PermissionUtils.isGranted("android.permission.CAMERA")) getString(R.string.storage_permission_apply) else if (PermissionUtils.isGranted(
                    "STORAGE"
                )
            ) getString(R.string.camera_permission_apply) else getString(R.string.camera_and_storage_permission_apply))
            // The secondary action opens the picker with the same remaining-slot limit and request
            // code; the primary action does nothing here.
            dialog.setListener(object : ViewActionListener {
                override fun onSecondaryAction(v: View) {
                    com.huantansheng.easyphotos.c_2.e(
                        getActivity(),
                        true,
                        PickerUtils.getImageEngine()
                    )
                        .v(Config.fileProviderAuthority)
                        .u(maxImageCount - selectedImages.size) //最大选择数量
                        .C(false)
                        .t(false)
                        .s(0)
                        .K(REQUEST_PICK_PHOTOS)
                }

                override fun onPrimaryAction(v: View) {}
            })
            dialog.showDialogFromActivity(this)
        }
    }

    /**
     * 发帖/发问入口：校验输入，有图先上传图片，否则直接发表
     */
    private fun publishPost() {
        // urlMap is cleared on every send, so a retry uploads all images again instead of mixing
        // with urls from an earlier attempt.
        if (null != uploadedUrls) {
            urlMap.clear() //清空已上传的 url
        }
        //登录拦截
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(this)
            return
        }

        // A question needs a title but may have empty content; a post needs content but may have
        // an empty title.
        titleText = noEmojiTitle.text.toString().trim()

        contentText = content.text.toString().trim()

        if (isQuestion) {
            if (TextUtils.isEmpty(titleText)) {
                ToastUtils.show("问题不能为空")
                return
            }
        } else {
            if (TextUtils.isEmpty(contentText)) {
                ToastUtils.show("发表内容不能为空")
                return
            }
        }

        //无图
        if (null == selectedImages || selectedImages.size <= 0) {
            sendPostRequest()
        } else {
            LoadingDialog2.getInstance().show(getActivity(), "正在发表中...")

            // The loop index i becomes the urlMap key, which keeps the urls in selection order.
            for (i in selectedImages.indices) {
                uploadImage(selectedImages[i].file, i)
            }
        }
    }

    /**
     * sendPostRequest() 方法
     * 最终发帖动作，拼接所有参数，发起 POST 请求并处理成功/失败回调。
     */
    private fun sendPostRequest() {
        // Returns until every image has a url. With 3 images, the calls after the first and second
        // successes stop here (sizes 1 and 2), and the third proceeds. If any upload fails, its
        // index stays missing and this send never posts.
        if (null!= selectedImages && selectedImages.size>0 && (null == urlMap || urlMap.size < selectedImages.size)) {
            return
        }
        if (null == uploadedUrls) {
            uploadedUrls = ArrayList()
        }
        // Sorting the keys restores selection order whatever order the uploads finished in:
        // completions for 2, 0 and 1 still give urls 0, 1, 2.
        uploadedUrls.clear()
        for (key in urlMap.keys.sorted()) {
            uploadedUrls.add(urlMap[key] ?: "")
        }

        // Checked again because this can run after the uploads, when the login state may have
        // changed.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(this)
            return
        }
        val params: RequestParams = RequestParams()
        params.put("uid", UserManager.getInstance().userInfo.uid)
        params.put("topicId", topicId)
        params.put("type", "0")
        params.put("content", contentText)
        // Sent only in question mode.
        if (isQuestion) {
            params.put("answer", answerValue.toString())
        }
        params.put("commentId", "0")
        params.put("toUid", "0")
        params.put("title", titleText)
        // Added only for group posts.
        if (groupId.isNotEmpty())
            params.put("gid", groupId)

        // Joins the urls with commas, first one without: ["a","b"] gives "a,b". With no images
        // "files" is sent as an empty string.
        var imgUrl =""
        if (null != uploadedUrls && uploadedUrls.size > 0) {
            //给服务端传imgs 得按照顺序来
            val size = uploadedUrls.size
            var i = 0
            while (i < size && i < maxImageCount) {
                imgUrl += if (i == 0) {
                    uploadedUrls[i]
                } else {
                    "," + uploadedUrls[i]
                }
                i++
            }
        }

        params.put("files", imgUrl)

        // Tagged with getRequestTag so onDestroy can cancel it by that tag.
        HttpUtils.addCommonParams(params)
        HttpUtils.post(
            "http://api.forum.example/topic/leaveWords",
            PostItemTypeToken().type,
            getRequestTag(),
            params,
            object : HttpListener<DataBean<PostItemBean>>() {
                // With images, the same loading dialog was already shown in publishPost.
                override fun onStart() {
                    LoadingDialog2.getInstance().show(getActivity(), "正在发表中...")
                }

                override fun onError(e: VolleyError) {
                    LoadingDialog2.getInstance().dismiss()
                    ToastUtils.show(AppApplication.getInstance().getString(R.string.neterror))
                }

                // Success needs both noError and non-null data. Anything else, including a null
                // data payload, shows the error dialog and keeps the screen open.
                override fun onSuccess(response: DataBean<PostItemBean>) {
                    LoadingDialog2.getInstance().dismiss()
                    if (response.noError()) {
                        hideExpressionPanel() //隐藏表情板
                        val postItemBean = response.data
                        if (null != postItemBean) {
                            postItemBean.setCtype("3")
                            postSucceeded = true
                            contentText = ""

                            // Exactly one notification is sent: questions on "questionSuccess",
                            // group posts on "armyTopicSuccess", and other posts as an EventBus
                            // bundle with type 2 and the post.
                            if (isQuestion) {
                                ToastUtils.show(response.msg)
                                LiveEventBus.get<Boolean>("questionSuccess")
                                    .post(true)
                            } else if (groupId.isNotEmpty()) {
                                ToastUtils.show(response.msg)
                                LiveEventBus.get<Boolean>("armyTopicSuccess")
                                    .post(true)
                            } else {
                                val bundle = Bundle()
                                bundle.putInt("type", 2)
                                bundle.putSerializable("post", postItemBean)
                                if (showPostTitle) {
                                    bundle.putBoolean("postTitle", showPostTitle)
                                }
                                EventBus.getDefault().post(bundle)
                            }

                            // postSucceeded is already true here, so the onDestroy that follows
                            // clears the draft.
                            finish()
                        } else {
                            showSendErrorDialog()
                        }
                    } else {
                        showSendErrorDialog()
                    }
                }

            })
    }

    /**
     * 显示发表失败对话框
     */
    private fun showSendErrorDialog() {
        // The OK button routes back to onClick, where R.id.tv_ok dismisses the dialog.
        if (errorDialogView == null) {
            val inflater = LayoutInflater.from(this)
            errorDialogView = inflater.inflate(R.layout.dialog_send_post, null)
            (errorDialogView?.findViewById<View>(R.id.tv_title) as TextView).text =
                AppApplication.getInstance().getString(R.string.send_post_error)
            (errorDialogView?.findViewById<View>(R.id.tv_ok) as TextView).setOnClickListener(this)
        }
        // Built once and passed unchanged to LoadingDialog2 on every show.
        if (dialogOptions == null) {
            dialogOptions = HashMap()
            dialogOptions!!["local"] = 17
            dialogOptions!!["width"] = 280
            dialogOptions!!["touchOutside"] = false
        }
        LoadingDialog2.getInstance().show(errorDialogView, this, dialogOptions)
    }

    /**
     * 上传单张图片，成功后按序号记录 url 并尝试发表
     */
    private fun uploadImage(uploadFile: File?, index: Int) {
        // A null or missing file fails at once with its index, without a network call.
        if (uploadFile != null && uploadFile.exists()) {
            val params = HashMap<String, String>()
            // Form fields sent with the file: type "2", the user id, a fixed filename and the
            // current time in milliseconds.
            params["type"] = "2"
            params["uid"] = UserManager.getInstance().userInfo.uid
            params["filename"] = "filename"
            params["timestamp"] = "" + System.currentTimeMillis().toString()
            MultipartUtils.getInstance().uploadFile(
                "http://api.forum.example/user/upFile",
                uploadFile,
                params,
                object : MultipartUtils.UploadCallback() {
                    // Sends the index with the message; for this code the handler shows a generic
                    // network toast and ignores the index.
                    override fun onFailure() {
                        super.onFailure()
                        val message = Message.obtain()
                        message.what = MSG_NETWORK_ERROR
                        message.obj = index
                        handler.sendMessage(message)
                    }

                    override fun onSuccess(response: Response) {
                        super.onSuccess(response)
                        try {
                            // Read and parse errors are logged and reported as an upload failure.
                            // In that case no url is recorded.
                            val json = response.body!!.string()
                            val uploadFileResult = GsonUtils.fromJson<DataBean<UploadFileResult>>(json, UploadResultTypeToken().type)
                            // Counts only as success when the parsed result is non-null, has
                            // noError, and carries data; otherwise that index is reported as
                            // failed.
                            if (uploadFileResult != null && uploadFileResult.noError() && uploadFileResult.data != null) {
                                if (uploadedUrls == null) {
                                    uploadedUrls = ArrayList()
                                }
                                // Stored under the image's own index and not appended, so the
                                // order does not depend on which upload finishes first; on the
                                // main thread, where the post request and its dialog belong.
                                val url = uploadFileResult.data!!.url
                                // Results that arrive after the screen has started closing are
                                // dropped, so no post request or dialog starts for an activity
                                // that is going away.
                                handler.post { if (!isFinishing && !isDestroyed) { urlMap[index] = url; sendPostRequest() } }
                            } else {
                                val message = Message.obtain()
                                message.what = MSG_UPLOAD_FAILED
                                message.obj = index
                                handler.sendMessage(message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Read or parse failures use the same message as a rejected upload.
                            handler.sendMessage(Message.obtain(handler, MSG_UPLOAD_FAILED, index))
                        }
                    }
                })
        } else {
            handler.sendMessage(Message.obtain(handler, MSG_UPLOAD_FAILED, index))
        }
    }

    /**
     * The switch toggles question mode through setAnswerMode. Focusing the title hides menu2,
     * while focusing the content shows it again in onFocusChange.
     */
    override fun initData() {
        switchAnswer.setOnCheckedChangeListener { buttonView, isChecked ->
            setAnswerMode(isChecked)
        }
        noEmojiTitle.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (menu2 != null)
                    menu2.setVisibility(View.GONE)
            }
        }
        // Supplies the toasts for emoji input and for hitting the title limit.
        noEmojiTitle.setOnLimitedListener(EmojiTitleListener())
    }

    /**
     * isQuestion and imageMode are read by initViews through setAnswerMode and initCommonTitle, so
     * these values apply only if this runs before initViews.
     */
    override fun handleExtras(bundle: Bundle) {
        showPostTitle = bundle.getBoolean("parameter1", false)
        // "tansImg" replaces imageMode only when non-empty; any value other than "1" hides the
        // image controls.
        val tansImg = bundle.getString("tansImg", "")
        if (!TextUtils.isEmpty(tansImg)) {
            imageMode = tansImg
        }
        isQuestion = bundle.getBoolean(Config.Extra.question)
        groupId = bundle.getString(Config.Extra.id, "")
    }

    /**
     * Restores the draft and wires the inputs, then applies question or post mode, then sets up
     * the keyboard helper on llRoot. Finally it opens the keyboard on the title after a 200 ms
     * delay.
     */
    override fun initViews() {
        initCommonTitle()

        setAnswerMode(isQuestion) //问题/发帖

        //  初始化 keyboardHelper
        keyboardHelper = KeyboardHelper(llRoot, this)
        keyboardHelper?.init()
        //获取焦点弹出键盘
        ThreadUtils.runOnUiThreadDelayed(Runnable {
            KeyboardUtils.showSoftInput(noEmojiTitle)
        }, 200L)
    }

    // 初始化输入框、按钮和图片区域
    private fun initCommonTitle() {
        // Limits are in bytes, not characters: 4000 for content and 60 for the title.
        content.setMaxByteLength(MAX_CONTENT_BYTES)
        noEmojiTitle.setMaxByteLength(MAX_TITLE_BYTES)
        // Restores the text saved in onDestroy when the last screen closed without a successful
        // post.
        if (!TextUtils.isEmpty(sharedPreferences.getString(PrefKeys.sendArticleContent, ""))) {
            content.setText(
                sharedPreferences.getString(PrefKeys.sendArticleContent, "")
            )
        }
        if (!TextUtils.isEmpty(sharedPreferences.getString(PrefKeys.sendArticleTitle, ""))) {
            noEmojiTitle.setText(
                sharedPreferences.getString(PrefKeys.sendArticleTitle, "")
            )
        }
        content.setOnClickListener(this)
        content.onFocusChangeListener = this
        content.addTextChangedListener(this)
        menu1.setOnClickListener(this)
        menu2.setOnClickListener(this)
        tv_sendpost.setOnClickListener(this)
        addPic.setOnClickListener(this)
        // Run once at start because restored content should already show the active color.
        updateSubmitButtonColor()
        biaoqingview.setup(content, includeBottom, 5,
            R.drawable.expression_yuandian, getActivity())
        DensityUtils.setViewSize(addPic, 140, 140)
        ll_picContainer.setOnClickListener(this)
        // In image mode, draft paths are split on commas, so "a.jpg,b.jpg" gives two beans. Unlike
        // picked photos, these beans are added without the file and image null check.
        if (TextUtils.equals(this.imageMode, "1")) {
            menu1.setVisibility(View.VISIBLE)
            ivContainer.setVisibility(View.VISIBLE)
            // 图片文件加载
            val prePath = sharedPreferences.getString(PrefKeys.sendArticleImages, "")
            if (!TextUtils.isEmpty(prePath)) {
                val preViews = prePath!!.split(",".toRegex()).toTypedArray()
                for (i in preViews.indices) {
                    val sendImageBean = SendImageBean(preViews[i])
                    selectedImages.add(sendImageBean)
                }
                updateImageViews()
            }
        } else {
            menu1.setVisibility(View.GONE)
            ivContainer.setVisibility(View.GONE)
        }
    }

    //设置发布问题还是普通帖子
    private fun setAnswerMode(isAnswer: Boolean) {
        // Keeps isQuestion, answerValue, the switch, the screen title and both hints consistent
        // for the chosen mode.
        isQuestion = isAnswer
        if (isAnswer) {
            getCommonTitle().setTitle(AppApplication.getInstance().getString(R.string.post_send_question))
            answerValue = 1
            switchAnswer.setChecked(true)
            noEmojiTitle.setHint("请输入你的问题")
            content.setHint("请输入你的问题描述")
        } else {
            getCommonTitle().setTitle(AppApplication.getInstance().getString(R.string.post_send_post))
            answerValue = 0
            switchAnswer.setChecked(false)
            noEmojiTitle.setHint("文章标题(选填)")
            content.setHint("内容")
        }
    }

    override fun onBackPressed() {
        // When canGoBack is false the press is consumed and the screen stays open; otherwise it
        // closes with a slide-out animation.
        if (keyboardHelper?.canGoBack()!!) {
            super.onBackPressed()
            overridePendingTransition(0, R.anim.translate_slide_out_bottom)
        }
    }

    override fun onClick(v: View) {
        // Thumbnails carry their SendImageBean as the tag. A tap removes both the view and the
        // bean, then re-shows addPic if a slot is free.
        if (v is SendImageView) {
            try {
                val sendImageBean = v.getTag() as SendImageBean
                ll_picContainer.removeView(v)
                if (null != selectedImages && selectedImages.size > 0) {
                    selectedImages.remove(sendImageBean)
                }
                if (selectedImages.size >= maxImageCount) {
                    addPic.setVisibility(View.GONE)
                } else {
                    addPic.setVisibility(View.VISIBLE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Thumbnails have no matching id, so this when only acts for the listed controls.
        when (v.id) {
            R.id.addPic -> checkPermissionsAndPickPhotos()

            R.id.menu1 -> {
                // 检查当前图片数量
                if (null != selectedImages && selectedImages.size >= maxImageCount) {
                    ToastUtils.show("最多支持上传${maxImageCount}张图片")
                    return
                }
                checkPermissionsAndPickPhotos()
            }
            R.id.menu2 -> {
                // 在表情面板和键盘之间切换
                if (keyboardHelper?.isPanelShowing()!!) {
                    if (keyboardHelper?.isExpressionShowing()!!) {
                        keyboardHelper?.showKeyboard()
                    } else {
                        KeyboardUtils.toggleSoftInput()
                    }
                } else {
                    keyboardHelper?.showExpression()
                }
            }
            // The OK button of the send-error dialog.
            R.id.tv_ok -> LoadingDialog2.getInstance().dismiss()
            R.id.tv_sendpost -> publishPost()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any post request still pending under this screen's tag.
        HttpUtils.cancel(getRequestTag())
        // 发表成功清空草稿，否则保存草稿
        if (postSucceeded) {
            object : Thread() {
                override fun run() {
                    val editor = sharedPreferences.edit()
                    editor.putString(PrefKeys.sendArticleContent, "")
                    editor.putString(PrefKeys.sendArticleTitle, "")
                    editor.putString(PrefKeys.sendArticleImages, "")
                    editor.apply()
                }
            }.start()
        } else {
            object : Thread() {
                override fun run() {
                    // Paths are joined with commas and the last one has none, so [a, b] gives
                    // "a,b", matching the split in initCommonTitle.
                    var imgPaths = ""
                    if (selectedImages != null && selectedImages.size > 0) {
                        val size = selectedImages.size
                        for (i in 0 until size) {
                            val file = selectedImages[i].file
                            imgPaths += if (i == selectedImages.size - 1) {
                                selectedImages[i].path
                            } else {
                                selectedImages[i].path + ","
                            }
                            if (file != null && file.exists()) {
                                file.delete()
                            }
                        }
                    }
                    selectedImages.clear()
                    val draftContent = content.text.toString().trim()
                    val draftTitle = noEmojiTitle.text.toString().trim()
                    val editor = sharedPreferences.edit()
                    editor.putString(PrefKeys.sendArticleContent, draftContent)
                    editor.putString(PrefKeys.sendArticleTitle, draftTitle)
                    editor.putString(PrefKeys.sendArticleImages, imgPaths)
                    editor.apply()
                }
            }.start()
        }
    }

    /**
     * 刷新图片列表及添加按钮的显示
     */
    private fun updateImageViews() {
        if (selectedImages == null) {
            selectedImages = ArrayList()
        }
        // addPic stays visible below 9 images and is hidden at 9.
        if (selectedImages.size < maxImageCount) {
            addPic.setVisibility(View.VISIBLE)
        } else {
            addPic.setVisibility(View.GONE)
        }
        val count: Int = maxImageCount
        // Thumbnails are rebuilt from scratch only for 1 to 9 images; with zero images the
        // container's existing children are left as they are.
        if (1 <= selectedImages.size && count >= selectedImages.size) {
            //无图不添加内容
            if (ll_picContainer != null) {
                ll_picContainer.removeAllViews()
                for (i in selectedImages.indices) {
                    val view =
                        SendImageView(this, selectedImages[i].image)
                    view.setOnClickListener(this)
                    view.setTag(selectedImages[i])
                    ll_picContainer.addView(view)
                }
            }
        }
    }

    /**
     * 内容输入框获得焦点时显示 menu2
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Shows menu2 when the content box gains focus; the title's own focus listener hides it.
        if (hasFocus) {
            if (menu2 != null)
                menu2.setVisibility(View.VISIBLE)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Recolors on every edit, so the button reflects whether content is empty.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateSubmitButtonColor()
    }

    override fun afterTextChanged(s: Editable) {
    }

    /***
     * 根据输入内容动态切换颜色
     */
    private fun updateSubmitButtonColor() {
        // Only the trimmed content decides the color: green when non-empty, the default send color
        // otherwise. The title does not count.
        if (tv_sendpost != null && content != null) {
            val inputText = content.text.toString().trim()
            if (!TextUtils.isEmpty(inputText)) {
                tv_sendpost.setTextColor(
                    resources
                        .getColor(R.color.common_bg_green_1)
                )
            } else {
                tv_sendpost.setTextColor(resources.getColor(R.color.send_post_btn))
            }
        }
    }

    companion object {
        /**
         * Request code for the picker, checked in onActivityResult; the byte limits are applied in
         * initCommonTitle.
         */
        private const val REQUEST_PICK_PHOTOS: Int = 101
        private const val MAX_CONTENT_BYTES: Int = 4000
        private const val MAX_TITLE_BYTES: Int = 60
    }

    /**
     * onNoEmoji shows the no-emoji toast. onLimited shows the limit toast only when source is
     * empty and len has reached MAX_TITLE_BYTES.
     */
    internal class EmojiTitleListener : MaxByteLengthEditTextWithoutEmoji.OnLimitedListener {
        override fun onNoEmoji() {
            ToastUtils.show(
                AppApplication.getInstance().getString(R.string.post_title_no_emoji)
            )
        }

        override fun onLimited(source: CharSequence, len: Int) {
            if (TextUtils.isEmpty(source) && len >= MAX_TITLE_BYTES) {
                ToastUtils.show(
                    AppApplication.getInstance().getString(R.string.post_title_limit)
                )
            }
        }
    }

    /**
     * Gson 解析所需的泛型类型
     */
    private class PostItemTypeToken : TypeToken<DataBean<PostItemBean>>() {
    }

    /**
     * Gives Gson the full generic type for an upload reply in uploadImage, as PostItemTypeToken
     * does for the post reply passed to HttpUtils.post.
     */
    private class UploadResultTypeToken : TypeToken<DataBean<UploadFileResult>>() {
    }
}
