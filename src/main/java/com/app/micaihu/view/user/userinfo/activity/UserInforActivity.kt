/*
 * Shows the signed-in user's profile held by UserManager and redraws it on every onResume, so
 * edits made in other screens appear on return. Changing the avatar takes several steps: a bottom
 * dialog, then the app's avatar page or a camera or album picker (request 101), then the crop
 * screen (102), then uploadAvatar. uploadAvatar posts to the handler, which reloads the image.
 * Binding a third-party account sets shareMedia before asking UMShareAPI for platform info.
 * authListener then reads that platform's keys and calls the presenter, whose answer arrives in
 * onThirdLoginResult. The userInfor field is set by showUserInfo and is read and changed by the
 * military row, the upload callback and the handler.
 */
package com.app.micaihu.view.user.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.app.AppApplication
import com.app.micaihu.base.ViewActionListener
import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.bean.infor.UserTask
import com.app.micaihu.custom.view.CustomImageView
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.LoadingDialog2
import com.app.micaihu.utils.MultipartUtils
import com.app.micaihu.view.login.ChangePassActivity
import com.app.micaihu.view.login.ChangePhoneActivity
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.activity.BindPhoneActivity
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.main.fragment.RequestPermissionDialog
import com.app.micaihu.view.main.view.PickerUtils
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.utils.common.JsonUtils
import com.app.utils.toast.ToastUtils2
import com.app.utils.common.file.ApkInstaller
import com.app.utils.common.image.ImageLoader
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import okhttp3.Response

class UserInforActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView, View.OnClickListener {

