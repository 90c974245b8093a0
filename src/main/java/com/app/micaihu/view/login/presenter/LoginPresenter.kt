/*
 * Builds request parameter maps for login, registration, captcha, password reset, third-party
 * binding and account merging, sends each through the service from ServiceLocator, and routes the
 * reply to one callback on the attached view. Every request method follows the same path: fill a
 * fresh ParamsMap, call ParamsSigner.signParams once every field is in place, then pass the
 * service call and a ResultCallback to subscribe from BasePresenter. The uid and military values
 * come from UserDataStore, and version and imei come from IdKeys, each read at call time. On
 * failure a callback first sends null to the same view method used for success, then hides loading
 * and passes the Throwable to onError, so every result handler on the view must accept null. Only
 * some methods call showLoading themselves, but every callback hides it.
 */
package com.app.micaihu.view.login.presenter

import h.d.net.ResultCallback
import com.app.base.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.utils.ParamsMap
import com.app.utils.common.IdKeys
import com.app.utils.userdata.UserDataStore

/**
 * The presenter holds no fields of its own, so two calls made around a change in UserDataStore can
 * send different uid or military values.
 */
class LoginPresenter : BasePresenter<LoginContract.LoginView>(), LoginContract.LoginPresenter {

    /**
     * The token goes to flashBoundMobile along with the stored uid, and the reply is typed as
     * AccountConflict for onAccountCheckResult; loading is hidden here but never shown, so the
     * caller must show it first.
     */
    override fun requestLoginByToken(token: String) {
        val params = ParamsMap()
        params.put("uid", UserDataStore.getInstance().uid)
        params.put("token", token)
        params.put("version", IdKeys.getVersion())
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        // Signing is the last step on the map in every method here; new fields belong above this
        // call.
        ParamsSigner.signParams(params)

        // Each view call in the callback uses a safe call, so a reply that arrives when no view is
        // attached is dropped without error.
        subscribe(ServiceLocator.getService().flashBoundMobile(params),
            object : ResultCallback<BaseBean<AccountConflict>>() {
                override fun onSuccess(result: BaseBean<AccountConflict>?) {
                    view?.hideLoading()
                    view?.onAccountCheckResult(result)
                }

                // Sending null first and onError last lets the view reset its account-check state
                // before it reports the error.
                override fun onFailed(t: Throwable?) {
                    view?.onAccountCheckResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * Unlike requestLoginByToken, this sends no uid and shows loading itself before building the
     * map.
     */
    override fun requestOneKeyLogin(token: String) {
        view?.showLoading()
        val params = ParamsMap()
        params.put("token", token)
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        params.put("version", IdKeys.getVersion())
        // The military field is sent only when the stored value is non-empty, whereas thirdInfo
        // and newMobile elsewhere are always sent as empty strings.
        if (!UserDataStore.getInstance().military.isEmpty()) {
            params.put("military", UserDataStore.getInstance().military)
        }
        ParamsSigner.signParams(params)

        // The request goes to flashLogin and the reply reaches onProfileResult, so the view must
        // treat it as a UserInfor result.
        subscribe(ServiceLocator.getService().flashLogin(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onProfileResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onProfileResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * The uid here is the caller's userId, not the stored one; the reply goes to onTokenResult,
     * the same callback used by requestThirdLogin and requestPasswordLogin, so the view cannot
     * tell these three apart by callback alone.
     */
    override fun requestUserInfo(userId: String) {
        val params = ParamsMap()
        params.put("uid", userId)
        params.put("version", IdKeys.getVersion())
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        if (!UserDataStore.getInstance().military.isEmpty()) {
            params.put("military", UserDataStore.getInstance().military)
        }
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().getUserInfo(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onTokenResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onTokenResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * Mobile, captcha and password are sent to boundMobile with the stored uid and without
     * version, imei or type, and the reply is typed as AccountConflict for onConflictResult.
     */
    override fun requestRegister(mobile: String, captcha: String, password: String) {
        val params = ParamsMap()
        params.put("uid", UserDataStore.getInstance().uid)
        params.put("captcha", captcha)
        params.put("mobile", mobile)
        params.put("password", password)
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().boundMobile(params),
            object : ResultCallback<BaseBean<AccountConflict>>() {
                override fun onSuccess(result: BaseBean<AccountConflict>?) {
                    view?.hideLoading()
                    view?.onConflictResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onConflictResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * The mobile goes to checkMobile with type "1", an empty newMobile and the stored uid, and the
     * reply goes to onCodeSentResult; loading is not shown here.
     */
    override fun requestCaptcha(mobile: String) {
        val params = ParamsMap()
        params.put("mobile", mobile)
        params.put("type", "1")
        params.put("newMobile", "")
        params.put("uid", UserDataStore.getInstance().uid)
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().checkMobile(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.hideLoading()
                    view?.onCodeSentResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onCodeSentResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * Nullable profile values are put into the map as given, with an empty thirdInfo and a
     * caller-supplied fromType; this method sends no uid, unlike requestOpenIdBind.
     */
    override fun requestThirdLogin(openId: String?, nickName: String?, headPic: String?, fromType: String) {
        view?.showLoading()
        val params = ParamsMap()
        params.put("nickname", nickName)
        params.put("openid", openId)
        params.put("avatar", headPic)
        params.put("fromType", fromType)
        params.put("thirdInfo", "")
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        params.put("version", IdKeys.getVersion())
        if (!UserDataStore.getInstance().military.isEmpty()) {
            params.put("military", UserDataStore.getInstance().military)
        }
        ParamsSigner.signParams(params)

        // A weiLogin reply goes to onTokenResult, not onThirdLoginResult, which only
        // requestOpenIdBind uses.
        subscribe(ServiceLocator.getService().weiLogin(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onTokenResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onTokenResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * The type here comes from the caller rather than being the fixed "1" used by most other
     * methods, and the reply goes to changePassword's onPasswordResetResult.
     */
    override fun requestPasswordReset(mobile: String, captcha: String, password: String, type: String) {
        val params = ParamsMap()
        params.put("mobile", mobile)
        params.put("password", password)
        params.put("type", type)
        params.put("captcha", captcha)
        params.put("uid", UserDataStore.getInstance().uid)
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().changePassword(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.hideLoading()
                    view?.onPasswordResetResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onPasswordResetResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * This builds the same fields as requestThirdLogin plus masterUid from the stored uid, sends
     * them to boundThirdUser, and reports through onThirdLoginResult.
     */
    override fun requestOpenIdBind(openId: String?, nickName: String?, headPic: String?, fromType: String) {
        view?.showLoading()
        val params = ParamsMap()
        params.put("nickname", nickName)
        params.put("openid", openId)
        params.put("avatar", headPic)
        params.put("fromType", fromType)
        params.put("thirdInfo", "")
        params.put("masterUid", UserDataStore.getInstance().uid)
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        params.put("version", IdKeys.getVersion())
        if (!UserDataStore.getInstance().military.isEmpty()) {
            params.put("military", UserDataStore.getInstance().military)
        }
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().boundThirdUser(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onThirdLoginResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onThirdLoginResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * Mobile and captcha go to captchaLogin, and onLoginResult receives the reply; this is the
     * only method that uses that callback.
     */
    override fun requestMobileLogin(mobile: String, captcha: String) {
        view?.showLoading()
        val params = ParamsMap()
        params.put("mobile", mobile)
        params.put("captcha", captcha)
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        params.put("version", IdKeys.getVersion())
        if (!UserDataStore.getInstance().military.isEmpty()) {
            params.put("military", UserDataStore.getInstance().military)
        }
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().captchaLogin(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onLoginResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onLoginResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * This uses the same field set as requestMobileLogin, with password in place of captcha, but
     * sends to login and reports through onTokenResult.
     */
    override fun requestPasswordLogin(mobile: String, password: String) {
        view?.showLoading()
        val params = ParamsMap()
        params.put("mobile", mobile)
        params.put("password", password)
        if (!UserDataStore.getInstance().military.isEmpty()) {
            params.put("military", UserDataStore.getInstance().military)
        }
        params.put("imei", IdKeys.getImei())
        params.put("version", IdKeys.getVersion())
        params.put("type", "1")
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().login(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onTokenResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onTokenResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * The mobile and a caller-supplied type go to sendCode, and the reply is delivered to
     * onLogoutResult.
     */
    override fun requestSmsType(mobile: String, type: String) {
        view?.showLoading()
        val params = ParamsMap()
        params.put("mobile", mobile)
        params.put("type", type)
        params.put("newMobile", "")
        // The uid is sent as an empty string here, while requestCaptcha sends the stored uid for
        // an otherwise similar map.
        params.put("uid", "")
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().sendCode(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.hideLoading()
                    view?.onLogoutResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onLogoutResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }

    /**
     * Both uids come from the caller, and neither is read from UserDataStore; no military field is
     * sent, and the reply reaches onBindResult without loading having been shown here.
     */
    override fun requestAccountMerge(masterUid: String, slaveUid: String) {
        val params = ParamsMap()
        params.put("masterUid", masterUid)
        params.put("slaveUid", slaveUid)
        params.put("version", IdKeys.getVersion())
        params.put("imei", IdKeys.getImei())
        params.put("type", "1")
        ParamsSigner.signParams(params)

        subscribe(ServiceLocator.getService().setMainUser(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    view?.hideLoading()
                    view?.onBindResult(result)
                }

                override fun onFailed(t: Throwable?) {
                    view?.onBindResult(null)
                    view?.hideLoading()
                    view?.onError(t)
                }
            })
    }
}
