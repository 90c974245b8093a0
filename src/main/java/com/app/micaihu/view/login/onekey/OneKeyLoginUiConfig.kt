/*
 * Builds the two screen configurations handed to the ShanYan one-key login SDK: one for
 * phone-number login and one for binding a phone to the current account. Each builder method
 * inflates its own layouts, places them with RelativeLayout margins converted from dp, attaches
 * click listeners, and reads the agreement URLs from app preferences. It then passes everything to
 * ShanYanUIConfig.Builder and adds the custom views in a fixed order. The nested listener classes
 * either tear down the auth page through OneKeyLoginManager and ActivityUtils, or start another
 * activity with the context they were built with. welcomeView is shared state: buildLoginConfig
 * sets it and the region picker callback later rewrites its text, so the callback only shows an
 * effect after buildLoginConfig has run, and each new call replaces the reference.
 */
package com.app.micaihu.view.login.onekey

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.view.login.activity.AccountLoginActivity
import com.app.micaihu.view.login.activity.BindPhoneActivity
import com.app.micaihu.view.login.activity.BindPhoneByCodeActivity
import com.app.micaihu.view.login.activity.PhoneLoginActivity
import com.app.micaihu.view.login.activity.PlatFormInfoActivity
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.login.b.MilitaryDialog
import com.app.micaihu.view.login.onekey.util.DimenUtils
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.utils.userdata.UserDataStore
import com.app.widget.CommonTitle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Suppressed because the welcome text is built by string concatenation in code rather than from a
 * resource with placeholders.
 */
@SuppressLint("SetTextI18n")
object OneKeyLoginUiConfig {

    // 欢迎文案引用，以便军队选择回调时更新
    var welcomeView: TextView? = null

    /**
     * forceLogin only reaches QuickLoginCloseListener, where true means closing the page also
     * finishes every tracked activity. The returned config carries four custom views, added in
     * this order: title bar, welcome block, other-options block, third-party bar.
     */
    fun buildLoginConfig(context: Context, forceLogin: Boolean): ShanYanUIConfig {
        // 登录按扭区域文字
        val logBtnText = "一键登录"


        // Background for the one-key button, later passed to setLogBtnImgPath.
        val mLoginBtn = ContextCompat.getDrawable(context, R.drawable.shanyan_demo_auth_bt)
        // 勾选框
        val mCheckBox =
            ContextCompat.getDrawable(context, R.drawable.shanyan_demo_auth_no_bg)
        val mCloseImg =
            ContextCompat.getDrawable(context, R.drawable.login_close)

        // 返回按钮布局
        val titleView =
            LayoutInflater.from(context).inflate(R.layout.shanyan_title, null)
        // Both views must exist in R.layout.shanyan_title, because they are used without null
        // checks right after.
        val mBackButton = titleView.findViewById<ImageView>(R.id.shanyan_return_bt)
         val countryTextView =  titleView.findViewById<TextView>(R.id.tvCountry)
        // 普通点击事件监听
        mBackButton.setOnClickListener(
           QuickLoginCloseListener(forceLogin)
        )
        // Opens MilitaryDialog, whose callback rewrites welcomeView's text while this page is
        // showing.
        countryTextView.setOnClickListener(RegionPickerClickListener(context))

        // 欢迎布局
        val decView = LayoutInflater.from(context).inflate(R.layout.shanyan_dec, null) as RelativeLayout
        val layoutParamsWelcome = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Converted to pixels because LayoutParams margins are in px; this places the welcome
        // block 70dp below the top.
        layoutParamsWelcome.setMargins(0, DimenUtils.dp2px(context, 70f), 0, 0)
        decView.layoutParams = layoutParamsWelcome

        // Assigned before the text is set, so a later region pick updates this page's view and not
        // one from an earlier call.
        welcomeView = decView.findViewById(R.id.tvWelcome)
        // With no stored value, only the base greeting is shown.
        if (StringUtils.isEmpty(UserDataStore.getInstance().military)) {
            welcomeView?.text = "欢迎来到迷彩虎"
        } else {
            // The stored value is a 1-based index kept as text and must parse to a number from 1
            // to the size of Config.militaryNames. For example, "3" parses to 3 and appends
            // militaryNames[2].
            val militaryIndex = Integer.parseInt(UserDataStore.getInstance().military)
            welcomeView?.text = "欢迎来到迷彩虎" + Config.militaryNames[militaryIndex - 1]
        }

        // 其他登录方式布局
        val otherView = LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_layout, null) as RelativeLayout
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Starts the register and account-login links 300dp from the top, centred horizontally.
        params.setMargins(0, DimenUtils.dp2px(context, 300f), 0, 0)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        otherView.layoutParams = params