    /**
     * Last user drawn by showUserInfo; stays null until a user is found, which disables the
     * military row, the headPic update after upload and the avatar reload in the handler.
     */
    private var userInfor: UserInfor? = null
    private var userTask: UserTask? = null
    /**
     * Built once on the first avatar-row tap and reused afterwards, so its views and listener are
     * created only once.
     */
    private var avatarDialog: android.app.Dialog? = null
    /**
     * Platform of the most recently tapped bind button; authListener.onComplete switches on this
     * field, not on its own share_media argument, to choose which response keys to read.
     */
    private var shareMedia: SHARE_MEDIA? = null
    /**
     * Codes for messages sent to handler; successWhat and uploadFailWhat are posted from the
     * upload callback.
     */
    private val successWhat = 0x67
    private val uploadFailWhat = 0x6f
    private val netErrorWhat = 0x7a // 网络错误
    /**
     * Screen name from the latest auth completion; because it is a field, a platform outside the
     * three handled branches sends the previous value.
     */
    private var nickName: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_userinfor
    }

    override fun initViews() {
        getCommonTitle().setTitle("个人中心")
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * Rows handled by onClick get this activity as their listener; the military row and the three
     * bind buttons get their own lambdas.
     */
    override fun initData() {
        val mRlHead = findViewById<RelativeLayout>(R.id.rl_userhead)
        mRlHead?.setOnClickListener(this)
        val mTvNickname = findViewById<RelativeLayout>(R.id.rl_nickname)
        mTvNickname?.setOnClickListener(this)
        val mTvLevel = findViewById<RelativeLayout>(R.id.rl_level)
        mTvLevel?.setOnClickListener(this)
        val mTvRank = findViewById<RelativeLayout>(R.id.rl_rank)
        mTvRank?.setOnClickListener(this)
        val mTvPhone = findViewById<RelativeLayout>(R.id.rl_phone)
        mTvPhone?.setOnClickListener(this)
        val mTvResetPwd = findViewById<RelativeLayout>(R.id.rl_resetpwd)
        mTvResetPwd?.setOnClickListener(this)
        val mLlSignatrue = findViewById<LinearLayout>(R.id.ll_signature)
        mLlSignatrue?.setOnClickListener(this)
        // Builds the military page URL by appending the uid as a query, e.g. military_h5 "h5/m"
        // and uid "42" give "h5/m?uid=42"; the tap does nothing while userInfor is null.
        findViewById<RelativeLayout>(R.id.rlMilitary).setOnClickListener {
            userInfor?.let {
                val url = it.military_h5 + "?uid=" + it.uid
                val bundle = Bundle()
                bundle.putString(Config.Extra.url, url)
                launchActivityWithBundle(WebActivity::class.java, bundle)
            }
        }
        // 第三方登录绑定
        findViewById<TextView>(R.id.tvWxBind).setOnClickListener {
            val shareAPI = UMShareAPI.get(activity)
            shareMedia = SHARE_MEDIA.WEIXIN
            if (shareAPI.isInstall(activity, shareMedia)) {
                shareAPI.getPlatformInfo(activity, shareMedia, authListener)
            } else {
                ToastUtils2.show("请先安装微信客户端")
            }
        }
        findViewById<TextView>(R.id.tvQQBind).setOnClickListener {
            val shareAPI = UMShareAPI.get(activity)
            shareMedia = SHARE_MEDIA.QQ
            if (shareAPI.isInstall(activity, shareMedia)) {
                shareAPI.getPlatformInfo(activity, shareMedia, authListener)
            } else {
                ToastUtils2.show("请先安装QQ客户端")
            }
        }
        findViewById<TextView>(R.id.tvSinaBind).setOnClickListener {
            val shareAPI = UMShareAPI.get(activity)
            shareMedia = SHARE_MEDIA.SINA
            if (shareAPI.isInstall(activity, shareMedia)) {
                shareAPI.getPlatformInfo(activity, shareMedia, authListener)
            } else {
                ToastUtils2.show("请先安装微博客户端")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 记得一定调用这一做登录结果回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // Request code 1 is used by the bind-phone, change-phone and change-password screens;
        // showUserInfo runs again in onResume, which follows this callback.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //从绑定手机回来 刷到最新用户信息
            UserManager.getInstance().refreshUserInfo(this, false)
        }
        // Requests 101 and 102 are handled only when a result Intent came back.
        if (data != null) {
            if (requestCode == 101) {
                // Only the first picked photo is used; its Uri goes to the crop screen as the
                // Intent data, and the crop result returns as 102.
                val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (resultPhotos.isNotEmpty()) {
                    val intent = Intent(getContext(), UserHeaderCorpActivity::class.java)
                    val photo = resultPhotos[0]
                    intent.setData(photo.uri)
                    startActivityForResult(intent, 102)
                }
            } else if (requestCode == 102) {
                //处理头像裁剪完成的结果
                val finalPath = data.getStringExtra(Config.Extra.IMAGE_PATH)
                finalPath?.let {
                    uploadAvatar(File(finalPath))
                }
            }
        }
    }

    /**
     * Returns without touching any view when UserManager has no user, so a logged-out state leaves
     * the previous text in place.
     */
    private fun showUserInfo() {
        val localUserInfor = UserManager.getInstance().userInfo ?: return
        userInfor = localUserInfor
        val circleImageView = findViewById<ImageView>(R.id.civ_userinfor_avater)
        loadCircleImageWithPlaceholder(
            imageView = circleImageView,
            url = localUserInfor.headPic,
            placeholderRes = R.drawable.task_head_nologging_nor
        )
        val tvNickName = findViewById<TextView>(R.id.tv_nickname)
        tvNickName.text = localUserInfor.nickName
        val tvSignatrue = findViewById<TextView>(R.id.tv_signaturestr)
        // An empty or null signature shows the placeholder string instead.
        tvSignatrue.text =
            if (TextUtils.isEmpty(localUserInfor.signature)) resources.getString(R.string.user_signature_empty) else localUserInfor.signature
        // A bound mobile shows the number in normal text color and reveals the reset-password row;
        // without one the row shows a bind prompt in theme color and hides reset-password.
        if (!TextUtils.isEmpty(localUserInfor.mobile)) {
            findViewById<TextView>(R.id.tv_phonenum).setTextColor(ColorUtils.getColor(R.color.userinfor_text_color))
            findViewById<TextView>(R.id.tv_phonenum).text = UserManager.getInstance().getUserInfo()?.mobile
            val rlResetPwd = findViewById<RelativeLayout>(R.id.rl_resetpwd)
            rlResetPwd?.visibility = View.VISIBLE
        } else {
            findViewById<TextView?>(R.id.tv_phonenum)?.setTextColor(resources.getColor(R.color.app_theme))
            findViewById<TextView?>(R.id.tv_phonenum)?.text = "绑定手机号"
            findViewById<RelativeLayout?>(R.id.rl_resetpwd)?.visibility = View.GONE
        }
        // 军衔
        val militaryType = localUserInfor.militaryType
        // militaryType is a 1-based index into Config.militaryNames: with five names, "3" shows
        // names[2]; "0" or "6" leaves the label unchanged.
        val iMilitaryType = Integer.parseInt(militaryType)
        if (iMilitaryType > 0 && iMilitaryType <= Config.militaryNames.size) {
            val mMilitaryStr = Config.militaryNames[iMilitaryType - 1]
            findViewById<TextView?>(R.id.tvMilitary)?.text = mMilitaryStr
        }
        showBoundStatus(localUserInfor)
        val userTask = localUserInfor.task
        // A null task leaves the level, rank and exploit views as they were.
        if (userTask != null) {
            this.userTask = userTask
            val tvLevel = findViewById<TextView>(R.id.tv_level)
            tvLevel.text = userTask.level
            ImageLoader.getInstance()
                .displayImage(findViewById<CustomImageView>(R.id.civ_rankicon), userTask.rankIcon)
            val rankName = findViewById<TextView?>(R.id.tv_rankname)
            if (rankName != null) {
                rankName.text = userTask.rankName
            }
            val tvExploit = findViewById<TextView?>(R.id.tv_militaryexploit)
            if (tvExploit != null) {
                tvExploit.text = userTask.militaryExploit
            }
            val tvPay = findViewById<TextView?>(R.id.tv_militarypay)
            if (tvPay != null) {
                tvPay.text = userTask.militarPay
            }
        }
        //个签默认右对齐，若是超过一行则左对齐
        val tvSignatureStr = findViewById<TextView?>(R.id.tv_signaturestr)
        // Posted so it runs after layout, when lineCount is valid. One line sets right gravity;
        // two or more lines set left gravity.
        tvSignatureStr?.post {
            val lp = findViewById<TextView?>(R.id.tv_signaturestr)?.layoutParams
            lp ?: return@post
            if (findViewById<TextView?>(R.id.tv_signaturestr)?.lineCount == 1) {
                findViewById<TextView?>(R.id.tv_signaturestr)?.gravity = Gravity.RIGHT
            } else if ((findViewById<TextView?>(R.id.tv_signaturestr)?.lineCount ?: 0) >= 2) {
                findViewById<TextView?>(R.id.tv_signaturestr)?.gravity = Gravity.LEFT
            }
        }
    }

    /**
     * Opens the album picker with request 101 directly only when both checks pass; otherwise it
     * explains the missing permission first.
     */
    private fun choosePhotoWithPermission() {
        KeyboardUtils.hideSoftInput(this)
        if (PermissionUtils.isGranted("android.permission.CAMERA")
            && PermissionUtils.isGranted("STORAGE")
        ) {
            EasyPhotos.createAlbum(
                this,
                false,
                PickerUtils.getImageEngine()
            )
                .v(Config.fileProviderAuthority)
                .u(1)
                .C(false)
                .t(false)
                .K(101)
        } else {
            // Picks the hint by which check passed: camera granted means storage is missing,
            // storage granted means camera is missing, neither means both.
            var permissionHit = ""
            if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                permissionHit = getString(R.string.storage_permission_apply)
            } else if (PermissionUtils.isGranted("STORAGE")) {
                permissionHit = getString(R.string.camera_permission_apply)
            } else {
                permissionHit = getString(R.string.camera_and_storage_permission_apply)
            }
            val dialogFragment = RequestPermissionDialog()
            dialogFragment.setContent(permissionHit)
            // Only the secondary action does anything; it opens the same album picker as the
            // granted branch.
            dialogFragment.setListener(object : ViewActionListener {

                override fun onSecondaryAction(v: View) {
                    EasyPhotos.createAlbum(
                        activity,
                        false,
                        PickerUtils.getImageEngine()
                    )
                        .v(Config.fileProviderAuthority)
                        .u(1)
                        .C(false)
                        .t(false)
                        .K(101)
                }

                override fun onPrimaryAction(v: View) {
                }
            })
            dialogFragment.showDialogFromActivity(this);
        }
    }

    /**
     * 绑定显示
     */
    private fun showBoundStatus(userInfo: UserInfor) {
        val bs = userInfo.boundStatus
        bs?.let { boundStatus ->
            if (boundStatus.wechat.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvWxBind).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvWxBind).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvWxName).text = "已绑定 ${boundStatus.wechat}"
            }
            if (boundStatus.qq.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvQQBind).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvQQBind).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvQQName).text = "已绑定 ${boundStatus.qq}"
            }
            if (boundStatus.weibo.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvSinaBind).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvSinaBind).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvSinaName).text = "已绑定 ${boundStatus.weibo}"
            }
        }
    }

    /**
     * The single listener first dismisses the dialog and then routes by view id; the cancel view
     * matches no branch, so it only dismisses.
     */
    private fun showAvatarDialog() {
        if (avatarDialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_head1, null)
            val mTvAlbum = view.findViewById<TextView>(R.id.tv_top)
            val mTvCamera = view.findViewById<TextView>(R.id.tv_bottom)
            val mTvavatar = view.findViewById<TextView>(R.id.tv_apphead)
            val mTvCancel = view.findViewById<TextView>(R.id.tv_cancel)
            val clickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Guards the when below, which reads view.id.
                    if (view == null) {
                        return
                    }
                    if (avatarDialog != null) {
                        avatarDialog?.dismiss()
                    }
                    when (view?.id) {
                        R.id.tv_apphead -> {
                            //进入应用内头像选择页面
                            val appAvatar = Intent(activity, AvatarActivity::class.java)
                            startActivity(appAvatar)
                        }
                        // tv_top leads to the camera-capture path and tv_bottom to the
                        // album-picker path; both paths end in request 101.
                        R.id.tv_top -> {
                            choosePhotoFromAlbum()//拍照取头像
                        }
                        R.id.tv_bottom -> {
                            choosePhotoWithPermission()
                        }
                    }

                }
            }
            mTvAlbum.setOnClickListener(clickListener)
            mTvCamera.setOnClickListener(clickListener)
            mTvavatar.setOnClickListener(clickListener)
            mTvCancel.setOnClickListener(clickListener)
            avatarDialog = android.app.Dialog(this, R.style.CustomDialogStyle)
            // Android requires window features to be requested before setContentView, so this call
            // must stay ahead of the content line below.
            avatarDialog?.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
            avatarDialog?.window?.setGravity(Gravity.BOTTOM)
            avatarDialog?.setCanceledOnTouchOutside(true)
            avatarDialog?.setContentView(view)
        }
        // The dialog is not shown on a finishing activity, and any exception from show is only
        // printed.
        if (!isFinishing) {
            try {
                avatarDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Computes the hint before checking whether one is needed; if either permission is missing the
     * dialog offers to continue, otherwise the camera capture opens at once with request 101.
     */
    private fun choosePhotoFromAlbum() {
        // 先申请存储权限，获取用户图片
        var permissionHit: String? = ""
        if (PermissionUtils.isGranted("android.permission.CAMERA")) {
            permissionHit = getString(R.string.storage_permission_apply)
        } else if (PermissionUtils.isGranted("STORAGE")) {
            permissionHit = getString(R.string.camera_permission_apply)
        } else {
            permissionHit = getString(R.string.camera_and_storage_permission_apply)
        }
        if (!PermissionUtils.isGranted("android.permission.CAMERA") || !PermissionUtils.isGranted("STORAGE")) {
            val dialogFragment = RequestPermissionDialog()
            dialogFragment.setContent(permissionHit)
            dialogFragment.setListener(object : ViewActionListener {
                override fun onPrimaryAction(v: View) {
                }

                override fun onSecondaryAction(v: View) {
                    EasyPhotos
                        .createCamera(activity)
                        .v(Config.fileProviderAuthority)
                        .K(101)
                }
            })
            dialogFragment.showDialogFromActivity(this@UserInforActivity);
        } else { //直接请求获取图片
            EasyPhotos
                .createCamera(this)
                .v(Config.fileProviderAuthority)
                .K(101)
        }
    }

    private val authListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            LogUtils.d(className, "platform onStart()$share_media")
        }

        // Reads platform-specific keys: WeChat and QQ use "openid", Weibo uses "id" and
        // "cover_image_phone". bindPlatform codes are "1" WeChat, "2" QQ and "4" Weibo. With
        // shareMedia null, empty strings are sent.
        override fun onComplete(share_media: SHARE_MEDIA, action: Int, data: Map<String?, String?>) {

            LogUtils.d(className, "platform onComplete()$share_media")
            var openId: String? = ""
            var bindPlatform = ""
            var photoUrl: String? = ""
            if (shareMedia != null) {
                when (shareMedia) {
                    SHARE_MEDIA.WEIXIN -> { //微信登录
                        openId = data["openid"]
                        nickName = data["screen_name"]
                        photoUrl = data["profile_image_url"]
                        bindPlatform = "1"
                    }
                    SHARE_MEDIA.QQ -> { //QQ登录
                        nickName = data["screen_name"]
                        photoUrl = data["profile_image_url"]
                        openId = data["openid"]
                        bindPlatform = "2"
                    }
                    SHARE_MEDIA.SINA -> { //微博登录
                        openId = data["id"]
                        nickName = data["screen_name"]
                        photoUrl = data["cover_image_phone"]
                        bindPlatform = "4"
                    }
                    else -> {}
                }
            }
            // The presenter's answer arrives in onThirdLoginResult.
            presenter?.requestOpenIdBind(openId, nickName, photoUrl, bindPlatform)
        }

        // Errors and cancellations are only logged; the user gets no message.
        override fun onError(share_media: SHARE_MEDIA, action: Int, t: Throwable) {
            LogUtils.d(className, "platform onError()$share_media  $action   $t")
        }

        override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
            LogUtils.d(className, "platform onCancel()$share_media  $action  ")
        }
    }

    /**
     * A null result means a network error. On success, only boundStatus is copied into the stored
     * user and saved, and the other stored fields stay as they were. The server's message is
     * toasted whether the request succeeded or failed.
     */
    override fun onThirdLoginResult(result: BaseBean<UserInfor>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                val userInfor = result.data
                if (userInfor != null) {
                    // Redraws from the server's object, not the stored one, so the bind rows match
                    // what the server returned.
                    val localUserInfor = UserManager.getInstance().userInfo
                    if (localUserInfor != null) {
                        localUserInfor.boundStatus = userInfor.boundStatus
                        UserManager.getInstance().saveUserInfo(localUserInfor)
                    }
                    showBoundStatus(userInfor)
                }
            }
            ToastUtils.showLong(result.msg)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Level and rank open the same grade page, with the uid as a query parameter.
            R.id.rl_level, R.id.rl_rank -> {
                val userInfor = UserManager.getInstance().userInfo
                val url = "http://app.appsite.example/app/task/grade?uid=${userInfor.uid}"
                UserManager.getInstance()
                    .openWebPage(
                        this@UserInforActivity,
                        "军衔等级",
                        url
                    )
            }
            R.id.rl_userhead -> {
                showAvatarDialog()
            }
            // Nickname and signature share the editor screen, which tells them apart by label and
            // mode "1" or "2"; no result is read, because onResume redraws on return.
            R.id.rl_nickname -> {
                val intent = Intent(this, EditorUserInfoActivity::class.java)
                intent.putExtra("parameter1", "昵称")
                intent.putExtra("parameter2", "1")
                startActivity(intent)
            }
            // No mobile opens binding, an existing one opens change; both use request 1 so
            // onActivityResult refreshes the user.
            R.id.rl_phone -> {
                val userInfor = UserManager.getInstance().userInfo
                if (userInfor == null || StringUtils.isEmpty(userInfor.mobile)) {
                    val intent = Intent(this, BindPhoneActivity::class.java)
                    startActivityForResult(intent, 1)
                } else {
                    val intent = Intent(this, ChangePhoneActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
            R.id.rl_resetpwd -> {
                // Skips the launch when a password screen is already in the task stack, so
                // repeated taps do not stack copies.
                if (!ActivityUtils.isActivityExistsInStack(
                        ChangePassActivity::class.java
                    )
                ) {
                    val intent = Intent(this, ChangePassActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
            R.id.ll_signature -> {
                val intent = Intent(this, EditorUserInfoActivity::class.java)
                intent.putExtra("parameter1", "个性签名")
                intent.putExtra("parameter2", "2")
                startActivity(intent)
            }
        }
    }

    /**
     * Redrawing here is what shows changes from the editor, avatar, bind and crop flows after
     * returning.
     */
    override fun onResume() {
        super.onResume()
        //页面显示时更新头像
        showUserInfo()
    }

    /**
     * 上传用户头像
     */
    private fun uploadAvatar(file: File) {
        val params = HashMap<String, String>()
        params["type"] = "1"
        val userInfo = UserManager.getInstance().userInfo
        params["uid"] = userInfo.uid
        params["filename"] = "filename"
        params["timestamp"] = System.currentTimeMillis().toString() + ""
        MultipartUtils.getInstance()
            .uploadFile("http://api.appsite.example/user/upFile",
                file,
                params,
                object : MultipartUtils.UploadCallback() {
                    override fun onSuccess(response: Response) {
                        super.onSuccess(response)
                        LoadingDialog2.getInstance().dismiss()
                        try {
                            // The body is read once into a string before Gson parses it.
                            val jsonResult = response.body?.string()
                            // The type token keeps the generic DataBean type so Gson can build
                            // UploadFileResult inside it.
                            val dataBean = JsonUtils.getInstance().getGson()
                                .fromJson<DataBean<UploadFileResult?>?>(
                                    jsonResult,
                                    UploadResultTypeToken().type
                                )
                            // A response without data sends no message, so the dialog closes
                            // without any toast.
                            if (dataBean != null && dataBean.data != null) {
                                val result = dataBean.data
                                // successWhat is posted even when userInfor is null; the handler
                                // then shows nothing.
                                if (userInfor != null) {
                                    userInfor?.headPic = result?.url
                                    UserManager.getInstance().saveUserInfo(userInfor)
                                }
                                handler.sendEmptyMessage(successWhat)
                            }
                            // 删除图片
                            ApkInstaller.deleteFile(AppApplication.getInstance(), file)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            handler.sendEmptyMessage(uploadFailWhat)
                            ApkInstaller.deleteFile(AppApplication.getInstance(), file)
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        LoadingDialog2.getInstance().show(this@UserInforActivity, "正在提交")
                    }

                    // A transport failure only closes the loading dialog.
                    override fun onFailure() {
                        super.onFailure()
                        LoadingDialog2.getInstance().dismiss()
                    }
                })
    }

    /**
     * Created with the activity on the main thread, so the no-argument Handler runs these messages
     * there; the upload callback reaches the UI only through it.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                successWhat -> {
                    // Reads headPic that the upload callback just wrote into userInfor and reloads
                    // the circular avatar from it.
                    val localUserInfor = userInfor
                    if (localUserInfor != null) {
                        ToastUtils2.show("修改成功")
                        val circleImageView = findViewById<ImageView>(R.id.civ_userinfor_avater)
                        loadCircleImageWithPlaceholder(
                            imageView = circleImageView,
                            url = localUserInfor.headPic,
                            placeholderRes = R.drawable.task_head_nologging_nor
                        )
                    }
                }

                uploadFailWhat -> {
                    ToastUtils2.show("上传失败，请重新上传...")
                }

                // Shows the network-error string when a netErrorWhat message arrives.
                netErrorWhat -> ToastUtils2.show(resources.getString(R.string.neterror))
            }
        }
    }
}
