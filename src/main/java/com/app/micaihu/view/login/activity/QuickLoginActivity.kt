/*
 * Chooses and starts a login path when opened: initViews reads the one-key flag, applies the auth
 * page theme, then either opens the one-key auth page (no stored last user) or hands off to
 * LastLoginActivity or PhoneLoginActivity and finishes. openOneKeyLogin registers two
 * OneKeyLoginManager listeners, one for opening the auth page and one for the user's action on it;
 * a token goes to LoginPresenter.requestOneKeyLogin and the reply arrives in onProfileResult.
 * Every failure path falls back to PhoneLoginActivity with the same extras. oneKeyLoginEnabled is
 * shared by initViews, both listeners, onProfileResult and onBackPressed.
 */
package com.app.micaihu.view.login.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.UserManager
import com.app.micaihu.view.login.account.LoginContract.LoginView
import com.app.micaihu.view.login.b.MilitaryDialog
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.onekey.OneKeyLoginUiConfig
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 闪验登录页
 */
class QuickLoginActivity : BaseMvpActivity<LoginView, LoginPresenter>(),
    LoginView {

    // 是否启用一键登录功能
    private var oneKeyLoginEnabled = false
    /**
     * Caller's extras, passed on unchanged to every login screen this one hands off to; an empty
     * Bundle if handleExtras never runs.
     */
    var extras = Bundle()
    override fun handleExtras(bundle: Bundle) {
        super.handleExtras(bundle)
        extras = bundle
    }

    // 本页让位给下一登录页时, 由它把结果带回请求方 (requestCode 190); 登录后的绑定手机页除外
    override fun launchActivityWithBundle(actClass: Class<*>, bundle: Bundle) {
        if (actClass == BindPhoneActivity::class.java) return super.launchActivityWithBundle(actClass, bundle)
        // FLAG_ACTIVITY_FORWARD_RESULT only works with a plain startActivity, which is why this
        // does not go through startActivityForResult.
        startActivity(Intent(this, actClass).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
    }

    override fun getLayoutId(): Int {
        return R.layout.login_first_activity
    }

    override fun initViews() {
        // The flag is read before the theme is built because the config depends on it. It also
        // decides back handling and the onLoginSuccess() argument.
        oneKeyLoginEnabled = SPUtils.getInstance().getBoolean(PrefKeys.ONE_KEY_LOGIN)
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginUiConfig.buildLoginConfig(activity,oneKeyLoginEnabled),null)
        // Stored as a JSON string; an empty value means no earlier login, so the one-key page is
        // tried.
        val userInfo = UserDataStore.getInstance().lastUserInfo
        if(StringUtils.isEmpty(userInfo)){
            openOneKeyLogin()
        }else{
            val userInfor = GsonUtils.fromJson(userInfo, UserInfor::class.java)
            // Parsing that yields null, such as the text "null", sends the user to phone login
            // instead of the last-login screen.
            if(userInfor != null){
                launchActivityWithBundle(LastLoginActivity::class.java, extras)
            }else{
                // 用户数据格式不正确
                launchActivityWithBundle(PhoneLoginActivity::class.java, extras)
            }
            // Finishing right after the handoff keeps this screen out of the back stack for both
            // branches.
            finish()
        }
    }

    private fun openOneKeyLogin() {
        OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                if (1000 == code) {
                    LogUtils.d("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result)
                    if(oneKeyLoginEnabled){
                        // The dialog is shown only when the flag is set, 200 ms after the auth
                        // page reports it opened.
                        ThreadUtils.runOnUiThreadDelayed({
                            val dialog = MilitaryDialog(this@QuickLoginActivity)
                            dialog.setNonNullListener(object : MilitaryDialog.OnChangeMilitaryListener{
                                override fun onChange(index: Int) {
                                    val welcomeView = OneKeyLoginUiConfig.welcomeView
                                    // index is one-based: index 1 shows militaryNames[0]; if
                                    // welcomeView is null the text is left unchanged.
                                    welcomeView?.text = "欢迎来到蓝鲸${Config.militaryNames[index-1]}"
                                }
                            })
                            dialog.show()
                        }, 200)
                    }
                } else {
                    LogUtils.d("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result)
                    // The SDK page is closed and its listeners removed before falling back, and
                    // finish is delayed 200 ms through the progress bar's handler.
                    OneKeyLoginManager.getInstance().finishAuthActivity()
                    OneKeyLoginManager.getInstance().removeAllListener()
                    launchActivityWithBundle(PhoneLoginActivity::class.java, extras)
                    this@QuickLoginActivity.findViewById<ProgressBar>(R.id.progressBar)
                        .postDelayed({
                            finish()
                        }, 200)
                }
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String?) {
                // With the flag set, leaving the auth page this way closes every activity in the
                // app; otherwise only this screen finishes.
                if (1011 == code) {
                    LogUtils.d("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result)
                    if(oneKeyLoginEnabled) {
                        OneKeyLoginManager.getInstance().finishAuthActivity()
                        OneKeyLoginManager.getInstance().removeAllListener()
                        ActivityUtils.finishAllActivities()
                    }else{
                        finish()
                    }
                } else if (1000 == code) {
                    LogUtils.d("VVV", "用户点击登录获取token成功： _code==" + code)

                    val token = JsonUtils.getString(result, "token")
                    // An empty token falls back to phone login without finishing this screen,
                    // unlike the failure branch below.
                    if(StringUtils.isEmpty(token)){
                        launchActivityWithBundle(PhoneLoginActivity::class.java, extras)
                    }else{
                        presenter?.requestOneKeyLogin(token)
                    }
                } else {
                    LogUtils.d("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result)
                    launchActivityWithBundle(PhoneLoginActivity::class.java, extras)
                    this@QuickLoginActivity.findViewById<ProgressBar>(R.id.progressBar)
                        .postDelayed({
                            finish()
                        }, 200)
                }
                // Runs after every branch, so the auth page is closed and its listeners removed
                // whatever code arrived.
                OneKeyLoginManager.getInstance().finishAuthActivity()
                OneKeyLoginManager.getInstance().removeAllListener()
            }
        })
    }

    /**
     * Matches the third-party result handling, except that a failed bean only toasts and keeps
     * this screen open.
     */
    override fun onProfileResult(bean: BaseBean<UserInfor>?) {
        if (null == bean) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (bean.isSuccess) {
                val data : UserInfor = bean.data ?: return
                UserManager.getInstance().saveUserInfo(data)
                // The second onLoginSuccess() argument follows the one-key flag: false when it is enabled,
                // true otherwise.
                if(oneKeyLoginEnabled){
                    UserManager.getInstance().onLoginSuccess(this, false)
                }else{
                    UserManager.getInstance().onLoginSuccess(this, true)
                }
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                val phoneNum = data.mobile
                if (phoneNum.isEmpty()) {
                    val extras = Bundle()
                    extras.putBoolean(Config.Extra.bindPhone, true)
                    launchActivityWithBundle(BindPhoneActivity::class.java, extras)
                }
                // 收尾兜底
                LoginActivityFinisher.finishLoginActivities()
            } else {
                ToastUtils.showShort(bean.msg)
            }
        }
    }

    override fun initData() {

    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * With the flag set, back closes the auth page, drops its listeners and finishes every
     * activity instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        if(oneKeyLoginEnabled){
            OneKeyLoginManager.getInstance().finishAuthActivity()
            OneKeyLoginManager.getInstance().removeAllListener()
            ActivityUtils.finishAllActivities()
        }else{
            super.onBackPressed()
        }
    }

}