        // 底部第三方登录布局
        val loginOtherLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Anchors the third-party bar 200dp above the bottom by measuring from the top. For
        // example, with a screen height of 2000px at density 3, the margin is 2000 - 600 = 1400px.
        loginOtherLayoutParams.setMargins(
            0,
            DimenUtils.getScreenHeight(context, false) - DimenUtils.dp2px(context, 200f),
            0,
            0
        )
        val loginOtherLayout =
            LayoutInflater.from(context).inflate(R.layout.login_other_login, null) as RelativeLayout
        loginOtherLayout.layoutParams = loginOtherLayoutParams

        val qq = loginOtherLayout.findViewById<ImageView>(R.id.ivQq)
        val wx = loginOtherLayout.findViewById<ImageView>(R.id.ivWx)
        val sina = loginOtherLayout.findViewById<ImageView>(R.id.ivSina)

        // Despite its id, the register link opens PhoneLoginActivity; the account link opens
        // AccountLoginActivity.
        val tvRegister = otherView.findViewById<TextView>(R.id.tvRegister)
        val tvAccountLogin = otherView.findViewById<TextView>(R.id.tvAccountLogin)


        tvRegister.setOnClickListener(PhoneLoginClickListener(context))
        tvAccountLogin.setOnClickListener(AccountLoginClickListener(context))

        // Each icon starts PlatFormInfoActivity with a different SHARE_MEDIA value under
        // Config.Extra.LOGIN_PLATFORM.
        qq.setOnClickListener(QqLoginClickListener(context))
        wx.setOnClickListener(WeChatLoginClickListener(context))
        sina.setOnClickListener(SinaLoginClickListener(context))

        // Read once at build time with an empty default, so a URL stored after this call does not
        // reach the returned config.
        val protocolOneURL = AppConfigManager.getInstance().getPreferences()
            .getString(
            PrefKeys.userAgreementUrl,""
        )
        val protocolTwoURL = AppConfigManager.getInstance().getPreferences()
            .getString(
                PrefKeys.privateAgreementUrl,""
            )

