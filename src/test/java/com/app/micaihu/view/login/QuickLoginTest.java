/*
 * Drives the sign-in screens under Robolectric against a local server. One test types a wrong SMS
 * code and then the right one; the other tries a wrong password and then the right one. Each test
 * starts from a bare host activity that calls UserManager.toLogin, then walks from page to page by
 * opening the intent the previous page started. Setup clears utilcode preferences and points
 * ServerHost.PROPERTY at the server. Teardown signs out, clears the property and stops the server,
 * so no account or server outlives its test.
 */
package com.app.micaihu.view.login;

import static com.app.micaihu.Steps.await;
import static com.app.micaihu.Steps.next;
import static com.app.micaihu.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.tuo.customview.VerificationCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import app.core.net.interceptor.ServerHost;
import standin.server.LoginEndpoints;
import standin.server.StandInServer;

/** Sign-in from the login page UserManager.toLogin opens: no carrier number, so by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    /**
     * The number that signs in by code; the last test step checks it is read back as the stored
     * user's mobile.
     */
    private static final String PHONE = "13900000009";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // utilcode needs the application before SPUtils.getInstance can be used on the next line.
        Utils.init(RuntimeEnvironment.getApplication());
        // utilcode keeps its preferences across tests: start with no account remembered
        SPUtils.getInstance().clear();
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Signs out before the property and server go, so the next test starts with nobody signed
        // in.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Clears the code view's input before typing, so each attempt starts from an empty field
     * rather than following the previous code.
     */
    private static void type(Activity codePage, String code) {
        EditText input = ((VerificationCodeView) codePage.findViewById(R.id.verificationCodeView)).getEditText();
        input.setText("");
        input.setText(code);
    }

    @Test
    public void signsInByPhoneCodeAndRefusesWrongCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.getInstance().toLogin(host);
        // toLogin starts the login page for result; the request code is what lets the host
        // recognise the answer later.
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UserManager.REQUEST_LOGIN, login.requestCode);
        // Also discards the next plain started intent from the host, so it is not left in the
        // host's queue.
        shadowOf(host).getNextStartedActivity();

        // Opens the login page, takes the intent it starts next (the phone login page) and opens
        // that.
        Activity phoneLogin = open(next(open(login.intent)));
        ((EditText) phoneLogin.findViewById(R.id.etPhone)).setText(PHONE);
        ((CheckBox) phoneLogin.findViewById(R.id.cbAgree)).setChecked(true);
        // Asking for a code makes the server record one for PHONE, which LoginEndpoints.sentCode
        // reads back two lines below.
        phoneLogin.findViewById(R.id.tvLoginCode).performClick();
        // The controller is kept so the code page can be taken through pause, stop and destroy
        // once the sign-in is done.
        ActivityController<? extends Activity> codeScreen = Steps.screen(next(phoneLogin));
        Activity codePage = codeScreen.get();
        String code = LoginEndpoints.sentCode(server.store, PHONE);
        assertNotNull(code);

        // refused: the resend button comes back at once, no one is signed in
        TextView resend = codePage.findViewById(R.id.tvLoginCode);
        // The wrong code is whichever of "0000" and "1111" differs from the sent one; if the
        // server sent "0000", "1111" is typed.
        type(codePage, code.equals("0000") ? "1111" : "0000");
        // A refused code re-enables the resend button; await waits for that rather than for a
        // fixed delay.
        await(resend::isEnabled);
        assertEquals("获取验证码", resend.getText().toString());
        assertFalse(UserManager.getInstance().isLogin());

        type(codePage, code);
        // Success finishes the phone login page as well as the code page, so its finishing marks
        // the end of the sign-in.
        await(phoneLogin::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(codePage.isFinishing());
        // the screen that asked gets the answer
        assertEquals(Activity.RESULT_OK, shadowOf(phoneLogin).getResultCode());
        // Ends the code page's lifecycle before the manager is rebuilt below.
        codeScreen.pause().stop().destroy();

        // a new process: the user is read back from storage
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(PHONE, UserManager.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void signsInByAccountAndPassword() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.getInstance().toLogin(host);
        // Only the plain started intent is taken here; this test does not check the request code.
        Intent login = shadowOf(host).getNextStartedActivity();
        Activity phoneLogin = open(next(open(login)));
        phoneLogin.findViewById(R.id.tvLoginAccount).performClick();
        Activity accountLogin = open(next(phoneLogin));
        ((EditText) accountLogin.findViewById(R.id.etPhone)).setText("13800000001");
        ((CheckBox) accountLogin.findViewById(R.id.cbAgree)).setChecked(true);
        EditText password = accountLogin.findViewById(R.id.etPassWord);

        password.setText("wrong");
        accountLogin.findViewById(R.id.tvLogin).performClick();
        // The refusal arrives asynchronously, so the test waits until some toast has been shown
        // before reading it.
        await(() -> Steps.toast() != null);
        assertEquals("密码错误", Steps.toast());
        assertFalse(UserManager.getInstance().isLogin());

        password.setText("pass1234");
        accountLogin.findViewById(R.id.tvLogin).performClick();
        await(() -> UserManager.getInstance().isLogin());
        // 10001 is the uid the server store gives to the account 13800000001.
        assertEquals("10001", UserManager.getInstance().getUserInfo().getUid());
        assertTrue(accountLogin.isFinishing());
        // the user holds a session the server keeps
        assertEquals("10001", server.store.sessions.get(UserManager.getInstance().getUserInfo().getToken()));
    }
}
