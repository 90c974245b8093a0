/*
 * A phone-number login screen: the user can ask for an SMS code for a typed number, switch to
 * account login, pick a military branch for the welcome title, or sign in through QQ, WeChat or
 * Sina. Button handlers call LoginPresenter, and the presenter reports back through onTokenResult
 * and onLogoutResult. Third-party sign-in runs through the Umeng UMShareAPI. The chosen platform
 * is stored in shareMedia before authorization starts, so authListener can read the right keys
 * from the returned map. The isFromQuickLogin flag, read from SharedPreferences, changes how back
 * navigation and the post-login call behave.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.b.MilitaryDialog
import com.app.micaihu.view.login.onekey.OneKeyLoginUiConfig
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.userdata.UserDataStore
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.login_phone_login_activity.*

class PhoneLoginActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView {
    // Loaded in initViews from the ONE_KEY_LOGIN preference. Click handlers and onBackPressed read
    // it when they run, so it does not matter whether initViews or initData runs first.
    var isFromQuickLogin = false


    override fun getLayoutId(): Int = R.layout.login_phone_login_activity

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }


    override fun initData() {
        // Same rule as onBackPressed. When the screen came from quick login and QuickLoginActivity
        // is still in the stack, only this screen closes so the user returns there. Otherwise
        // every activity is finished, because there is nothing sensible to go back to.
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFromQuickLogin) {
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

        tvLoginAccount.setOnClickListener(View.OnClickListener {
            launchActivity(
                AccountLoginActivity::class.java
            )
        })

        // Opens the branch picker over the current top activity. The choice updates this title and
        // also the welcome view of the one-key login UI, if that view exists.
        tvChange.setOnClickListener(View.OnClickListener {
            val mActivity = ActivityUtils.getTopActivity()
            val dialog = MilitaryDialog(mActivity)
            dialog.setNonNullListener(object : MilitaryDialog.OnChangeMilitaryListener {
                @SuppressLint("SetTextI18n")
                override fun onChange(index: Int) {
                    // The listener index is 1-based, so index 1 maps to Config.militaryNames[0].
                    // An index of 0 would fall outside the array.
                    OneKeyLoginUiConfig.welcomeView?.text =
                        "欢迎来到迷彩虎" + Config.militaryNames[index - 1]
                    tvTitle?.text = "欢迎来到迷彩虎" + Config.militaryNames[index - 1]
                }
            })
            dialog.show()
        })

        // Sends the raw text of the phone field with type "5". The only check beforehand is the
        // enable rule set in afterTextChanged and the checkbox listener.
        tvLoginCode.setOnClickListener(View.OnClickListener {
            presenter?.requestSmsType(
                etPhone.text.toString(),
                "5"
            )
        })
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The code button is enabled only when the phone field is non-empty and the agreement
            // box is ticked. The same check is repeated in the checkbox listener, so either change
            // updates the button.
            override fun afterTextChanged(s: Editable?) {
                tvLoginCode.isEnabled =
                    etPhone.text.toString().isNotEmpty() && cbAgree.isChecked
            }

        })

        // Reads cbAgree.isChecked instead of the lambda's isChecked argument, which gives the same
        // value here.
        cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->

            tvLoginCode.isEnabled = etPhone.text.toString().isNotEmpty() && cbAgree.isChecked
        }

        // shareMedia must be assigned before getPlatformInfo, because authListener.onComplete
        // switches on this field and not on its own parameter. Sign-in is refused with a toast if
        // the agreement is unticked or the QQ client is missing.
        ivQQLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (cbAgree.isChecked) {
                    shareMedia = SHARE_MEDIA.QQ
                    if (UMShareAPI.get(activity).isInstall(activity, shareMedia)) {
                        UMShareAPI.get(activity).getPlatformInfo(
                            activity,
                            shareMedia,
                            authListener
                        )
                    } else {
                        ToastUtils.showShort("请先安装QQ客户端")
                    }
                } else {
                    ToastUtils.showLong("请勾选同意后再进行登录")
                }
            }
        })

        // The "login_weixin" success event goes to both StatService and EventTracker on every
        // agreed click, before the install check. If the client is missing, a second event is
        // recorded with the not-installed label.
        ivWxLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (cbAgree.isChecked) {
                    val umShareAPI = UMShareAPI.get(activity)
                    StatService.onEvent(activity, "login_weixin", "成功", 1)
                    EventTracker.onEvent("login_weixin", "成功")
                    shareMedia = SHARE_MEDIA.WEIXIN
                    if (umShareAPI.isInstall(activity, shareMedia)) {
                        umShareAPI.getPlatformInfo(
                            activity,
                            shareMedia,
                            authListener
                        )
                    } else {
                        EventTracker.onEvent("login_weixin", "请先安装微信客户端")
                        StatService.onEvent(activity, "login_weixin", "请先安装微信客户端", 1)
                        ToastUtils.showShort("请先安装微信客户端")
                    }
                } else {
                    ToastUtils.showLong("请勾选同意后再进行登录")

                }
            }
        })

        // Follows the WeChat flow, but a missing Weibo client only shows a toast and records no
        // extra event.
        ivSinaLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (cbAgree.isChecked) {
                    val umShareAPI = UMShareAPI.get(activity)
                    StatService.onEvent(activity, "login_sina", "成功", 1)
                    EventTracker.onEvent("login_sina", "成功")
                    shareMedia = SHARE_MEDIA.SINA
                    if (umShareAPI.isInstall(activity, shareMedia)) {
                        umShareAPI.getPlatformInfo(
                            activity,
                            shareMedia,
                            authListener
                        )
                    } else {
                        ToastUtils.showShort("请先安装微博客户端")
                    }
                } else {
                    ToastUtils.showLong("请勾选同意后再进行登录")

                }
            }
        })

        // The agreement URL is read from app preferences and passed to WebActivity under
        // Config.Extra.url.
        tvUserProtocol.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val url = AppConfigManager.getInstance().getPreferences()
                    .getString(PrefKeys.userAgreementUrl, "")
                val bundle = Bundle()
                bundle.putString(Config.Extra.url, url)
                launchActivityWithBundle(WebActivity::class.java, bundle)

            }
        })

        // Works like the user agreement link but uses the privacy URL key.
        tvPrivacyProtocol.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val url = AppConfigManager.getInstance().getPreferences()
                    .getString(PrefKeys.privateAgreementUrl, "")
                val bundle = Bundle()
                bundle.putString(Config.Extra.url, url)
                launchActivityWithBundle(WebActivity::class.java, bundle)

            }
        })


    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Pushes the back button below the status bar so it is not covered.
        BarUtils.addMarginTopEqualStatusBarHeight(ivBack)
        isFromQuickLogin = SPUtils.getInstance().getBoolean(PrefKeys.ONE_KEY_LOGIN)
        val military = UserDataStore.getInstance().military
        if (StringUtils.isEmpty(military)) {
            tvTitle.text = "欢迎来到迷彩虎"
        } else {
            // The stored military value is a numeric string with a 1-based index. For example, "3"
            // shows Config.militaryNames[2].
            tvTitle.text = "欢迎来到迷彩虎" + Config.militaryNames[military.toInt() - 1]
        }

        // When the user arrives from quick login, the branch picker opens right away with the same
        // listener as tvChange.
        if (isFromQuickLogin) {
            val mActivity = ActivityUtils.getTopActivity()
            val dialog = MilitaryDialog(mActivity)
            dialog.setNonNullListener(object : MilitaryDialog.OnChangeMilitaryListener {
                @SuppressLint("SetTextI18n")
                override fun onChange(index: Int) {
                    OneKeyLoginUiConfig.welcomeView?.text =
                        "欢迎来到迷彩虎" + Config.militaryNames[index - 1]
                    tvTitle?.text = "欢迎来到迷彩虎" + Config.militaryNames[index - 1]
                }
            })
            dialog.show()
        }
    }

    // Handles the login response. A null response shows a network error. A failure shows the
    // server message. Success with null data does nothing at all.
    override fun onTokenResult(baseBeanBaseBean: BaseBean<UserInfor>?) {
        if (baseBeanBaseBean == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (baseBeanBaseBean.isSuccess) {
            if (baseBeanBaseBean.data != null) {
                // User info is saved before onLoginSuccess and the loginSuccess event so that later
                // steps see the logged-in user.
                UserManager.getInstance().saveUserInfo(baseBeanBaseBean.data)
                // The boolean sent to onLoginSuccess is the inverse of isFromQuickLogin.
                if (isFromQuickLogin) {
                    UserManager.getInstance().onLoginSuccess(this, false)
                } else {
                    UserManager.getInstance().onLoginSuccess(this, true)
                }
                // 发送登录成功事件
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                //判断是否绑定手机
                if (baseBeanBaseBean.data!!.mobile.isEmpty()) {
                    val bundle = Bundle()
                    bundle.putBoolean(Config.Extra.bindPhone, true)
                    launchActivityWithBundle(BindPhoneActivity::class.java, bundle)
                }

                // 关闭登录相关页面
                LoginActivityFinisher.finishLoginActivities()
            }

        } else {
            ToastUtils.showShort(baseBeanBaseBean.msg)
        }
    }

    // Clears the loading indicator first, so it goes away on every path. On success it opens
    // PhoneCodeActivity with the phone text as it is now, not as it was when the request was sent.
    override fun onLogoutResult(result: BaseBean<Any>?) {
        hideLoading()
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess) {
            //验证码发送成功，跳转到验证码页面
            val bundle = Bundle()
            bundle.putString(Config.Extra.phone, etPhone.text.toString())
            launchActivityWithBundle(PhoneCodeActivity::class.java, bundle)
        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    /**
     * 第三方登录，友盟sdk的回调
     */
    private var shareMedia: SHARE_MEDIA? = null
    // Receives the Umeng authorization callbacks. Only onComplete moves login forward; start,
    // error and cancel just log.
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            LogUtils.d(className, "platform onStart()$share_media")
        }

        override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
            LogUtils.d(className, "platform onComplete()$share_media  $map")
            var providerId: String? = ""
            var nickname: String? = ""
            var avatar: String? = ""
            var thirdPartType = ""
            // Each platform uses different map keys. WeChat and QQ use "openid", "screen_name" and
            // "profile_image_url". Sina uses "id" and takes its avatar from "cover_image_phone".
            // The type codes are "1", "2" and "4".
            when (shareMedia) {
                SHARE_MEDIA.WEIXIN -> {
                    providerId = map["openid"]
                    nickname = map["screen_name"]
                    avatar = map["profile_image_url"]
                    thirdPartType = "1"
                }

                SHARE_MEDIA.QQ -> {
                    thirdPartType = "2"
                    providerId = map["openid"]
                    nickname = map["screen_name"]
                    avatar = map["profile_image_url"]
                }

                SHARE_MEDIA.SINA -> {
                    providerId = map["id"]
                    nickname = map["screen_name"]
                    avatar = map["cover_image_phone"]
                    thirdPartType = "4"
                }

                else -> {}
            }
            // The presenter answers through onTokenResult, which is where user info is saved.
            presenter?.requestThirdLogin(providerId, nickname, avatar, thirdPartType)
        }

        // An error or cancel only logs, so the user gets no message and can simply tap again.
        override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
            LogUtils.d(className, "platform onError()$share_media  $i   $throwable")
        }

        override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
            LogUtils.d(className, "platform onCancel()$share_media  $i  ")
        }
    }

    // Forwards the result to UMShareAPI so the SDK can finish the authorization it launched and
    // call authListener.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Matches the ivBack handler, so the system back key and the on-screen arrow behave the same.
    override fun onBackPressed() {

        if (isFromQuickLogin) {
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
