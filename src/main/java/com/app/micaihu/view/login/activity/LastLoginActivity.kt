/*
 * Shows a login screen for the account used last time, read from a stored JSON snapshot, and also
 * offers phone-code, account and QQ, WeChat or Weibo login through the UMeng SDK. Every login
 * action first needs the agreement checkbox ticked. For third-party login, a click records the
 * platform in shareMedia and starts UMeng authorization. umShareListener then maps the returned
 * fields and calls the presenter's requestThirdLogin. onActivityResult must pass results on to
 * UMShareAPI for that callback to fire. A successful token result saves the user, broadcasts the
 * login, may open phone binding, and then closes the login screens.
 */
package com.app.micaihu.view.login.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.utils.toast.ToastUtils2
import com.app.utils.userdata.UserDataStore
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LastLoginActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView {
    /**
     * Read from preferences in initViews. It decides whether back navigation can close the whole
     * app, and which flag onTokenResult passes to onLoginSuccess.
     */
    var quickLoginEnabled = false
    /**
     * Stays empty until initViews parses a stored last user. While it is empty, the main login
     * button does nothing.
     */
    private var uid: String = ""
    /**
     * Set by each third-party click just before authorization starts. onComplete reads it to
     * decide which response keys to use and which platform code to send.
     */
    private var shareMedia: SHARE_MEDIA? = null
    override fun getLayoutId(): Int = R.layout.login_last_activity

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initViews() {
        // Adds a top margin equal to the status bar height, so the back icon is not drawn under
        // the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ivBack))
        quickLoginEnabled = SPUtils.getInstance().getBoolean(PrefKeys.ONE_KEY_LOGIN)
        // An empty string means no previous user was stored, so the avatar, nickname and uid are
        // left untouched.
        var userInfo = UserDataStore.getInstance().lastUserInfo
        LogUtils.d(userInfo)
        if (userInfo.length > 0) {
            // The result is null-checked because GsonUtils.fromJson can return null for JSON that
            // does not fit UserInfor.
            val userInf = GsonUtils.fromJson(userInfo, UserInfor::class.java)
            if (null != userInf) {
                findViewById<ImageView>(R.id.ivHead).loadCircleImageWithPlaceholder(
                    userInf?.headPic,
                    R.mipmap.image_default_round
                )
                findViewById<TextView>(R.id.tvNickName).text = userInf?.nickName

                // The uid is kept for the main login button, which sends it to requestUserInfo.
                uid = userInf.uid
            }
        }
    }

    override fun initData() {
        findViewById<View>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With quick login on and QuickLoginActivity still in the stack, only this screen
                // closes, which returns to it. Otherwise finishAllActivities clears the whole
                // stack. onBackPressed uses the same rule.
                if (quickLoginEnabled) {
                    if (ActivityUtils.isActivityExistsInStack(QuickLoginActivity::class.java)) {
                        finish()
                    } else {
                        ActivityUtils.finishAllActivities()
                    }
                } else {
                    finish()
                }
            }
        })
        findViewById<View>(R.id.tvLoginCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                launchActivity(PhoneLoginActivity::class.java)
            }
        })
        findViewById<View>(R.id.tvLoginAccount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                launchActivity(AccountLoginActivity::class.java)
            }
        })

        findViewById<View>(R.id.tvLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks the agreement first. An empty uid then turns the press into a silent
                // no-op.
                if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                    if (!StringUtils.isEmpty(uid)) {
                        presenter?.requestUserInfo(uid)

                    }
                } else {
                    // Toast asking the user to tick the agreement box. The same text is used by
                    // every gated button.
                    ToastUtils.showLong("请勾选同意后再进行登录")
                }
            }
        })

        findViewById<ImageView>(R.id.ivQQLogin).setOnClickListener(View.OnClickListener {
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                shareMedia = SHARE_MEDIA.QQ
                // Authorization is attempted only when the QQ client is installed. Unlike the
                // WeChat and Weibo handlers, this path sends no analytics events.
                if (UMShareAPI.get(activity).isInstall(activity, shareMedia)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, umShareListener)
                } else {
                    ToastUtils2.show("请先安装QQ客户端")
                }
            } else {
                ToastUtils.showLong("请勾选同意后再进行登录")
            }
        })
        findViewById<ImageView>(R.id.ivWxLogin).setOnClickListener(View.OnClickListener {
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                val shareAPI = UMShareAPI.get(activity)
                // The success event is sent as soon as the ticked button is pressed, before the
                // install check. A missing client therefore also records a second event under the
                // same name.
                StatService.onEvent(activity, "login_weixin", "成功", 1)
                EventTracker.onEvent("login_weixin", "成功")
                shareMedia = SHARE_MEDIA.WEIXIN
                if (shareAPI.isInstall(activity, shareMedia)) {
                    shareAPI.getPlatformInfo(activity, shareMedia, umShareListener)
                } else {
                    EventTracker.onEvent("login_weixin", "请先安装微信客户端")
                    StatService.onEvent(activity, "login_weixin", "请先安装微信客户端", 1)
                    ToastUtils2.show("请先安装微信客户端")
                }
            } else {
                ToastUtils.showLong("请勾选同意后再进行登录")
            }
        })
        findViewById<ImageView>(R.id.ivSinaLogin).setOnClickListener(View.OnClickListener {
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                val shareAPI = UMShareAPI.get(activity)
                StatService.onEvent(activity, "login_sina", "成功", 1)
                EventTracker.onEvent("login_sina", "成功")
                shareMedia = SHARE_MEDIA.SINA
                if (shareAPI.isInstall(activity, shareMedia)) {
                    shareAPI.getPlatformInfo(activity, shareMedia, umShareListener)
                } else {
                    ToastUtils2.show("请先安装微博客户端")
                }
            } else {
                ToastUtils.showLong("请勾选同意后再进行登录")
            }
        })
        findViewById<View>(R.id.tvUserProtocol).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Falls back to an empty string when the preference is absent, and that value is
                // still passed to WebActivity as the url extra.
                val userPro = AppConfigManager.getInstance().getPreferences()
                    .getString(PrefKeys.userAgreementUrl, "")
                val bundle = Bundle()
                bundle.putString(Config.Extra.url, userPro)
                launchActivityWithBundle(WebActivity::class.java, bundle)

            }
        })
        findViewById<View>(R.id.tvPrivacyProtocol).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val userPro = AppConfigManager.getInstance().getPreferences()
                    .getString(PrefKeys.privateAgreementUrl, "")
                val bundle = Bundle()
                bundle.putString(Config.Extra.url, userPro)
                launchActivityWithBundle(WebActivity::class.java, bundle)
            }
        })
        // Keeps the login button's selected state equal to the checkbox on every toggle.
        findViewById<CheckBox>(R.id.cbAgree)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    findViewById<View>(R.id.tvLogin).isSelected =
                        findViewById<CheckBox>(R.id.cbAgree).isChecked
                }
            })
        // Sets the initial selected state. After this, only the checkbox listener changes it.
        findViewById<View>(R.id.tvLogin).setSelected(false)
    }

    /**
     * Shared callback for all three platforms. It reaches onComplete only if onActivityResult
     * forwards results to UMShareAPI.
     */
    private val umShareListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.d(className, "platform onStart()" + platform)

        }

        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: Map<String, String>
        ) {
            LogUtils.d(className, "platform onComplete()" + platform + "  " + data.keys.toString())
            var third: String = ""
            var openid: String? = ""
            var avater: String? = ""
            var nickName: String? = ""
            // Each platform uses different keys. For example, Weibo takes its openid from "id" and
            // its avatar from "cover_image_phone", and sends the code "4".
            when (shareMedia) {
                SHARE_MEDIA.QQ -> {
                    nickName = data?.get("screen_name")
                    avater = data?.get("profile_image_url")
                    openid = data?.get("openid")
                    third = "2"
                }

                SHARE_MEDIA.SINA -> {
                    openid = data?.get("id")
                    nickName = data?.get("screen_name")
                    avater = data?.get("cover_image_phone")
                    third = "4"
                }

                SHARE_MEDIA.WEIXIN -> {
                    openid = data?.get("openid")
                    nickName = data?.get("screen_name")
                    avater = data?.get("profile_image_url")
                    third = "1"
                }

                else -> {
                }
            }
            // If shareMedia matched no branch, openid, nickName and avater stay empty strings and
            // third stays "". The request is still sent with those values.
            var presente = presenter
            if (presente != null) {
                // The outcome comes back through the LoginView callbacks below.
                presente?.requestThirdLogin(openid, nickName, avater, third)
            }

        }

        // Authorization errors and cancellations are only logged, so the user gets no message.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            LogUtils.d(className, "platform onError()" + platform + "  " + action + "   " + t)

        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LogUtils.d(className, "platform onCancel()" + platform + "  " + action + "  ")

        }
    }

    override fun onCodeSentResult(bean: BaseBean<Any>?) {
        super.onCodeSentResult(bean)
    }

    override fun onLoginResult(bean: BaseBean<UserInfor>?) {
        super.onLoginResult(bean)
    }


    override fun onAccountCheckResult(bean: BaseBean<AccountConflict>?) {
        super.onAccountCheckResult(bean)
    }

    override fun onTokenResult(bean: BaseBean<UserInfor>?) {
        // A null bean is treated as a network failure.
        if (bean == null) {
            ToastUtils.showShort(this.getString(R.string.net_error))
            return
        }
        if (bean.isSuccess) {
            // A success response with no data returns silently. Nothing is saved and nothing is
            // closed.
            val userInfor: UserInfor = bean.data ?: return
            //保存登录信息，未绑定手机号时跳转到绑定手机号页面
            UserManager.getInstance().saveUserInfo(userInfor)
            // Only the boolean passed to onLoginSuccess depends on quickLoginEnabled: false when
            // quick login is on, true when it is off.
            if (quickLoginEnabled) {
                UserManager.getInstance().onLoginSuccess(this, false)
            } else {
                UserManager.getInstance().onLoginSuccess(this, true)
            }
            // Notifies every observer of the "loginSuccess" LiveEventBus channel.
            LiveEventBus.get<Boolean>("loginSuccess").post(true)
            // An account with an empty mobile number is sent to BindPhoneActivity with the
            // bindPhone flag. That screen is launched before the login activities are finished.
            if (userInfor.mobile.isEmpty()) {
                var bundle = Bundle()
                bundle.putBoolean(Config.Extra.bindPhone, true)
                launchActivityWithBundle(
                    BindPhoneActivity::class.java,
                    bundle
                )
            }
            LoginActivityFinisher.finishLoginActivities()
        } else {
            // On failure, the server's message is shown and the screen stays open.
            ToastUtils2.show(bean.msg)
        }
    }

    override fun onConflictResult(bean: BaseBean<AccountConflict>?) {
        super.onConflictResult(bean)
    }

    override fun onLogoutResult(bean: BaseBean<Any>?) {
        super.onLogoutResult(bean)
    }

    override fun onThirdLoginResult(bean: BaseBean<UserInfor>?) {
        super.onThirdLoginResult(bean)
    }

    override fun onProfileResult(bean: BaseBean<UserInfor>?) {
        super.onProfileResult(bean)
    }

    override fun onBindResult(bean: BaseBean<UserInfor>?) {
        super.onBindResult(bean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI. Without this, third-party authorization results
        // would never reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Follows the same rule as the back icon. The default back behaviour runs unless quick login
     * is on and QuickLoginActivity is gone, in which case all activities are finished.
     */
    override fun onBackPressed() {
        if (quickLoginEnabled) {
            if (ActivityUtils.isActivityExistsInStack(QuickLoginActivity::class.java)) {
                super.onBackPressed()
            } else {
                ActivityUtils.finishAllActivities()
            }
        } else {
            super.onBackPressed()
        }

    }
}
