/*
 * Exercises the forgot-password, change-password and change-number screens, each reached by
 * clicking through from the screen before it. next takes an activity and gives an Intent, and open
 * or screen builds the following activity from that intent. Codes are read from the server's store
 * through LoginEndpoints.sentCode, so a test can first type a wrong code, expect the 验证码错误 toast
 * and see the screen stay, then type the real one. Results are checked on the screens, in
 * UserManager, and in the server's accounts record for uid 10001.
 */
package com.app.micaihu.view.login;

import static com.app.micaihu.Steps.await;
import static com.app.micaihu.Steps.next;
import static com.app.micaihu.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.login.activity.AccountLoginActivity;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.LoginEndpoints;
import standin.server.StandInServer;

/** Forgot password from the account sign-in page; change password and change number from the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String PHONE = "13800000001";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Utils.init comes before SPUtils is used, and clearing all stored preferences lets every
        // test start from the same empty store.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private String code(String mobile) throws InterruptedException {
        // Polls until the server has recorded a code for this number, then reads it again to
        // return it.
        await(() -> LoginEndpoints.sentCode(server.store, mobile) != null);
        return LoginEndpoints.sentCode(server.store, mobile);
    }

    private UserInforActivity profile() throws Exception {
        // Signs in through a bare Activity, then builds the profile screen so it opens already
        // signed in.
        Steps.signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, PHONE);
        return Robolectric.buildActivity(UserInforActivity.class).setup().get();
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        Activity accountLogin = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        accountLogin.findViewById(R.id.tvForgetPassWard).performClick();
        Activity forget = open(next(accountLogin));
        type(forget, R.id.etPhone, PHONE);
        forget.findViewById(R.id.tvLogin).performClick();
        Activity confirm = open(next(forget));
        String code = code(PHONE);

        // The wrong code is whichever of "0000" and "1111" differs from the real one: if the
        // server sent "0000", "1111" is typed, so the guess can never match by chance.
        type(confirm, R.id.etCode, code.equals("0000") ? "1111" : "0000");
        type(confirm, R.id.etPassWord1, "newpass1");
        type(confirm, R.id.etPassWord2, "newpass1");
        confirm.findViewById(R.id.tvOk).performClick();
        await(() -> "验证码错误".equals(Steps.toast()));
        assertEquals("验证码错误", Steps.toast());
        assertFalse("a wrong code is refused", confirm.isFinishing());

        type(confirm, R.id.etCode, code);
        confirm.findViewById(R.id.tvOk).performClick();
        // After the right code the confirm page finishes and the forget page also finishes, which
        // returns the flow to accountLogin.
        await(confirm::isFinishing);
        assertTrue(forget.isFinishing());

        // the new password signs in
        type(accountLogin, R.id.etPhone, PHONE);
        type(accountLogin, R.id.etPassWord, "newpass1");
        ((CheckBox) accountLogin.findViewById(R.id.cbAgree)).setChecked(true);
        accountLogin.findViewById(R.id.tvLogin).performClick();
        await(() -> UserManager.getInstance().isLogin());
        assertEquals("10001", UserManager.getInstance().getUserInfo().getUid());
    }

    @Test
    public void passwordIsChangedFromTheProfile() throws Exception {
        UserInforActivity profile = profile();
        profile.findViewById(R.id.rl_resetpwd).performClick();
        Activity changePass = open(next(profile));
        type(changePass, R.id.et_phonenum, PHONE);
        changePass.findViewById(R.id.tv_next).performClick();
        // The reset intent is kept because it is replayed as the request when passing the result
        // back to changePass.
        Intent reset = next(changePass);
        Activity resetPage = open(reset);
        type(resetPage, R.id.et_phonecode, code(PHONE));
        type(resetPage, R.id.et_password, "changed9");
        resetPage.findViewById(R.id.tv_next).performClick();
        await(resetPage::isFinishing);
        // Results between activities built by hand are not passed along, so the reset page's
        // RESULT_OK is checked here and then handed to changePass below.
        assertEquals(Activity.RESULT_OK, shadowOf(resetPage).getResultCode());

        // Given RESULT_OK for the reset request, changePass finishes with RESULT_OK as well.
        shadowOf(changePass).receiveResult(reset, Activity.RESULT_OK, null);
        assertTrue(changePass.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(changePass).getResultCode());
        // The server's account record must hold the new password.
        assertEquals("changed9", server.store.find("accounts", "uid", "10001").get("password").getAsString());
    }

    @Test
    public void phoneNumberIsChangedFromTheProfile() throws Exception {
        UserInforActivity profile = profile();
        profile.findViewById(R.id.rl_phone).performClick();
        Activity changePhone = open(next(profile));
        type(changePhone, R.id.et_currentphonenum, PHONE);
        type(changePhone, R.id.et_newphonenum, "13900000077");
        changePhone.findViewById(R.id.tv_next).performClick();
        // screen returns the controller, not only the activity, so the code page can be paused,
        // stopped and destroyed at the end; the code goes to the new number 13900000077.
        ActivityController<? extends Activity> codeScreen = Steps.screen(next(changePhone));
        Activity codePage = codeScreen.get();
        String code = code("13900000077");

        type(codePage, R.id.et_phonecode, code.equals("0000") ? "1111" : "0000");
        codePage.findViewById(R.id.tv_next).performClick();
        await(() -> "验证码错误".equals(Steps.toast()));
        assertEquals("验证码错误", Steps.toast());
        // After a wrong code, the signed-in user's mobile is still the old number.
        assertEquals("a wrong code is refused", PHONE, UserManager.getInstance().getUserInfo().getMobile());

        type(codePage, R.id.et_phonecode, code);
        codePage.findViewById(R.id.tv_next).performClick();
        await(codePage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codePage).getResultCode());
        assertEquals("13900000077", UserManager.getInstance().getUserInfo().getMobile());
        assertEquals("13900000077", server.store.find("accounts", "uid", "10001").get("mobile").getAsString());
        // Runs the code page through the rest of its lifecycle.
        codeScreen.pause().stop().destroy();
    }
}