        // The SDK's own nav bar is hidden by setAuthNavHidden(true), and titleView takes its
        // place. Vertical offsets run in this order: number field 170, slogan 230, button 255. The
        // button's offset of 255 plus its height of 45 gives 300, the same figure used for
        // otherView's top margin in dp. The button width is the value from getScreenWidth(context,
        // true) minus 60. The privacy line is joined from the connector strings around the two
        // agreement names and ends with the app name.
        return ShanYanUIConfig.Builder() // 动画配置
            .setActivityTranslateAnim(
                "shanyan_demo_fade_in_anim",
                "shanyan_dmeo_fade_out_anim",
            ) //------------导航栏-----------//
            /**
             * 设置导航栏颜色
             */
            .setNavColor(Color.parseColor("#222222"))
            /**
             * 设置导航栏标题
             */
            .setNavText("")
            /**
             *设置导航栏标题文字大小
             */
            .setNavTextSize(18)
            /**
             * 设置导航栏标题颜色
             */
            .setNavTextColor(Color.parseColor("#222222")) //---------LOGO------------//
            /**
             * 设置logo(应用icon)是否隐藏
             */
            .setLogoHidden(true)
            .setDialogDimAmount(0f)
            //-------授权页-------//
            .setAuthNavHidden(true)
            .setFullScreen(false)
            /**
             * 设置是否隐藏授权页的状态栏
             */
            .setStatusBarHidden(false) //---------手机号码--------//
            /**
             * 设置本机号码字体颜色
             */
            .setNumberColor(Color.parseColor("#222222"))
            /**
             * 设置本机号码字体大小
             */
            .setNumberSize(24)
            /**
             * 设置号码栏的高度
             */
            .setNumFieldHeight(50)
            /**
             * 设置号码栏的Y轴偏移
             */
            .setNumFieldOffsetY(170) //---------标语-------
            /**
             * 设置标语是否隐藏
             */
            .setSloganHidden(false)
            /**
             * 设置标语字体大小
             */
            .setSloganTextSize(12)
            /**
             * 设置标语的Y轴偏移
             */
            .setSloganOffsetY(230) //---------一键登录--------
            /**
             * 设置一键登录按钮文字内容
             */
            .setLogBtnText(logBtnText)
            /**
             * 设置一键登录按钮文字颜色
             */
            .setLogBtnTextColor(Color.WHITE)
            /**
             * 设置一键登录按钮背景图片
             */
            .setLogBtnImgPath(mLoginBtn)
            /**
             * 设置一键登录按钮文字大小
             */
            .setLogBtnTextSize(15)
            /**
             * 设置一键登录按钮高度
             */
            .setLogBtnHeight(45)
            /**
             * 设置一键登录按钮的Y轴偏移
             */
            .setLogBtnOffsetY(255)
            /**
             * 设置一键登录按钮宽度
             */
            .setLogBtnWidth(DimenUtils.getScreenWidth(context, true) - 60) //---------隐私栏--------
            /**
             * 设置第一组协议的文本和URL
             */
            .setAppPrivacyOne("用户协议", protocolOneURL)
            /**
             * 设置第二组协议的文本和URL
             */
            .setAppPrivacyTwo("隐私政策", protocolTwoURL)
            /**
             * 设置隐私条款基础文字颜色和协议文字颜色
             */
            .setAppPrivacyColor(
                Color.parseColor("#ABABAB"),
                Color.parseColor("#007DCD")
            )
            .setPrivacyText(
                "同意", "和", "、", "、",
                "并授权" + context.getString(R.string.app_name) + "获取手机号"
            )
            /**
             * 设置隐私条款距底部的偏移
             */
            .setPrivacyOffsetBottomY(15)
            /**
             * 设置隐私条款默认勾选状态
             */
            .setPrivacyState(false)
            /**
             * 设置隐私条款文字大小
             */
            .setPrivacyTextSize(12)
            /**
             * 设置隐私条款的X轴偏移
             */
            .setPrivacyOffsetX(26) //------设置复选框---------
            /**
             * 设置CheckBox是否隐藏
             */
            .setCheckBoxHidden(false)
            /**
             * 设置闪验slogan是否隐藏
             */
            .setShanYanSloganHidden(true)
            /**
             * 设置闪验slogan字体颜色
             */
            .setShanYanSloganTextColor(Color.parseColor("#222222")) //--------  添加自定义控件
            .addCustomView(titleView, false, false, null)
            .addCustomView(decView, false, false, null)
            .addCustomView(otherView, false, false, null)
            .addCustomView(loginOtherLayout, false, false, null)
            .build()
    }

    /**
     *  绑定手机号页面配置
     * @param showSkip 是否显示跳过按钮
     */
     fun buildBindPhoneConfig(context: Context, showSkip: Boolean): ShanYanUIConfig {
        // Uses the same button background as the login page.
        val loginBtnDrawable = ContextCompat.getDrawable(context, R.drawable.shanyan_demo_auth_bt)

        // ── 导航栏 ──
        val navBar = CommonTitle(context, null)
        navBar.setTitle("绑定手机号")
        // The "跳过" (skip) button is shown only when showSkip is true. Its callback does the same
        // thing as back.
        navBar.setVisibilityConfirm(showSkip)
        navBar.setTextConfirm("跳过")
        // Both buttons run the same teardown in the same order: they clear the manager's
        // listeners, close the SDK auth page, then finish BindPhoneActivity.
        navBar.setCommonTitleCallBackListener(object : CommonTitle.CommonTitleCallBackListener {
            override fun btnBackOnClick() {
                OneKeyLoginManager.getInstance().removeAllListener()
                OneKeyLoginManager.getInstance().finishAuthActivity()
                ActivityUtils.finishActivity(BindPhoneActivity::class.java)
            }

            override fun btnConfirmOnClick() {
                OneKeyLoginManager.getInstance().removeAllListener()
                OneKeyLoginManager.getInstance().finishAuthActivity()
                ActivityUtils.finishActivity(BindPhoneActivity::class.java)
            }
        })

        // ── 用户信息区域 ──
        val bindHeadView = LayoutInflater.from(context)
            .inflate(R.layout.shanyan_bind_head_layout, null) as RelativeLayout
        val headLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Places the avatar and nickname block 80dp from the top, centred horizontally.
        headLayoutParams.setMargins(0, DimenUtils.dp2px(context, 80f), 0, 0)
        headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        bindHeadView.layoutParams = headLayoutParams

        val ivHead = bindHeadView.findViewById<ImageView>(R.id.ivHead)
        val tvNickName = bindHeadView.findViewById<TextView>(R.id.tvNickName)

        // 加载用户头像和昵称
        val userInfoStr = UserDataStore.getInstance().userInfo
        // The user is stored as a JSON string. The avatar and nickname are filled only when that
        // string is non-empty and parses to a UserInfor; otherwise the layout's own defaults stay.
        if (userInfoStr.isNotEmpty()) {
            val userInfo = GsonUtils.fromJson(userInfoStr, UserInfor::class.java)
            if (userInfo != null) {
                // The round placeholder is shown until the avatar loads.
                ivHead.loadCircleImageWithPlaceholder(userInfo.headPic, R.mipmap.image_default_round)
                tvNickName.text = userInfo.nickName
            }
        }

        // ── 其他方式绑定手机号 ──
        val bindOtherView = LayoutInflater.from(context)
            .inflate(R.layout.shanyan_bind_other_layout, null) as RelativeLayout
        val bindOtherLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Places the link to the other bind method 360dp from the top.
        bindOtherLayoutParams.setMargins(0, DimenUtils.dp2px(context, 360f), 0, 0)
        bindOtherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        bindOtherView.layoutParams = bindOtherLayoutParams

        val tvOtherPhone = bindOtherView.findViewById<TextView>(R.id.tvOtherPhone)
        // Opens BindPhoneByCodeActivity, the alternative to the one-key bind.
        tvOtherPhone.setOnClickListener(BindPhoneByCodeClickListener(context))

        // ── 协议地址 ──
        val protocolUrl = AppConfigManager.getInstance().getPreferences()
            .getString(PrefKeys.userAgreementUrl, "")
        // Read at build time with an empty default, the same as on the login page.
        val privacyUrl = AppConfigManager.getInstance().getPreferences()
            .getString(PrefKeys.privateAgreementUrl, "")

        // Every vertical offset here is 60 more than on the login page (number field 230, slogan
        // 290, button 315), which leaves room for bindHeadView. The button's 315 plus its height
        // of 45 gives 360, matching bindOtherView's 360dp margin. navBar replaces the hidden SDK
        // nav bar, and the button reads "一键绑定".
        return ShanYanUIConfig.Builder()
            .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
            // ── 导航栏（隐藏，使用自定义标题栏替代）──
            .setNavColor(Color.parseColor("#222222"))
            .setNavText("")
            .setNavTextSize(18)
            .setNavTextColor(Color.parseColor("#222222"))
            // ── Logo 隐藏 ──
            .setLogoHidden(true)
            .setDialogDimAmount(0f)
            // ── 授权页 ──
            .setAuthNavHidden(true)
            .setFullScreen(false)
            .setStatusBarHidden(false)
            // ── 手机号码 ──
            .setNumberColor(Color.parseColor("#222222"))
            .setNumberSize(24)
            .setNumFieldHeight(50)
            .setNumFieldOffsetY(230)
            // ── Slogan ──
            .setSloganHidden(false)
            .setSloganTextSize(12)
            .setSloganOffsetY(290)
            // ── 一键绑定按钮 ──
            .setLogBtnText("一键绑定")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnImgPath(loginBtnDrawable)
            .setLogBtnTextSize(15)
            .setLogBtnHeight(45)
            .setLogBtnOffsetY(315)
            .setLogBtnWidth(DimenUtils.getScreenWidth(context, true) - 60)
            // ── 协议 ──
            .setAppPrivacyOne("用户协议", protocolUrl)
            .setAppPrivacyTwo("隐私政策", privacyUrl)
            .setAppPrivacyColor(
                Color.parseColor("#ABABAB"),
                Color.parseColor("#007DCD")
            )
            .setPrivacyText(
                "同意", "和", "、", "、",
                "并授权" + context.getString(R.string.app_name) + "获取手机号"
            )
            .setPrivacyOffsetBottomY(15)
            .setPrivacyState(false)
            .setPrivacyTextSize(12)
            .setPrivacyOffsetX(26)
            // ── Checkbox ──
            .setCheckBoxHidden(false)
            .setShanYanSloganHidden(true)
            .setShanYanSloganTextColor(Color.parseColor("#222222"))
            // ── 自定义控件 ──
            .addCustomView(navBar, false, false, null)
            .addCustomView(bindHeadView, false, false, null)
            .addCustomView(bindOtherView, false, false, null)
            .build()
    }

    /**
     * The teardown runs in this order: clear the manager's listeners, close the auth page, finish
     * QuickLoginActivity. When isFinishOnClose is true, it then finishes every activity
     * ActivityUtils tracks, so no screen remains underneath.
     */
    class QuickLoginCloseListener(val isFinishOnClose: Boolean) :View.OnClickListener{
        override fun onClick(v: View?) {
            OneKeyLoginManager.getInstance().removeAllListener()
            OneKeyLoginManager.getInstance().finishAuthActivity()
            ActivityUtils.finishActivity(QuickLoginActivity::class.java)
            if (isFinishOnClose) {
                ActivityUtils.finishAllActivities()
            }
        }
    }

    /**
     * Starts PlatFormInfoActivity with SHARE_MEDIA.SINA as the platform extra, using the context
     * captured when the login config was built.
     */
    class SinaLoginClickListener(val context: Context) :View.OnClickListener{
        override fun onClick(v: View) {
            LogUtils.d("loginSina")
            val intent = Intent(context, PlatFormInfoActivity::class.java)
            intent.putExtra(Config.Extra.LOGIN_PLATFORM, SHARE_MEDIA.SINA)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Starts PlatFormInfoActivity with SHARE_MEDIA.WEIXIN; it differs from the Sina listener only
     * in this value and the log tag.
     */
    class WeChatLoginClickListener(val context: Context) :View.OnClickListener{
        override fun onClick(v: View) {
            LogUtils.d("loginWx")
            val intent = Intent(context, PlatFormInfoActivity::class.java)
            intent.putExtra(Config.Extra.LOGIN_PLATFORM, SHARE_MEDIA.WEIXIN)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Starts PlatFormInfoActivity with SHARE_MEDIA.QQ as the platform extra.
     */
    class QqLoginClickListener(val context: Context) :View.OnClickListener{
        override fun onClick(v: View) {
            LogUtils.d("loginQQ")
            val intent = Intent(context, PlatFormInfoActivity::class.java)
            intent.putExtra(Config.Extra.LOGIN_PLATFORM, SHARE_MEDIA.QQ)
            ActivityUtils.startActivity(intent)
        }

    }

    /**
     * Starts AccountLoginActivity from the captured context; the login page stays open underneath.
     */
    class AccountLoginClickListener(val context: Context) :View.OnClickListener{
        override fun onClick(v: View) {
            ActivityUtils.startActivity(
                Intent(context
                    , AccountLoginActivity::class.java)
            )
        }
    }

    /**
     * Attached to the register link. It opens PhoneLoginActivity.
     */
    class PhoneLoginClickListener(val context: Context) :View.OnClickListener{
        override fun onClick(v: View) {
            ActivityUtils.startActivity(
                Intent(context
                    , PhoneLoginActivity::class.java)
            )
        }
    }

    /**
     * Each click creates and shows a new MilitaryDialog with a new callback.
     */
    class RegionPickerClickListener(val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            val dialog = MilitaryDialog(context)
            dialog.setNonNullListener(RegionPickerCallback())
            dialog.show()
        }

        /**
         * index is 1-based, like the stored value read in buildLoginConfig; for example, 2 appends
         * militaryNames[1]. It writes through the shared welcomeView, so it affects the most
         * recently built login page and only changes the text shown there.
         */
        class RegionPickerCallback() : MilitaryDialog.OnChangeMilitaryListener {
            override fun onChange(index: Int) {
                welcomeView?.text = "欢迎来到迷彩虎" + Config.militaryNames[index - 1]
            }
        }
    }

    /**
     * Starts BindPhoneByCodeActivity from the context the bind config was built with.
     */
    class BindPhoneByCodeClickListener(val context: Context) :View.OnClickListener{
        override fun onClick(v: View) {
            ActivityUtils.startActivity(
                Intent(context
                    , BindPhoneByCodeActivity::class.java)
            )
        }
    }
}
