package com.app.micaihu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.login.activity.LastLoginActivity;
import com.tuo.customview.VerificationCodeView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.LoginEndpoints;
import standin.server.StandInServer;

/**
 * What the job tests share: waiting for the main looper and the network, opening the screen an
 * intent names as the system would, and signing in by SMS code as a user does.
 */
public final class Steps {
    private Steps() {
    }

    /** the first text view under view that shows text */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to five seconds for done; see until. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        until(done, 5000);
    }

    /** Waits for network callbacks, letting delayed main-thread posts come due. */
    public static void until(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** starts the screen an intent names, as the system would */
    public static Activity open(Intent intent) throws Exception {
        return screen(intent).get();
    }

    /** open, keeping the screen's controller: a test ends a finished screen with it, as the system would, so its timers stop posting */
    public static ActivityController<? extends Activity> screen(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** the next screen an activity starts, once it has started one */
    public static Intent next(Activity from) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** the text of the latest toast (utilcode shows it in a view of its own), or null */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** signInByCode asked by a screen of its own, for a test that opens the job's screen itself */
    public static String signInByCode(StandInServer server, String phone) throws Exception {
        return signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, phone);
    }

    /**
     * Signs in by SMS code from the sign-in screens that the asking screen opens (UserManager.toLogin,
     * as every sign-in prompt of the app does): no carrier number, so the phone page (from the last
     * account's page where one is remembered), then the code the server sent. A number the server
     * does not know opens a new account. Returns its uid.
     */
    public static String signInByCode(Activity asking, StandInServer server, String phone) throws Exception {
        while (shadowOf(asking).getNextStartedActivity() != null) {
            // what the asking screen opened before
        }
        UserManager.getInstance().toLogin(asking);
        Activity phoneLogin = open(next(open(next(asking))));
        if (phoneLogin instanceof LastLoginActivity) {
            // an account signed in before is offered first: another number, by code
            phoneLogin.findViewById(R.id.tvLoginCode).performClick();
            phoneLogin = open(next(phoneLogin));
        }
        ((EditText) phoneLogin.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) phoneLogin.findViewById(R.id.cbAgree)).setChecked(true);
        phoneLogin.findViewById(R.id.tvLoginCode).performClick();
        ActivityController<? extends Activity> codeScreen = screen(next(phoneLogin));
        Activity codePage = codeScreen.get();
        await(() -> LoginEndpoints.sentCode(server.store, phone) != null);
        ((VerificationCodeView) codePage.findViewById(R.id.verificationCodeView)).getEditText()
                .setText(LoginEndpoints.sentCode(server.store, phone));
        await(() -> UserManager.getInstance().isLogin());
        // the code page has finished: ended, its countdown stops
        codeScreen.pause().stop().destroy();
        while (shadowOf(asking).getNextStartedActivity() != null) {
            // what the sign-in screens opened on their way out
        }
        return UserManager.getInstance().getUserInfo().getUid();
    }
}
