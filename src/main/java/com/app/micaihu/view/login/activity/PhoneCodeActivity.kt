/*
 * Drives an SMS-code login screen for the phone number passed in the launch extras. On open it
 * shows the number, starts a 60-second countdown on the resend button and raises the keyboard.
 * Tapping the enabled button asks the presenter for a new code and restarts the countdown. When
 * four digits are entered the presenter is asked to log in, and onLoginResult either completes the
 * login or stops the countdown so the user can request a code again. One disposable field holds
 * the running countdown and is disposed before each restart, on failure and on destroy.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tuo.customview.VerificationCodeView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PhoneCodeActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView {
    /**
     * Filled in by handleExtras or onNewIntent, stays empty when the extra is missing, and is sent
     * with every code and login request.
     */
    var phone: String = ""
    /**
     * The single live countdown subscription; it is null until the first countdown starts.
     */
    private var disposable: Disposable? = null
    override fun handleExtras(bundle: Bundle) {
        bundle.apply {
            phone = getString(Config.Extra.phone, "")
        }
    }

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun getLayoutId(): Int = R.layout.login_phone_code_activity

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ImageView>(R.id.ivBack))
        val userGroup = UserDataStore.getInstance().military
        if (StringUtils.isEmpty(userGroup)) {
            findViewById<TextView>(R.id.tvTitle).text= "欢迎来到迷彩虎"
        }else{
            // The stored group is read as a 1-based number, so a value of "1" picks
            // militaryNames[0].
            findViewById<TextView>(R.id.tvTitle).text= "欢迎来到迷彩虎"+ Config.militaryNames[userGroup.toInt()-1]

        }

        findViewById<TextView>(R.id.tvPhone).text = phone

        // The button is disabled before startCodeCountdown, so the first countdown runs without
        // sending a code request.
        findViewById<TextView>(R.id.tvLoginCode).isEnabled = false
        startCodeCountdown()
        // Delayed by 500 ms so the soft keyboard is shown after the screen has been laid out.
        findViewById<TextView>(R.id.tvPhone).postDelayed(
            { KeyboardUtils.showSoftInput(findViewById<VerificationCodeView>(R.id.verificationCodeView).editText) },
            500
        )
        // 主动弹出键盘
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    private fun startCodeCountdown() {
        // Only an enabled button triggers a code request, which is why the click handler disables
        // the button after this call rather than before it.
        if (findViewById<TextView>(R.id.tvLoginCode).isEnabled) {
            presenter?.requestSmsType(phone,"5")
        }
        // 清除旧的订阅
        disposable?.dispose()
        // 新建订阅，使用链式调用
        disposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { seconds ->
                findViewById<TextView>(R.id.tvLoginCode).isEnabled = false
                // intervalRange emits 1 through 60 one second apart, starting at once, so the
                // label counts down from 59s to 0s. Each tick also keeps the button disabled.
                findViewById<TextView>(R.id.tvLoginCode).text = "${60 - seconds}s后重新获取"
            }
            .doOnComplete {
                // Runs after the 60th tick, about a minute after the start, so the button becomes
                // clickable for a fresh code.
                findViewById<TextView>(R.id.tvLoginCode).isEnabled = true
                findViewById<TextView>(R.id.tvLoginCode).text = "获取验证码"
            }
            .subscribe()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvLoginCode).setOnClickListener {
            // 点击了“获取验证码”，开始新的倒计时
            startCodeCountdown()
            findViewById<TextView>(R.id.tvLoginCode).isEnabled = false
        }
        findViewById<VerificationCodeView>(R.id.verificationCodeView).apply {
            setInputCompleteListener(object : VerificationCodeView.b {
                override fun b() {
                    // Login is requested only when exactly four digits have been entered; other
                    // completion callbacks are ignored.
                    if (findViewById<VerificationCodeView>(R.id.verificationCodeView).inputContent.length == 4) {
                        presenter?.requestMobileLogin(
                            phone,
                            findViewById<VerificationCodeView>(R.id.verificationCodeView).inputContent
                        )
                    }
                }
                override fun a() {

                }
            })
        }

        findViewById<TextView>(R.id.tvUserProtocol).setOnClickListener { v: View? ->
            val sp = AppConfigManager.getInstance().preferences
            // The agreement URL is read from the app preferences and handed to WebActivity under
            // Config.Extra.url; the privacy link below works the same way.
            val url = sp.getString(PrefKeys.userAgreementUrl, "")
            val bundle = Bundle()
            bundle.putString(Config.Extra.url, url)
            launchActivityWithBundle(WebActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener { v: View? ->
            val sp = AppConfigManager.getInstance().preferences
            val url = sp.getString(PrefKeys.privateAgreementUrl, "")
            val bundle = Bundle()
            bundle.putString(Config.Extra.url, url)
            launchActivityWithBundle(WebActivity::class.java, bundle)
        }
    }

    override fun onLoginResult(login: BaseBean<UserInfor>?) {
        // A null result is treated as a network failure. The countdown is cancelled and the button
        // reset so a new code can be requested at once.
        if (login == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            disposable?.dispose()
            findViewById<TextView>(R.id.tvLoginCode).isEnabled = true
            findViewById<TextView>(R.id.tvLoginCode).text = "获取验证码"
        } else if (login.isSuccess()) {
            // If the response succeeds but carries no data, nothing further happens and the screen
            // stays open.
            login.data?.let { userInfor ->
                UserManager.getInstance().saveUserInfo(userInfor)
                // 登录成功的业务逻辑
                // 登录成功
                UserManager.getInstance().onLoginSuccess(this, true)
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                // 页面跳转，关闭当前页面
                if(userInfor.mobile.isEmpty()){
                    val bundle = Bundle()
                    bundle.putBoolean(Config.Extra.bindPhone, true)
                    launchActivityWithBundle(
                        BindPhoneActivity::class.java, bundle
                    )
                }

                // Runs on every successful login that carries data, whether or not the bind screen
                // was launched.
                LoginActivityFinisher.finishLoginActivities()
            }

        } else {
            // 服务器返回失败，如验证码错误等情况
            ToastUtils.showShort(login.msg)
            // Makes the same reset as the null case, after showing the server's message.
            disposable?.dispose()
            findViewById<TextView>(R.id.tvLoginCode).isEnabled = true
            findViewById<TextView>(R.id.tvLoginCode).text = "获取验证码"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks no longer update the views of a destroyed activity.
        disposable?.dispose()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            // Replaces the number used by later code and login requests.
            phone = it.getString(Config.Extra.phone, "")
        }
    }

}
