/*
 * Runs a third-party login for the SHARE_MEDIA platform passed in the extras: initViews sends
 * analytics events through EventTracker and StatService, checks that the platform's client is
 * installed, and asks UMShareAPI for the user's profile. authListener turns the returned map into
 * an id, nickname, avatar URL and login type code, and hands them to
 * LoginPresenter.requestThirdLogin; the presenter's answer arrives in onTokenResult. shareMedia is
 * set only by handleExtras, and if it is still null when initViews runs the screen closes at once.
 * onActivityResult hands results on to UMShareAPI.
 */
package com.app.micaihu.view.login.activity

import android.content.Intent
import android.os.Bundle
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.login.account.LoginContract.LoginView
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.utils.toast.ToastUtils2
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class PlatFormInfoActivity : BaseMvpActivity<LoginView, LoginPresenter>(), LoginView {

    /**
     * Read both by initViews and by authListener.onComplete, so field mapping follows this field
     * rather than the platform argument the SDK passes to the callback.
     */
    private var shareMedia: SHARE_MEDIA? = null
    override fun handleExtras(bundle: Bundle) {
        // A missing extra gives null here, which initViews handles by finishing; a value of
        // another type would fail the cast.
        shareMedia = bundle.getSerializable(Config.Extra.LOGIN_PLATFORM) as SHARE_MEDIA?
    }

    override fun getLayoutId(): Int {
        return R.layout.login_first_activity
    }

    override fun initViews() {
        if (null == shareMedia) {
            finish()
            return
        }
        val umShareAPI: UMShareAPI = UMShareAPI.get(activity)
        // Each branch sends its "成功" events before the install check, so they are recorded even
        // when the client is missing, followed by the not-installed event.
        when (shareMedia) {
            SHARE_MEDIA.QQ -> {
                EventTracker.onEvent(
                    "login_qq",
                    "成功"
                )
                StatService.onEvent(activity, "login_qq", "成功", 1)
                // When the client is missing only a toast is shown and the activity stays open;
                // the same holds for any platform outside the three branches.
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                    umShareAPI.getPlatformInfo(activity, shareMedia, authListener)
                } else {
                    StatService.onEvent(activity, "login_qq", "请先安装QQ客户端", 1)
                    EventTracker.onEvent(
                        "login_qq",
                        "请先安装QQ客户端"
                    )
                    ToastUtils2.show("请先安装QQ客户端")
                }
            }
            SHARE_MEDIA.WEIXIN -> {
                StatService.onEvent(activity, "login_weixin", "成功", 1)
                EventTracker.onEvent(
                    "login_weixin",
                    "成功"
                )
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    umShareAPI.getPlatformInfo(activity, shareMedia, authListener)
                } else {
                    EventTracker.onEvent(
                        "login_weixin",
                        "请先安装微信客户端"
                    )
                    StatService.onEvent(activity, "login_weixin", "请先安装微信客户端", 1)
                    ToastUtils2.show("请先安装微信客户端")
                }
            }
            SHARE_MEDIA.SINA -> {
                StatService.onEvent(activity, "login_sina", "成功", 1)
                EventTracker.onEvent(
                    "login_sina",
                    "成功"
                )
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
                    umShareAPI.getPlatformInfo(activity, shareMedia, authListener)
                } else {
                    EventTracker.onEvent(
                        "login_sina",
                        "请先安装微博客户端"
                    )
                    StatService.onEvent(activity, "login_sina", "请先安装微博客户端", 1)
                    ToastUtils2.show("请先安装微博客户端")
                }
            }
            else -> {}
        }
    }

    /**
     * Built when the activity is constructed, so the same listener instance serves every
     * getPlatformInfo call made by this screen.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        /**
         * @desc 授权开始的回调
         */
        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.d(className, "platform onStart()" + platform)
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        override fun onComplete(
            platform: SHARE_MEDIA, action: Int,
            data: Map<String, String>
        ) {
            LogUtils.d(className, "platform onComplete()" + platform)
            // These empty defaults are what reach requestThirdLogin if shareMedia matches none of
            // the three cases; a key absent from the map gives null instead.
            var thirdId: String? = ""
            var nickName: String? = ""
            var headimgUrl: String? = ""
            var loginType = ""
            when (shareMedia) {
                SHARE_MEDIA.QQ -> {
                    // Login type codes are WEIXIN "1", QQ "2", SINA "4"; SINA also reads "id" and
                    // "cover_image_phone" where the other two read "openid" and
                    // "profile_image_url".
                    loginType = "2"
                    thirdId = data["openid"]
                    nickName = data["screen_name"]
                    headimgUrl = data["profile_image_url"]
                }
                SHARE_MEDIA.WEIXIN -> {
                    loginType = "1"
                    thirdId = data["openid"]
                    nickName = data["screen_name"]
                    headimgUrl = data["profile_image_url"]
                }
                SHARE_MEDIA.SINA -> {
                    loginType = "4"
                    thirdId = data["id"]
                    nickName = data["screen_name"]
                    headimgUrl = data["cover_image_phone"]
                }
                else -> {}
            }
            // If presenter is null nothing is sent, and onTokenResult is never called for this
            // authorization.
            presenter?.requestThirdLogin(thirdId, nickName, headimgUrl, loginType)
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // Errors show the network error toast and close the screen; cancels are only logged.
            LogUtils.d(className, "platform onError()" + platform + "  " + action + "   " + t)
            ToastUtils.showShort(getString(R.string.net_error))
            finish()
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LogUtils.d(className, "platform onCancel()" + platform + "  " + action + "  ")
        }
    }

    /**
     * A null bean only toasts and leaves the screen open; a successful bean with null data returns
     * without any action; a failed bean closes the screen and shows the server message.
     */
    override fun onTokenResult(bean: BaseBean<UserInfor>?) {
        if (null == bean) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (bean.isSuccess) {
                val data : UserInfor = bean.data ?: return
                // The user is set and saved before onLoginSuccess() and the "loginSuccess" post, so both
                // run with the new user already in place.
                UserManager.getInstance().saveUserInfo(data)
                UserManager.getInstance().onLoginSuccess(this, true)
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                val phoneNum = data.mobile
                // A user with no mobile number is sent to BindPhoneActivity with bindPhone set to
                // true, started before the login screens are closed.
                if (phoneNum.isEmpty()) {
                    val extras = Bundle()
                    extras.putBoolean(Config.Extra.bindPhone, true)
                    launchActivityWithBundle(BindPhoneActivity::class.java, extras)
                }
                // 收尾兜底
                LoginActivityFinisher.finishLoginActivities()
            } else {
                finish()
                ToastUtils2.show(bean.msg)
            }
        }
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs the activity result to finish the authorization it started; without
        // this forward the SDK cannot deliver its result to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
