/*
 * Tears down login-related UI from anywhere in the app by finishing activities by class, not
 * through references to them. Both entry points run the same two steps on the one-key login
 * manager, dropping its listeners and then closing its auth page, before finishing their own set
 * of activity classes through ActivityUtils. The functions keep no state, so they can be called
 * repeatedly or when none of the screens is open.
 */
package com.app.micaihu.view.login.cleanup

import com.app.micaihu.view.login.activity.AccountLoginActivity
import com.app.micaihu.view.login.activity.BindPhoneActivity
import com.app.micaihu.view.login.activity.BindPhoneByCodeActivity
import com.app.micaihu.view.login.activity.BindPhoneByCodeConfirmActivity
import com.app.micaihu.view.login.activity.ForgetPasswordActivity
import com.app.micaihu.view.login.activity.ForgetPasswordConfirmActivity
import com.app.micaihu.view.login.activity.LastLoginActivity
import com.app.micaihu.view.login.activity.PhoneCodeActivity
import com.app.micaihu.view.login.activity.PhoneLoginActivity
import com.app.micaihu.view.login.activity.PlatFormInfoActivity
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.blankj.utilcode.util.ActivityUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager

/**
 * The class has no members of its own; its work sits in the companion functions, called as
 * LoginActivityFinisher.finishLoginActivities() or
 * LoginActivityFinisher.finishBindPhoneActivities().
 */
class LoginActivityFinisher {

    companion object {
        // Closes the one-key auth page and the phone binding screens
        fun finishBindPhoneActivities() {
            // Listeners are dropped before the auth page is finished, so none remain registered
            // while it closes.
            OneKeyLoginManager.getInstance().removeAllListener()
            OneKeyLoginManager.getInstance().finishAuthActivity()
            ActivityUtils.finishActivity(BindPhoneActivity::class.java)
            ActivityUtils.finishActivity(BindPhoneByCodeActivity::class.java)
            ActivityUtils.finishActivity(BindPhoneByCodeConfirmActivity::class.java)
        }

        // Closes the one-key auth page and every login screen
        fun finishLoginActivities() {
            OneKeyLoginManager.getInstance().removeAllListener()
            OneKeyLoginManager.getInstance().finishAuthActivity()
            ActivityUtils.finishActivity(AccountLoginActivity::class.java)
            ActivityUtils.finishActivity(ForgetPasswordActivity::class.java)
            ActivityUtils.finishActivity(ForgetPasswordConfirmActivity::class.java)
            ActivityUtils.finishActivity(LastLoginActivity::class.java)
            ActivityUtils.finishActivity(PhoneCodeActivity::class.java)
            ActivityUtils.finishActivity(PhoneLoginActivity::class.java)
            ActivityUtils.finishActivity(PlatFormInfoActivity::class.java)
            ActivityUtils.finishActivity(QuickLoginActivity::class.java)
        }
    }
}
