/*
 * First step of password recovery: the user types a phone, the button requests a captcha for it,
 * and a successful response opens ForgetPasswordConfirmActivity with that phone. The phone is
 * captured at click time in requestedPhone and read back in onCodeSentResult, so the result is
 * tied to the number that was sent, not to whatever the field holds later.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.set.AliFeedBackActivity
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.login_forget_pass_activity.*

/**
 * 忘记密码
 */
class ForgetPasswordActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    // Empty until the first click, and each click overwrites it.
    private var requestedPhone: String = ""

    override fun getLayoutId(): Int = R.layout.login_forget_pass_activity

    override fun initViews() {
    }

    override fun initData() {
        tvLogin.setOnClickListener {
            //获取验证码
            requestedPhone = etPhone.text.toString()
            // The text is sent as typed, with no trimming.
            presenter?.requestCaptcha(requestedPhone)
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked, and the number's format is not validated here.
                tvLogin.isEnabled = etPhone.text.toString().isNotEmpty()
            }
        })
        tvFeed.setOnClickListener {
            launchActivity(AliFeedBackActivity::class.java)
        }
    }

    override fun createPresenter() = LoginPresenter()

    override fun onCodeSentResult(result: BaseBean<Any>?) {
        if (result == null) {
            // A null result is reported as a network error and the user stays on this screen.
            ToastUtils.showShort(getString(R.string.net_error))
        } else if (result.isSuccess) {
            val bundle = Bundle()
            // The phone is the one the code was requested for, kept when the request was made.
            bundle.putString(Config.Extra.phone, requestedPhone)
            launchActivityWithBundle(ForgetPasswordConfirmActivity::class.java, bundle)
        } else
            ToastUtils.showShort(result.msg)
    }

}
