/*
 * Binds a phone number by SMS code. initViews shows the avatar and nickname parsed from the stored
 * user JSON, and initData wires the phone field, the agreement checkbox and the buttons. The
 * send-code button is enabled only when the phone field has text and the agreement is checked, and
 * tapping it calls requestSmsType with the entered text and the type "2". When onLogoutResult
 * receives a success, it opens BindPhoneByCodeConfirmActivity with the phone number. The two
 * protocol links open WebActivity with URLs read from app preferences.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import kotlinx.android.synthetic.main.login_bind_phone_activity.*

/**
 * 中文注释：验证码绑定手机号页面。
 *
 * 支持展示头像昵称并通过短信验证码绑定手机号。
 */
class BindPhoneByCodeActivity :
    BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView {

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_bind_phone_activity
    }

    /**
     * 中文注释：填充用户基础信息。
     */
    override fun initViews() {
        // If the stored JSON is empty or parses to null, nothing is filled in and the layout's own
        // views stay as they are.
        var userInfoJson = UserDataStore.getInstance().userInfo
        if (userInfoJson.isNotEmpty()) {
            //说明用户信息存储了
            var userInfor = GsonUtils.fromJson(userInfoJson, UserInfor::class.java)
            if (userInfor != null) {
                ivHead.loadCircleImageWithPlaceholder(
                    userInfor.headPic,
                    R.mipmap.image_default_round
                )
                tvNickName.text = userInfor.getNickName()
            }
        }
    }

    /**
     * 中文注释：注册监听并绑定交互事件。
     */
    override fun initData() {
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The same check runs here and in the checkbox listener, so the button follows
                // whichever input changed last. Any single character counts as a phone, with no
                // format check: typing "1" with the box unchecked stays disabled, and checking the
                // box then enables it.
                tvLoginCode.setEnabled(etPhone.text.toString().length > 0 && cbAgree.isChecked)
            }
        })

        cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            tvLoginCode.setEnabled(etPhone.text.toString().length > 0 && cbAgree.isChecked)
        }
        // This call does not repeat the length and agreement check; only the enabled state set
        // above guards it.
        findViewById<TextView>(R.id.tvLoginCode).setOnClickListener {
            presenter?.requestSmsType(etPhone.text.toString(), "2")
        }
        findViewById<TextView>(R.id.tvUserProtocol).setOnClickListener {
            //跳转用户协议
            var userProtocol = AppConfigManager.getInstance()
                .getPreferences()
                .getString(PrefKeys.userAgreementUrl, "")
            val intent = Bundle()
            intent.putString(Config.Extra.url, userProtocol)
            launchActivityWithBundle(WebActivity::class.java, intent)

        }
        findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener {
            var userProtocol = AppConfigManager.getInstance()
                .getPreferences()
                .getString(PrefKeys.privateAgreementUrl, "")
            val intent = Bundle()
            intent.putString(Config.Extra.url, userProtocol)
            launchActivityWithBundle(WebActivity::class.java, intent)
        }
    }


    /**
     * 中文注释：处理短信发送回包。
     */
    override fun onLogoutResult(result: BaseBean<Any>?) {
        // Loading is hidden first on every path, including a null result.
        hideLoading()
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                val intent = Bundle()
                // The phone is read from the field when the reply arrives, so any edit made while
                // the request was pending is the value passed on.
                intent.putString(Config.Extra.phone, etPhone.text.toString())
                launchActivityWithBundle(BindPhoneByCodeConfirmActivity::class.java, intent)
            } else {
                ToastUtils.showShort(result.msg)
            }
        }
    }
}
