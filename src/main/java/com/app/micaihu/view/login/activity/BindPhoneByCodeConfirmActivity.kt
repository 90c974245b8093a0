/*
 * Second step of binding a phone number: it shows the phone and the stored user's avatar and
 * nickname, runs a 60-second resend countdown, and submits the code once input is complete. The
 * presenter's callbacks drive the rest. onBindResult saves the returned user and closes the
 * bind-phone screens. onLogoutResult reports a resent code and restarts the countdown.
 * onConflictResult either records the new mobile or offers an account merge through a dialog. The
 * countdown subscription in disposable is the state these paths share, and some of them dispose it
 * and reset the resend button by hand.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.os.Bundle

import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.UserManager
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.b.AccountConflictDialog
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tuo.customview.VerificationCodeView

import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.login_bind_phone_confirm_activity.*

/**
 * 绑定手机号：输入验证码完成绑定
 */
class BindPhoneByCodeConfirmActivity :
    BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    // Filled from the launching extras in handleExtras, and empty when that extra is absent.
    var phone = ""
    // Passed unchanged as the third argument of every requestRegister call.
    val presetCode = "123456"
    // Holds the running countdown so that a restart or onDestroy can cancel it, which keeps at
    // most one countdown active.
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.login_bind_phone_confirm_activity

    override fun handleExtras(bundle: Bundle) {
        phone = bundle.getString(Config.Extra.phone, "")
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The countdown starts as soon as the screen opens, so the resend button is disabled for
        // the first 60 seconds.
        startCountdown()
        tvPhone.text = phone

        // The keyboard is requested 500 ms later, posted on a view, rather than directly during
        // initViews.
        tvLoginCode.postDelayed({
            KeyboardUtils.showSoftInput(verificationCodeView.editText)
        }, 500)

        // The stored user is JSON text; an empty string or a null parse result skips the header,
        // leaving the layout's defaults.
        val userInfo = UserDataStore.getInstance().userInfo
        if (userInfo.isNotEmpty()) {
            val user = GsonUtils.fromJson(userInfo, UserInfor::class.java)
            if (user != null) {
                ivHead.loadCircleImageWithPlaceholder(user.headPic, R.mipmap.image_default_round)
                tvNickName.text = user.nickName
            }
        }
    }

    override fun initData() {
        tvLoginCode.setOnClickListener {
            // The result comes back through the LoginView callbacks rather than here.
            presenter?.requestSmsType(phone, "1")
        }

        verificationCodeView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun a() {}
            // Called when input completes; a code is submitted only when exactly 4 characters were
            // entered, otherwise nothing happens.
            override fun b() {
                val code = verificationCodeView.inputContent
                if (code.length == 4) {
                    presenter?.requestRegister(phone, code, presetCode)
                }
            }
        })
    }

    override fun createPresenter() = LoginPresenter()

    override fun onBindResult(bean: BaseBean<UserInfor>?) {
        // 成功时保存用户信息并通知登录成功，随后结束登录相关页面
        if (bean == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            LoginActivityFinisher.finishBindPhoneActivities()
        } else {
            if (bean.isSuccess) {
                val user = bean.data
                if (user != null) {
                    UserManager.getInstance().saveUserInfo(user)
                    UserManager.getInstance().onLoginSuccess(this, true)
                    // Saving and the loginSuccess event happen only when the response carries a
                    // user, while the screens close on any success.
                    LiveEventBus.get<Boolean>("loginSuccess").post(true)
                }
                LoginActivityFinisher.finishBindPhoneActivities()
            }
            // Shown for every non-null response, success included.
            ToastUtils.showShort(bean.msg)
        }
    }

    override fun onLogoutResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            // Null and failed responses make resend available again.
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
        } else if (result.isSuccess) {
            ToastUtils.showShort("验证码已发送成功，请注意查收")
            // Restarting disposes the old countdown first, so the label starts again from 59s.
            startCountdown()
        } else {
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
            ToastUtils.showShort(result.msg)
        }
    }

    override fun onConflictResult(result: BaseBean<AccountConflict>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            disposable?.dispose()
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
        } else if (result.isSuccess) {
            // On success the locally cached user only has its mobile replaced by the bound phone,
            // then is saved back.
            val user = UserManager.getInstance().getUserInfo()
            if (user != null) {
                user.mobile = phone
                UserManager.getInstance().saveUserInfo(user)
            }
            LoginActivityFinisher.finishBindPhoneActivities()
        } else {
            val conflict = result.data
            if (conflict == null) {
                ToastUtils.showShort(result.msg)
            } else {
                // A failure carrying conflict data lets the user choose between the two accounts;
                // without data only the message is shown.
                val dialog = AccountConflictDialog(activity, conflict)
                dialog.show()
                dialog.setNonNullListener(object : AccountConflictDialog.AccountConflictListener {
                    override fun onConfirm(currentSelect: Boolean) {
                        val fId: String
                        val tId: String
                        // With true the current uid is sent as fId and the clashing uid as tId,
                        // and with false they are swapped; a missing uid is sent as an empty
                        // string.
                        if (currentSelect) {
                            fId = conflict.currentUser?.uid ?: ""
                            tId = conflict.clashUser?.uid ?: ""
                        } else {
                            fId = conflict.clashUser?.uid ?: ""
                            tId = conflict.currentUser?.uid ?: ""
                        }
                        presenter?.requestAccountMerge(fId, tId)
                    }
                    override fun onCancel() {
                        finish()
                    }
                })
            }
            // Every failure branch ends the countdown and re-enables the resend button, whether or
            // not the dialog was shown.
            disposable?.dispose()
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
        }
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    private fun startCountdown() {
        disposable?.dispose()
        // Emits 1 to 60, the first at once and then one each second. At value 1 the label reads
        // 59s and at 60 it reads 0s, after which completion re-enables the button.
        disposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(aLong: Long) {
                    // Set on every tick, so the button stays locked even if something re-enabled
                    // it mid-count.
                    tvLoginCode.isEnabled = false
                    tvLoginCode.text = "${60 - aLong}s后重新获取"
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    tvLoginCode.isEnabled = true
                    tvLoginCode.text = "获取验证码"
                }
            })
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its main-thread callbacks no longer touch this screen's views
        // after it is destroyed.
        disposable?.dispose()
    }
}
