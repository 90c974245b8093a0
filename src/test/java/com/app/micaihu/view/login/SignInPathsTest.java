/*
 * Checks each way of signing in that starts from a host activity asking for sign-in: one-key
 * sign-in with a carrier token the server issued and with one it did not, continuing as the last
 * account, WeChat sign-in followed by binding a number by code or merging with the account that
 * owns it, the branch picker, and repeated QQ sign-in. askForSignIn checks the login request's
 * code, and handedOn checks that each page passes FLAG_ACTIVITY_FORWARD_RESULT on, so the host's
 * answer comes from whichever page finishes the path. Teardown resets the one-key token and
 * UMShareAPI along with signing out, so a carrier number or third-party account set in one test
 * does not reach the next.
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
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.login.activity.AccountLoginActivity;
import com.app.micaihu.view.login.activity.BindPhoneActivity;
import com.app.micaihu.view.login.activity.BindPhoneByCodeActivity;
import com.app.micaihu.view.login.activity.LastLoginActivity;
import com.app.micaihu.view.login.activity.PhoneLoginActivity;
import com.app.utils.userdata.UserDataStore;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.core.net.interceptor.ServerHost;
import standin.server.LoginEndpoints;
import standin.server.StandInServer;

/** The sign-in paths from a screen that asks for sign-in (request 190): the answer it gets back. */
@RunWith(RobolectricTestRunner.class)
public class SignInPathsTest {
    /**
     * Built again for every test; its store holds the accounts, sent codes and sessions that the
     * assertions read.
     */
    private StandInServer server;
    /**
     * The activity that asks for sign-in; built fresh for each test so its queue of started
     * intents starts empty.
     */
    private Activity host;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is initialised before any test sets a token; the callback ignores what it is
        // given.
        OneKeyLoginManager.getInstance().init(RuntimeEnvironment.getApplication(), "", (code, result) -> {
        });
    }

    @After
    public void stopServer() {
        // The token is static state, so it is cleared or the next test would see this test's
        // carrier number.
        OneKeyLoginManager.setToken(null);
        UMShareAPI.reset();
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** the login page the host's sign-in request opens */
    private Activity askForSignIn() throws Exception {
        UserManager.getInstance().toLogin(host);
        // The login page is started for result with UserManager.REQUEST_LOGIN, which is how the
        // host later tells the answer apart.
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UserManager.REQUEST_LOGIN, login.requestCode);
        // Discards the host's next plain started intent, so only the pages started after this are
        // left to follow.
        shadowOf(host).getNextStartedActivity();
        return open(login.intent);
    }

    /** the page the login page hands the host's request on to */
    private static Intent handedOn(Activity from, Class<?> to) throws InterruptedException {
        Intent intent = next(from);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT makes the started page answer the host's request in place
        // of the login page, so the path may finish on any page.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return intent;
    }

    @Test
    public void oneKeySignInWithTheCarrierNumber() throws Exception {
        // A token the server store issued for 13800000002; that account has uid 10002, which is
        // checked below.
        OneKeyLoginManager.setToken(LoginEndpoints.carrierToken(server.store, "13800000002"));
        Activity quickLogin = askForSignIn();
        // the SDK's page holds the app's own views: its account entry opens the password page
        Activity page = open(next(quickLogin));
        page.findViewById(R.id.tvAccountLogin).performClick();
        // Only the started intent is checked; the account page is not opened, so the test stays on
        // the one-key page.
        assertEquals(AccountLoginActivity.class.getName(), next(page).getComponent().getClassName());
        // Steps.findText finds the view showing that text anywhere under the window's root.
        Steps.findText(page.getWindow().getDecorView(), "一键登录").performClick();
        await(quickLogin::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("10002", UserManager.getInstance().getUserInfo().getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(quickLogin).getResultCode());
    }

    @Test
    public void oneKeyTokenTheCarrierDidNotIssueIsRefused() throws Exception {
        // The server store never issued this token, so the server is expected to refuse it.
        OneKeyLoginManager.setToken("not-from-the-carrier");
        Activity quickLogin = askForSignIn();
        Steps.findText(open(next(quickLogin)).getWindow().getDecorView(), "一键登录").performClick();
        // Waits for this exact toast rather than any toast, since other toasts may be shown first.
        await(() -> "一键登录失败".equals(Steps.toast()));
        assertEquals("一键登录失败", Steps.toast());
        assertFalse(UserManager.getInstance().isLogin());
        // A refused token leaves the quick login page open and nobody signed in.
        assertFalse(quickLogin.isFinishing());
    }

    @Test
    public void continueAsTheLastAccount() throws Exception {
        // signed in before, then out
        Steps.signInByCode(server, "13800000002");
        UserManager.getInstance().logout();

        Activity lastLogin = open(handedOn(askForSignIn(), LastLoginActivity.class));
        // The nickname shown is that of the remembered account, 13800000002.
        assertEquals("军迷二号", ((TextView) lastLogin.findViewById(R.id.tvNickName)).getText().toString());
        lastLogin.findViewById(R.id.tvLogin).performClick();
        // Without the agreement ticked the click only shows this toast, and nobody is signed in.
        assertEquals("请勾选同意后再进行登录", Steps.toast());
        assertFalse("the agreement is ticked first", UserManager.getInstance().isLogin());

        ((CheckBox) lastLogin.findViewById(R.id.cbAgree)).setChecked(true);
        lastLogin.findViewById(R.id.tvLogin).performClick();
        await(lastLogin::isFinishing);
        assertEquals("10002", UserManager.getInstance().getUserInfo().getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(lastLogin).getResultCode());
    }

    /** signs in with a WeChat account the server has not seen; the bind-phone page it opens */
    private Intent signInByWeChat() throws Exception {
        // The WeChat account the share SDK will report: its openid, nickname and avatar.
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-openid-1");
        account.put("screen_name", "微信军迷");
        account.put("profile_image_url", "");
        // Marks WeChat as installed and sets the account its sign-in returns.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true);
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, account);

        Activity phoneLogin = open(handedOn(askForSignIn(), PhoneLoginActivity.class));
        ((CheckBox) phoneLogin.findViewById(R.id.cbAgree)).setChecked(true);
        phoneLogin.findViewById(R.id.ivWxLogin).performClick();
        // A WeChat sign-in finishes the phone login page with RESULT_OK and starts the bind-phone
        // page after it.
        await(phoneLogin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phoneLogin).getResultCode());
        // The first intent the phone login page started is the bind-phone page; it is returned so
        // callers can open it.
        Intent bind = shadowOf(phoneLogin).getNextStartedActivity();
        // Drains the intents still queued on the phone login page, so none is mistaken for a later
        // page.
        while (shadowOf(phoneLogin).getNextStartedActivity() != null) {
            // the home page opened under it
        }
        return bind;
    }

    @Test
    public void weChatSignInOpensAnAccountWithoutANumber() throws Exception {
        Intent bind = signInByWeChat();
        UserInfor user = UserManager.getInstance().getUserInfo();
        assertEquals("微信军迷", user.getNickName());
        // An account made from WeChat alone has an empty mobile, which is why the bind-phone page
        // follows.
        assertEquals("", user.getMobile());
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
    }

    /** from the bind-phone page after a WeChat sign-in: the code page for the number typed */
    private ActivityController<? extends Activity> bindByCode(String mobile) throws Exception {
        // no carrier number: the one-key bind page falls back to binding by code
        Activity bindPhone = open(signInByWeChat());
        // Teardown cleared the carrier token, so the bind page starts the by-code page at once.
        Intent byCode = next(bindPhone);
        assertEquals(BindPhoneByCodeActivity.class.getName(), byCode.getComponent().getClassName());
        Activity byCodePage = open(byCode);
        ((EditText) byCodePage.findViewById(R.id.etPhone)).setText(mobile);
        ((CheckBox) byCodePage.findViewById(R.id.cbAgree)).setChecked(true);
        // Asking for a code makes the server store one for this number, read back below.
        byCodePage.findViewById(R.id.tvLoginCode).performClick();
        ActivityController<? extends Activity> confirm = Steps.screen(next(byCodePage));
        EditText input = ((VerificationCodeView) confirm.get().findViewById(R.id.verificationCodeView)).getEditText();
        // Types the stored code but returns without waiting, so each caller awaits the outcome it
        // expects.
        input.setText(LoginEndpoints.sentCode(server.store, mobile));
        return confirm;
    }

    @Test
    public void numberIsBoundByCodeAfterSignIn() throws Exception {
        // A number that no account in the server store owns yet.
        ActivityController<? extends Activity> confirm = bindByCode("13900000055");
        await(confirm.get()::isFinishing);
        assertEquals("13900000055", UserManager.getInstance().getUserInfo().getMobile());
        confirm.pause().stop().destroy();
    }

    @Test
    public void numberOfAnotherAccountMergesTheTwoIntoTheOneChosen() throws Exception {
        // 13800000001 belongs to uid 10001, nicknamed 军迷一号, so binding it conflicts with the new
        // WeChat account.
        ActivityController<? extends Activity> confirm = bindByCode("13800000001");
        // the conflict dialog, whichever dialog the earlier pages showed last
        Dialog[] shown = new Dialog[1];
        // Scans every dialog still showing, up to 15 s, for the one with the other account's
        // nickname; earlier pages may have left dialogs behind, and the last match wins.
        Steps.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.tvNickNameOther) != null) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        }, 15000);
        Dialog conflict = shown[0];
        assertNotNull("no conflict dialog; last toast: " + Steps.toast(), conflict);
        assertEquals("军迷一号", ((TextView) conflict.findViewById(R.id.tvNickNameOther)).getText().toString());
        // Choosing the other account and confirming keeps uid 10001 and records the WeChat openid
        // on it as openid1.
        conflict.findViewById(R.id.rlOther).performClick();
        conflict.findViewById(R.id.tvOk).performClick();
        await(confirm.get()::isFinishing);
        assertEquals("10001", UserManager.getInstance().getUserInfo().getUid());
        assertEquals("wx-openid-1", server.store.find("accounts", "uid", "10001").get("openid1").getAsString());
        confirm.pause().stop().destroy();
    }

    @Test
    public void branchIsChosenOnThePhoneSignInPage() throws Exception {
        Activity phoneLogin = open(handedOn(askForSignIn(), PhoneLoginActivity.class));
        // tvChange opens the branch picker dialog, taken as the latest dialog shown.
        phoneLogin.findViewById(R.id.tvChange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles the main looper so the RecyclerView lays out its rows before a row is picked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView branches = dialog.findViewById(R.id.rvMilitary);
        // The third row, at index 2, is stored as "3", and the title uses
        // Config.militaryNames.get(2): the stored value is the position plus one.
        branches.getChildAt(2).performClick();
        assertEquals("3", UserDataStore.getInstance().getMilitary());
        assertEquals("欢迎来到迷彩虎" + Config.militaryNames.get(2),
                ((TextView) phoneLogin.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void qqIconOfTheOneKeyPageSignsInTheSameAccountAgain() throws Exception {
        // The QQ account the share SDK will report in both rounds.
        Map<String, String> account = new HashMap<>();
        account.put("openid", "qq-openid-7");
        account.put("screen_name", "QQ军迷");
        account.put("profile_image_url", "");
        UMShareAPI.setInstalled(SHARE_MEDIA.QQ, true);
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, account);
        // With a carrier token set, the login page goes on to the one-key page, where the QQ icon
        // is.
        OneKeyLoginManager.setToken(LoginEndpoints.carrierToken(server.store, "13800000002"));
        String uid = null;
        // Two rounds: the second sign-in with the same QQ openid must land on the uid the first
        // one got.
        for (int round = 0; round < 2; round++) {
            Activity page = open(next(askForSignIn()));
            page.findViewById(R.id.ivQq).performClick();
            // The QQ icon starts a page that finishes once the sign-in is done; the test waits for
            // that.
            Activity platformInfo = open(next(page));
            await(platformInfo::isFinishing);
            assertEquals("QQ军迷", UserManager.getInstance().getUserInfo().getNickName());
            if (uid != null) {
                assertEquals(uid, UserManager.getInstance().getUserInfo().getUid());
            }
            uid = UserManager.getInstance().getUserInfo().getUid();
            UserManager.getInstance().logout();
            UserDataStore.getInstance().setLastUserInfo(""); // on another phone: the one-key page again
            // Drains the host's started intents, so the next round's askForSignIn finds the login
            // request first.
            while (shadowOf(host).getNextStartedActivity() != null) {
                // the home and bind-phone pages it opened
            }
        }
    }
}
