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
import com.blankj.utilcode.util.minified.ToastUtils

import kotlinx.android.synthetic.main.login_forget_pass_activity.*

/**
 * 忘记密码
 */
class ForgetPasswordActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    override fun getLayoutId(): Int = R.layout.login_forget_pass_activity

    override fun initViews() {
    }

    override fun initData() {
        tvLogin.setOnClickListener {
            //获取验证码
            presenter?.requestCaptcha(etPhone.text.toString())
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked, so any non-empty text enables the button.
                tvLogin.isEnabled = etPhone.text.toString().isNotEmpty()
            }
        })
        tvFeed.setOnClickListener {
            launchActivity(AliFeedBackActivity::class.java)
        }
    }

    override fun createPresenter() = LoginPresenter()

    // A null result is treated as a network error.
    override fun onCodeSentResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.W(getString(R.string.net_error))
        } else if (result.isSuccess) {
            val bundle = Bundle()
            // The phone is read from the field when the result arrives. An edit made while the
            // request was pending is what the next screen receives.
            bundle.putString(Config.Extra.phone, etPhone.text.toString())
            launchActivityWithBundle(ForgetPasswordConfirmActivity::class.java, bundle)
        } else
            ToastUtils.W(result.msg)
    }

}
