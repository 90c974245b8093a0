/*
 * Runs the confirm step of a password reset for the phone number received through handleExtras,
 * which initViews relies on already being set. On open, an 11-character number triggers an SMS
 * code request of type "1" and is shown masked in tvDesc. Submitting sends the code and new
 * password to the presenter as type "2". The presenter reports back through onLogoutResult for the
 * SMS request and onPasswordResetResult for the reset. countdownDisposable holds the resend timer
 * shared by startCountdown and onDestroy.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher

import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.manager.UserManager
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.login_forget_password_confirm_activity.*

class ForgetPasswordConfirmActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    // Filled from the extras; while it is not 11 characters long, no code is requested on open and
    // the number is shown unmasked.
    var phone = ""

    /*手机号码脱敏*/
    private var maskedPhone = ""
    /*对密码栏 是否可见*/
    private var passWord1Visible = false
    private var passWord2Visible = false
    /*验证码发送倒计时*/
    private var countdownDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.login_forget_password_confirm_activity
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
        if (phone.length == 11) {
            presenter?.requestSmsType(phone, "1")
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7)
        } else {
            maskedPhone = phone
        }
        tvDesc.text = "账号已与${maskedPhone}绑定\n请输入验证码，确认身份"
    }

    override fun initData() {
        // Asks for the same code type again; startCountdown disables this view until its timer
        // ends.
        tvCode.setOnClickListener {
            presenter?.requestSmsType(phone, "1")
        }

        tvOk.setOnClickListener {
            // The code is checked before the passwords, and the passwords must match exactly;
            // textWatcher enables tvOk only while both password fields are non-empty.
            if (etCode.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入验证码")
            } else if (etPassWord1.text.toString() != etPassWord2.text.toString()) {
                ToastUtils.showShort("密码不一致")
            } else {
                presenter?.requestPasswordReset(phone,etCode.text.toString(), etPassWord1.text.toString(), "2")
            }
        }

        ivPassWord1.setOnClickListener {
            if (passWord1Visible) {
                // Hidden mode combines the text class with the password variation, while visible
                // mode sets only the visible-password variation.
                etPassWord1.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivPassWord1.setImageResource(R.mipmap.login_password_hint)
            } else {
                etPassWord1.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivPassWord1.setImageResource(R.mipmap.login_password_show)
            }
            // Changing inputType can move the caret, so it is put back at the end; the flag flips
            // afterwards to record the mode just applied.
            etPassWord1.setSelection(etPassWord1.text.toString().length)
            passWord1Visible = !passWord1Visible
        }
        ivPassWord2.setOnClickListener {
            if (passWord2Visible) {
                etPassWord2.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivPassWord2.setImageResource(R.mipmap.login_password_hint)
            } else {
                etPassWord2.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivPassWord2.setImageResource(R.mipmap.login_password_show)
            }
            etPassWord2.setSelection(etPassWord2.text.toString().length)
            passWord2Visible = !passWord2Visible
        }

        etPassWord1.addTextChangedListener(textWatcher)
        etPassWord2.addTextChangedListener(textWatcher)
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun handleExtras(extras: Bundle) {
        phone = extras.getString(Config.Extra.phone, "")
    }

     // Shared by both password fields; only afterTextChanged acts, re-checking both fields on
     // every edit.
     var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            tvOk.isEnabled = etPassWord1.text.toString().isNotEmpty() &&
                    etPassWord2.text.toString().isNotEmpty()
        }
    }

    // A null result counts as a network error. On success, the saved user's password is replaced,
    // if a user is stored, and both reset screens are closed. The server message is shown whether
    // or not the reset succeeded.
    override fun onPasswordResetResult(result: BaseBean<Any>?) {
        if(result==null){
            ToastUtils.showShort(getString(R.string.net_error))
        }else{
            if(result.isSuccess()){
                val userInfor = UserManager.getInstance().getUserInfo()
                if (userInfor!=null) {
                    userInfor.setPassword(etPassWord1.text.toString())
                    UserManager.getInstance().saveUserInfo(userInfor)
                }
                ActivityUtils.finishActivity(ForgetPasswordActivity::class.java)
                ActivityUtils.finishActivity(ForgetPasswordConfirmActivity::class.java)
            }
            ToastUtils.showShort(result.msg)
        }
    }


    // Handles the result of the SMS code request: success starts the resend timer, and a null
    // result or a failure makes tvCode clickable again with its default label.
    override fun onLogoutResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            tvCode.isEnabled = true
            tvCode.setTextColor(ColorUtils.getColor(R.color.app_theme))
            tvCode.text = "获取验证码"
        } else if (result.isSuccess()) {
            ToastUtils.showShort("验证码已发送成功，请注意查收")
            startCountdown()
        } else {
            tvCode.isEnabled = true
            tvCode.setTextColor(ColorUtils.getColor(R.color.app_theme))
            tvCode.text = "获取验证码"
            ToastUtils.showShort(result.msg)
        }
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    private fun startCountdown() {
        // Stops any running timer so that two timers never write to tvCode at once.
        countdownDisposable?.dispose()
        // Emits 1 to 60, the first value at once and then one per second; value 1 shows "59s" and
        // value 60 shows "0s" before completion restores the button. Updates run on the main
        // thread because they touch views.
        countdownDisposable = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(value: Long) {
                    val face = value.toInt()
                    tvCode.isEnabled = false
                    tvCode.setTextColor(ColorUtils.getColor(R.color.color999))
                    tvCode.text = (60 - face).toString() + "s后重新获取"
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    tvCode.isEnabled = true
                    tvCode.setTextColor(ColorUtils.getColor(R.color.app_theme))
                    tvCode.text = "获取验证码"
                }
            })
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the timer so that it stops updating views after the screen is destroyed.
        countdownDisposable?.dispose()
    }
}
