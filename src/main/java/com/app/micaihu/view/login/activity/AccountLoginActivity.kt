/*
 * Shows a phone-and-password login screen and also starts third-party sign-in through UMShareAPI
 * for QQ, WEIXIN and SINA. initViews sets the title and reads the quick-login flag, and initData
 * wires the click, text and checkbox listeners. Password login goes straight to the presenter. A
 * third-party click sets shareMedia and asks the SDK for platform info, and
 * authListener.onComplete turns the returned map into a requestThirdLogin call. onTokenResult
 * handles the login response by saving the user, announcing success and closing the login pages,
 * and onActivityResult hands activity results on to UMShareAPI for the sign-in flow.
 */
package com.app.micaihu.view.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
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
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.login.account.LoginContract
import com.app.micaihu.view.login.cleanup.LoginActivityFinisher
import com.app.micaihu.view.login.presenter.LoginPresenter
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.toast.ToastUtils2
import com.app.utils.userdata.UserDataStore
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 账号密码登录页
 */
class AccountLoginActivity : BaseMvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView{
    
    /**
     * Set from the ONE_KEY_LOGIN preference in initViews. It decides both the back handling and
     * the flag that onTokenResult passes to onLoginSuccess.
     */
    var fromQuickLogin=false
    /**
     * Holds the platform of the last third-party click. onComplete branches on this field rather
     * than on its platform argument, so each click sets it before getPlatformInfo is called.
     */
    private var shareMedia: SHARE_MEDIA?=null
    /**
     * Tracks whether etPassWord currently shows plain text. It starts false to match a masked
     * field, and the ivPassWord click flips it after switching the input type.
     */
    private var passwordVisible=false
    override fun getLayoutId(): Int {
        return R.layout.login_account_activity
    }
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }
    override fun initViews() {
        // Pushes the back icon down by the status bar height so it is not drawn under the bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ImageView>(R.id.ivBack))
        // This is read once here. Changes to the preference after the page opens are not seen by
        // the back handling or by onLoginSuccess.
        fromQuickLogin= SPUtils.getInstance().getBoolean(PrefKeys.ONE_KEY_LOGIN)
        
        val  userDataStore= UserDataStore.getInstance()
        val  military=userDataStore.military
        // No stored value gives the bare greeting. Otherwise military is read as a 1-based index
        // into Config.militaryNames, so a stored "3" picks element 2.
        if (StringUtils.isEmpty(military)){
            findViewById<TextView>(R.id.tvTitle).text= "欢迎来到迷彩虎"
        }else{
            findViewById<TextView>(R.id.tvTitle).text= "欢迎来到迷彩虎"+ Config.militaryNames[military.toInt() - 1]
        }
    }
    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // When opened from quick login, this page only finishes if ActivityUtils.isActivityExistsInStack reports true for
                // QuickLoginActivity. Otherwise ActivityUtils.finishAllActivities() runs instead. onBackPressed follows the
                // same rule, so keep both in step.
                if (fromQuickLogin){
                    if(ActivityUtils.isActivityExistsInStack(QuickLoginActivity::class.java)){
                        finish()
                    }else{
                        ActivityUtils.finishAllActivities()
                    }
                }else{
                    finish()
                }
            }
        })

        findViewById<TextView>(R.id.tvLogin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The fields are not checked here. Instead, the watchers below set tvLogin's
                // enabled state from both fields and cbAgree each time one of them changes.
                presenter?.requestPasswordLogin(findViewById<EditText>(R.id.etPhone).text.toString(),
                    findViewById<EditText>(R.id.etPassWord).text.toString())
            }
        })
        findViewById<TextView>(R.id.tvLoginCode).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                launchActivity(PhoneLoginActivity::class.java)
            }
        })
        findViewById<ImageView>(R.id.ivPassWord).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // If the password is visible now, switch back to a masked text field and the hint
                // icon. If it is hidden now, switch to the visible-password variation and the show
                // icon.
                if (passwordVisible){
                    findViewById<EditText>(R.id.etPassWord).inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<ImageView>(R.id.ivPassWord).setImageResource(R.mipmap.login_password_hint)
                }else{
                    findViewById<EditText>(R.id.etPassWord).inputType=InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    findViewById<ImageView>(R.id.ivPassWord).setImageResource(R.mipmap.login_password_show)
                }
                // Places the cursor after the last character once inputType has been replaced, so
                // typing continues at the end.
                findViewById<EditText>(R.id.etPassWord).setSelection(findViewById<EditText>(R.id.etPassWord).text.toString().length)
                passwordVisible=!passwordVisible
            }
        })

        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            
            }
            override fun afterTextChanged(p0: Editable?) {
                // The same rule appears in all three listeners: login is enabled only with a
                // non-empty phone, a non-empty password and cbAgree checked. Change all three
                // copies together.
                findViewById<TextView>(R.id.tvLogin).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length>0 && findViewById<EditText>(R.id.etPassWord).text.toString().length > 0 && findViewById<CheckBox>(R.id.cbAgree).isChecked()
            }
        })
        findViewById<EditText>(R.id.etPassWord).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                
            }
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tvLogin).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length>0 && findViewById<EditText>(R.id.etPassWord).text.toString().length > 0 && findViewById<CheckBox>(R.id.cbAgree).isChecked()
            }
        })
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                findViewById<TextView>(R.id.tvLogin).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length>0 && findViewById<EditText>(R.id.etPassWord).text.toString().length > 0 && findViewById<CheckBox>(R.id.cbAgree).isChecked()
            }
        })
        findViewById<TextView>(R.id.tvForgetPassWard).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                launchActivity(ForgetPasswordActivity::class.java)
            }
        })
        findViewById<ImageView>(R.id.ivQQLogin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Third-party login is refused until the agreement box is checked, whatever
                // tvLogin's enabled state is.
                if (! findViewById<CheckBox>(R.id.cbAgree).isChecked){
                    ToastUtils.showLong("请勾选同意后再进行登录")
                }else{
                   
                    val authAPI: UMShareAPI = UMShareAPI.get(activity)
                    // shareMedia is set before the install check, so it stays QQ even when the
                    // client is missing and no sign-in starts.
                    shareMedia=SHARE_MEDIA.QQ
                    if(authAPI.isInstall(activity,shareMedia)){
                        // The result arrives later on authListener, and the SDK relies on the
                        // onActivityResult forwarding below to deliver it.
                        authAPI.getPlatformInfo(activity, shareMedia, authListener)
                    }else{
                        ToastUtils2.show("请先安装QQ客户端")
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.ivWxLogin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (! findViewById<CheckBox>(R.id.cbAgree).isChecked){
                    ToastUtils.showLong("请勾选同意后再进行登录")
                }else{
                    
                    val authAPI: UMShareAPI = UMShareAPI.get(activity)
                    // This event is logged with "成功" on each click that passes the agreement
                    // check, before the install check. The missing-client branch then logs two
                    // more events.
                    EventTracker.onEvent("login_weixin","成功")
                    shareMedia=SHARE_MEDIA.WEIXIN
                    if(authAPI.isInstall(activity,shareMedia)){
                        authAPI.getPlatformInfo(activity, shareMedia, authListener)
                    }else{
                        EventTracker.onEvent("login_weixin","请先安装微信客户端")
                        StatService.onEvent(activity, "login_weixin", "请先安装微信客户端",1)
                        ToastUtils2.show("请先安装微信客户端")
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.ivSinaLogin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (! findViewById<CheckBox>(R.id.cbAgree).isChecked){
                    ToastUtils.showLong("请勾选同意后再进行登录")
                }else{
                    
                    val authAPI: UMShareAPI = UMShareAPI.get(activity)
                    // As with WEIXIN, both tracking events fire before the install check is made.
                    StatService.onEvent(activity, "login_sina", "成功",1)
                    EventTracker.onEvent("login_sina","成功")
                    shareMedia=SHARE_MEDIA.SINA
                    if(authAPI.isInstall(activity,shareMedia)){
                        authAPI.getPlatformInfo(activity, shareMedia, authListener)
                    }else{
                        ToastUtils2.show("请先安装微博客户端")
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tvUserProtocol).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
              
                // Falls back to an empty url when the agreement preference is absent. WebActivity
                // receives the value under Config.Extra.url either way.
                val userProtocalUrl= AppConfigManager.getInstance().getPreferences().getString(PrefKeys.userAgreementUrl,"")
                val  bundle =Bundle()
                bundle.putString(Config.Extra.url, userProtocalUrl)
                launchActivityWithBundle(WebActivity::class.java,bundle)
            }
        })
        findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val privacyPolicyUrl= AppConfigManager.getInstance().getPreferences().getString(PrefKeys.privateAgreementUrl,"")
                val  bundle =Bundle()
                bundle.putString(Config.Extra.url, privacyPolicyUrl)
                launchActivityWithBundle(WebActivity::class.java,bundle)
            }
        })
    }
    /**
     * One listener is shared by all three platform buttons. Only onComplete acts on the result;
     * the other callbacks just log.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.d(className,"platform onStart()"+ platform)
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            LogUtils.d(className,"platform onComplete()"+ platform)
            // data.get returns null for a missing key, which is why these are nullable and may
            // reach the presenter as null.
            var openId: String? =""
            var nickName: String? =""
            var photoUrl: String? =""
            // accountType codes sent to the presenter: "1" for WEIXIN, "2" for QQ and "4" for
            // SINA.
            var accountType =""
            
            // Any other shareMedia value, including null, leaves all four strings empty, and
            // requestThirdLogin is still called with them.
            when(shareMedia){
                SHARE_MEDIA.WEIXIN -> {
                    accountType="1"
                    openId=data.get("openid")
                    nickName=data.get("screen_name")
                    photoUrl=data.get("profile_image_url")
                }
                SHARE_MEDIA.QQ -> {
                    accountType="2"
                    openId=data.get("openid")
                    nickName=data.get("screen_name")
                    photoUrl=data.get("profile_image_url")
                }
                SHARE_MEDIA.SINA -> {
                    accountType="4"
                    // SINA reads different map keys from the other two: id for the open id and
                    // cover_image_phone for the photo.
                    openId=data.get("id")
                    nickName=data.get("screen_name")
                    photoUrl=data.get("cover_image_phone")
                }
                else->{
                 
                }
            }
            //执行第三方登录逻辑
            presenter?.requestThirdLogin(openId,nickName,photoUrl,accountType)
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            LogUtils.d(className,"platform onError()"+ platform +"  "+action+"   "+t)
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {

            LogUtils.d(className,"platform onCancel()"+ platform +"  "+action+"  ")
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the UMShare SDK after the base class has seen it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
  
    /**
     * Mirrors the ivBack handler, with super.onBackPressed standing in where the click handler
     * calls finish().
     */
    override fun onBackPressed() {
        if (fromQuickLogin){
            if(ActivityUtils.isActivityExistsInStack(QuickLoginActivity::class.java)){
                super.onBackPressed()
            }else{
                ActivityUtils.finishAllActivities()
            }
        }else{
            super.onBackPressed()
        }
        
    }

    /**
     * The order matters. The user is stored in memory and saved, then onLoginSuccess runs (its flag
     * is false only when coming from quick login), then "loginSuccess" is posted. A success with
     * null data does nothing and leaves the page open.
     */
    override fun onTokenResult(login: BaseBean<UserInfor>?) {
        if (login==null){
            // A null response is treated as a network failure and only shows a toast; the page
            // stays open.
            ToastUtils.showShort(getString(R.string.net_error))
        }else{
            // A failed response shows its msg through ToastUtils2. Only a success that carries
            // data goes on to save the user and close the pages.
            if (login.isSuccess()) {
                var userInfo=login.data
                if (userInfo!=null){
                    UserManager.getInstance().saveUserInfo(userInfo)
                    if (fromQuickLogin){
                       UserManager.getInstance().onLoginSuccess(this,false)
                    }else{
                        UserManager.getInstance().onLoginSuccess(this,true)
                    }
                    LiveEventBus.get<Boolean>("loginSuccess").post(true)
                    // An empty mobile opens BindPhoneActivity before
                    // LoginActivityFinisher.finishLoginActivities() runs, so the bind page is already launched
                    // when the finisher closes login pages.
                    if (userInfo.mobile.length==0){
                        val  bundle =Bundle()
                        bundle.putBoolean(Config.Extra.bindPhone,true)
                        launchActivityWithBundle(BindPhoneActivity::class.java,bundle)
                    }
                    // Runs for every successful login with data, after the optional launch of the
                    // bind page.
                    LoginActivityFinisher.finishLoginActivities()
                }
            } else {
                //错误信息
                ToastUtils2.show(login?.msg)
            }
        }

    }
        
}
