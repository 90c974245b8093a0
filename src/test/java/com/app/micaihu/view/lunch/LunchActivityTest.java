/*
 * Launches LunchActivity under Robolectric against a local server and checks where it leads: the
 * agreement dialogs on a first launch, the direct path on later launches, the article opened from
 * push extras, and a cached image ad. Every test goes through launch, which keeps the controller
 * in launched, because teardown uses it to pause, stop and destroy the activity before the server
 * stops. Network replies and timer ticks come from other threads, so tests wait with until, which
 * is public and static and also used by HomeTabTest. dialog and click find and press the
 * DialogFragments by their tag.
 */
package com.app.micaihu.view.lunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.dialog.AgainAgreeDialog;
import com.app.micaihu.view.main.dialog.MainAgreeDialogFragment;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.app.utils.date.DateUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The start from the launcher: agreement on first launch, start-up config, countdown, main screen. */
@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {
    /**
     * A new server per test; ServerHost.PROPERTY points the app at it until teardown clears it.
     */
    private StandInServer server;
    /**
     * Set by launch and read in teardown, so every test must call launch.
     */
    private ActivityController<LunchActivity> launched;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // a first launch unless the test says otherwise (utilcode keeps its preferences across tests)
        SPUtils.getInstance().remove(PrefKeys.isFirstShowAgreement);
    }

    @After
    public void stopServer() {
        // the finished splash ends as the system would end it: its countdown stops ticking
        launched.pause().stop().destroy();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** runs the main looper until the condition holds (network answers and the 1 s timer ticks come from other threads) */
    public static void until(BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls until the condition holds or the time runs out; with 6000 ms and 20 ms sleeps that
        // is at most about 300 rounds.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the final change posted; on timeout the method returns
        // quietly, so the caller's assertion reports the failure.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LunchActivity launch(Intent intent) {
        // setup takes the activity through create, start and resume, so the splash logic starts at
        // once.
        launched = Robolectric.buildActivity(LunchActivity.class, intent).setup();
        return launched.get();
    }

    private static Fragment dialog(LunchActivity activity, Class<? extends DialogFragment> type) {
        // Dialogs are looked up by a tag equal to their class's simple name; one found but not
        // added counts as absent, so a dismissed dialog reads as null.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isAdded() ? f : null;
    }

    private static void click(Fragment dialog, int id) {
        ((TextView) dialog.requireView().findViewById(id)).performClick();
        // Idles so the fragment transactions the click posted are done before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchAsksForAgreementThenFetchesConfigAndOpensMain() throws Exception {
        LunchActivity lunch = launch(null);
        // Lets the agreement dialog's fragment transaction run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(lunch);
        Fragment agree = dialog(lunch, MainAgreeDialogFragment.class);
        assertNotNull(agree);
        // The agreement cannot be cancelled; only its buttons close it.
        assertFalse(((DialogFragment) agree).isCancelable());

        // the protocol links open ProtocolActivity, which shows the page's address
        click(agree, R.id.tvUserProtocol);
        // The protocol link starts ProtocolActivity with the page's url in Config.Extra.url.
        Intent protocol = shadow.getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        String url = protocol.getStringExtra(Config.Extra.url);
        assertTrue(url.endsWith("/agreement/user.html"));
        // Building ProtocolActivity from that intent shows that its WebView loads the same url.
        WebView web = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // declining asks again; going back shows the agreement once more
        click(agree, R.id.tvCancel);
        Fragment again = dialog(lunch, AgainAgreeDialog.class);
        assertNotNull(again);
        assertFalse(((DialogFragment) again).isCancelable());
        // The first dialog is removed while the second asks again, so only one of them is added at
        // a time.
        assertNull(dialog(lunch, MainAgreeDialogFragment.class));
        click(again, R.id.tvBack);
        agree = dialog(lunch, MainAgreeDialogFragment.class);
        assertNotNull(agree);

        // accepting stores the choice and goes on: config and channels stored, countdown, main
        click(agree, R.id.tvAgree);
        // The default is true, so reading false shows that accepting stored the choice.
        assertFalse(SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true));
        TextView skip = lunch.findViewById(R.id.tv_tiaoguo);
        // The skip label shows the countdown once the agreement is accepted.
        assertTrue(skip.getText().toString().startsWith("跳过"));
        // Up to 6 s for the config requests and the countdown before MainActivity is started.
        until(() -> shadow.peekNextStartedActivity() != null, 6000);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(lunch.isFinishing());
        // These values come from the server's start-up config and channel replies and are stored
        // in preferences.
        assertTrue(SPUtils.getInstance().getBoolean(PrefKeys.indexButtonSwitch, false));
        assertTrue(SPUtils.getInstance().getString(PrefKeys.CHANNEL_LIST).contains("推荐"));
        assertTrue(SPUtils.getInstance().getString(PrefKeys.mission).contains("login_gold"));
    }

    @Test
    public void laterLaunchSkipsTheAgreement() throws Exception {
        // Marks the agreement as already accepted, so no dialog should appear.
        SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false);
        LunchActivity lunch = launch(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(lunch, MainAgreeDialogFragment.class));
        ShadowActivity shadow = shadowOf(lunch);
        until(() -> shadow.peekNextStartedActivity() != null, 6000);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushTapOpensTheArticleInsteadOfTheMainScreen() throws Exception {
        SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false);
        // Push extras with article id 9001 make the splash open that article instead of the main
        // screen.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LunchActivity.class)
                .putExtra("parameter1", "9001").putExtra("parameter2", "1").putExtra("push_type", "2");
        LunchActivity lunch = launch(push);
        ShadowActivity shadow = shadowOf(lunch);
        until(() -> shadow.peekNextStartedActivity() != null, 6000);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The article id is passed on unchanged in parameter1.
        assertEquals("9001", next.getStringExtra("parameter1"));
        assertTrue(lunch.isFinishing());
    }

    @Test
    public void cachedImageAdCountsFiveSecondsAndOpensItsPageWhenTapped() {
        SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false);
        AppConfigManager config = AppConfigManager.getInstance();
        // Sets the stored last day to today's day of month and caches an image ad with a jump url,
        // so the splash shows that ad.
        config.putString(PrefKeys.PREF_LAST_DAY, DateUtils.formatNow("dd"));
        config.putString(PrefKeys.spreadAdProbability, "1");
        config.putString(PrefKeys.lunchAdStr, "{\"adId\":\"a1\",\"adType\":\"5\","
                + "\"thumbList\":[\"http://img.example/ad.png\"],\"jumpUrl\":\"http://ad.example/page\"}");
        LunchActivity lunch = launch(null);
        // The ad is shown at launch without any wait, and its skip label includes the 5-second
        // count.
        assertTrue(((TextView) lunch.findViewById(R.id.tv_tiaoguo)).getText().toString().contains("5"));
        lunch.findViewById(R.id.app_start_img).performClick();
        // Tapping the ad opens WebActivity with the ad's jumpUrl and finishes the splash.
        Intent web = shadowOf(lunch).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://ad.example/page", web.getStringExtra("url"));
        assertTrue(lunch.isFinishing());
    }
}
