/*
 * Runs first-login phone binding through the one-key login SDK. initViews applies an auth-page
 * theme built from isOneKeyLogin, which handleExtras must already have set, and then opens the SDK
 * auth page. Two listeners handle what happens next: the first falls back to
 * BindPhoneByCodeActivity if the page cannot open, and the second either sends the token to the
 * presenter or also falls back to code binding. onBindResult saves the user, announces login
 * success and closes the bind-phone activities. onAccountCheckResult closes them too, or opens a
 * conflict dialog whose choice becomes an account-merge request.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import android.widget.ProgressBar
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.api.Config
import com.app.micaihu.manager.UserManager
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.b.AccountConflictDialog
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.onekey.OneKeyLoginUiConfig
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 中文注释：首次登录绑定手机号页面。
 *
 * 通过闪验拉起授权页，按取号结果进入一键绑定或验证码绑定流程。
 */
class BindPhoneActivity :
    BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView {

    /**
     * Set from the bindPhone extra in handleExtras, and false when that extra is absent; it is
     * only used to build the auth-page theme.
     */
    private var isOneKeyLogin = false

    /**
     * 中文注释：启动一键登录流程。
     */
    private fun startOneKeyLogin() {
        // The first listener reports whether the auth page opened, and the second reports what the
        // user did on it; only the token path keeps this activity open while the presenter works.
        OneKeyLoginManager.getInstance()
            .openLoginAuth(false, OpenLoginAuthListener { _code, _result ->
                if (1000 == _code) {
                    LogUtils.d("VVV", "拉起授权页成功： _code==$_code   _result==$_result")
                } else {
                    // If the page fails to open, the SDK page and listeners are cleared and code
                    // binding is launched. This activity then finishes 200 ms later, posted
                    // through the progress bar view.
                    LogUtils.d("VVV", "拉起授权页失败： _code==$_code   _result==$_result")
                    //关闭授权页
                    OneKeyLoginManager.getInstance().finishAuthActivity()
                    // 移除所有监听回调
                    OneKeyLoginManager.getInstance().removeAllListener()
                    launchActivity(BindPhoneByCodeActivity::class.java)
                    findViewById<ProgressBar>(R.id.progressBar).postDelayed({
                        finish()
                    }, 200)
                }


            }, OneKeyLoginListener { _code, _result ->

                if (1011 == _code) {
                    // This back action closes only this activity. The SDK cleanup after the if
                    // chain still runs for this code and every other code.
                    LogUtils.d("VVV", "用户点击授权页返回： _code==$_code   _result==$_result")
                    finish()
                } else if (1000 == _code) {
                    LogUtils.d("VVV", "用户点击登录获取token成功： _code==$_code")
                    // The token is read from the JSON result string, and a missing or empty value
                    // is caught by the isEmpty check below.
                    val token = JsonUtils.getString(_result, "token")

                    // When StringUtils.isEmpty(token) holds, the user goes to code binding and this activity
                    // stays open, unlike the failure branch below.
                    if (StringUtils.isEmpty(token)) {
                        launchActivity(BindPhoneByCodeActivity::class.java)
                    } else {
                        // The presenter is nullable here, so no request is sent if it is absent;
                        // the auth page is still closed afterwards.
                        presenter?.requestLoginByToken(token)
                    }
                } else {
                    // On a token failure the user moves to code binding, and this activity
                    // finishes 200 ms later, the same as when the page fails to open.
                    LogUtils.d("VVV", "用户点击登录获取token失败： _code==$_code   _result==$_result")
                    //跳转导入绑定手机流程
                    launchActivity(BindPhoneByCodeActivity::class.java)
                    findViewById<ProgressBar>(R.id.progressBar).postDelayed({
                        finish()
                    }, 200)
                }

                //关闭授权页
                OneKeyLoginManager.getInstance().finishAuthActivity()
                // 移除所有监听回调
                OneKeyLoginManager.getInstance().removeAllListener()
            })
    }

    /**
     * 中文注释：处理绑定结果。
     */
    override fun onBindResult(result: BaseBean<UserInfor>?) {
        // A null result shows the network error and still closes all the bind-phone activities.
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            LoginActivityFinisher.finishBindPhoneActivities()
        } else {
            // On success the activities close even if data is null. The server message is toasted
            // for both success and failure.
            if (result.isSuccess) {
                val userInfor = result.data
                if (userInfor != null) {
                    UserManager.getInstance().saveUserInfo(userInfor)
                    // The user is saved first, then onLoginSuccess runs, then true is posted on
                    // the loginSuccess LiveEventBus channel, in that order.
                    UserManager.getInstance().onLoginSuccess(this, true)
                    //登录操作
                    LiveEventBus
                        .get<Boolean>("loginSuccess")
                        .post(true)
                }
                LoginActivityFinisher.finishBindPhoneActivities()
            }
            ToastUtils.showShort(result.msg)
        }
    }

    /**
     * 中文注释：处理账号冲突校验结果。
     */
    override fun onAccountCheckResult(result: BaseBean<AccountConflict>?) {
        // Unlike onBindResult, a null result here shows a toast but leaves every screen open.
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                LoginActivityFinisher.finishBindPhoneActivities()
            } else {
                val accountConflict = result.data
                if (accountConflict == null) {
                    ToastUtils.showShort(result.msg)
                } else {
                    // The dialog opens only for a failed check that carries conflict data; a
                    // failure without data just toasts the message.
                    val dialog = AccountConflictDialog(activity, accountConflict)
                    dialog.show()
                    dialog.setNonNullListener(object : AccountConflictDialog.AccountConflictListener {
                        override fun onConfirm(select: Boolean) {
                            var kernelId: String
                            var otherId: String

                            // With current uid "A" and clash uid "B", select true sends otherId
                            // "A" and kernelId "B", while false sends otherId "B" and kernelId
                            // "A". A missing user becomes an empty id.
                            if (select) {
                                otherId = accountConflict.currentUser?.uid ?: ""
                                kernelId = accountConflict.clashUser?.uid ?: ""
                            } else {
                                kernelId = accountConflict.currentUser?.uid ?: ""
                                otherId = accountConflict.clashUser?.uid ?: ""
                            }

                            presenter?.requestAccountMerge(otherId, kernelId)
                        }

                        // Cancelling finishes only this activity, not the other bind-phone
                        // screens.
                        override fun onCancel() {
                            finish()
                        }
                    })

                }
            }

        }
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_first_activity
    }

    /**
     * 中文注释：处理入口参数。
     */
    override fun handleExtras(bundle: Bundle) {
        isOneKeyLogin = bundle.getBoolean(Config.Extra.bindPhone)
    }

    /**
     * 中文注释：配置闪验授权页并启动。
     */
    override fun initViews() {
        // The theme is set before startOneKeyLogin opens the auth page, so the page uses the
        // bind-phone config chosen by isOneKeyLogin.
        val authThemeConfig = OneKeyLoginUiConfig.buildBindPhoneConfig(activity, isOneKeyLogin)
        OneKeyLoginManager.getInstance().setAuthThemeConfig(authThemeConfig, null)
        startOneKeyLogin()
    }

    /**
     * All work starts from initViews, so there is nothing to load here.
     */
    override fun initData() {
        // no-op
    }

}
