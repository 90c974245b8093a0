package com.app.micaihu.view.login.account

import com.app.base.mvp.BaseView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.view.bean.AccountConflict

/**
 * @ClassName LoginContract
 */
interface LoginContract {

    /**
     * Every callback has an empty default body, so an implementer overrides only the results it
     * handles. Each result may be null, and so may its payload.
     */
    interface LoginView : BaseView {
        /**
         * @Description: 验证码发送结果
         */
        fun onCodeSentResult(result: BaseBean<Any>?) {

        }

        /**
         * @Description: 登录回调
         */
        fun onLoginResult(login: BaseBean<UserInfor>?) {
        }

        /**
         * Receives a user payload with the same shape as onLoginResult.
         */
        fun onTokenResult(login: BaseBean<UserInfor>?) {
        }

        fun onProfileResult(result: BaseBean<UserInfor>?) {
        }

        /**
         * @Description: 手机号绑定回调
         */
        fun onBindResult(result: BaseBean<UserInfor>?) {
        }

        /**
         * @Description: 三方登陆回调
         */
        fun onThirdLoginResult(login: BaseBean<UserInfor>?) {
        }

        /**
         * The payload type is Any?, so no user data is expected here.
         */
        fun onPasswordResetResult(result: BaseBean<Any>?) {

        }

        /**
         * @Description: 账号冲突视图回调
         */
        fun onAccountCheckResult(result: BaseBean<AccountConflict>?) {

        }

        /**
         * @Description: 账号冲突回调
         */
        fun onConflictResult(result: BaseBean<AccountConflict>?) {
        }


        /**
         * @Description: 退出登录回调
         */
        fun onLogoutResult(result: BaseBean<Any>?) {
        }
    }

    /**
     * No method has a default body, so every implementer must supply all of them.
     */
    interface LoginPresenter {
        /**
         * @Description 获取验证码
         * @param mobile
         * @param type
         */
        fun requestCaptcha(mobile: String)

        /**
         * @Description 发送短信验证码
         * @param type 5 验证码登录, 2 绑定手机, 1 找回密码
         */
        fun requestSmsType(mobile: String, type: String)

        /**
         * @Description 一键登录 (闪验 token)
         */
        fun requestOneKeyLogin(token: String)

        /**
         * @Description 账号注册
         * @param mobile
         * @param captcha
         * @param password
         */
        fun requestRegister(mobile: String, captcha: String, password: String)

        /**
         * @Description: 手机号+密码登录
         * @param mobile
         * @param password
         */
        fun requestPasswordLogin(mobile: String, password: String)


        /**
         * Only fromType is required; openId, nickName and headPic may be null.
         */
        fun requestThirdLogin(openId: String?, nickName: String?, headPic: String?, fromType: String)


        /**
         * @Description: 手机号+验证码登录
         * @param mobile
         * @param captcha
         */
        fun requestMobileLogin(mobile: String, captcha: String)

        fun requestLoginByToken(token: String)

        fun requestUserInfo(userId: String)


        /**
         * Takes the same arguments, with the same nullability, as requestThirdLogin.
         */
        fun requestOpenIdBind(
            openId: String?, nickName: String?,
            headPic: String?, fromType: String
        )

        /**
         * @Description:  密码重置
         */
        fun requestPasswordReset(mobile: String, captcha: String, password: String, type: String)


        /**
         * @Description: 用户合并
         * @param masterUid 主账号Uid
         * @param slaveUid 副账号Uid
         */
        fun requestAccountMerge(masterUid: String, slaveUid: String)

    }
}
