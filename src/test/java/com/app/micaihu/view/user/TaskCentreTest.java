/*
 * Signs in as 10001 and checks the task centre against the server's task store. One test checks
 * that the seven-day reward can be claimed once and that a second claim is refused. The other
 * checks that the conscription banner opens its page with the user's uid.
 */
package com.app.micaihu.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.usertask.ConscriptionRewardH5Activity;
import com.app.micaihu.view.user.usertask.UserTaskActivity;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The task centre's reward buttons and conscription banner, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        Steps.signInByCode(server, "13800000001");
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Unlike a plain idle, idleFor advances the looper clock 100 ms on each poll, so messages
     * posted with a delay also run; 200 polls cover 20 s of looper time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * String.valueOf turns a missing claims entry for 10001 into "null", so contains can be called
     * before any claim exists.
     */
    private String claims() {
        return String.valueOf(server.store.object("task").getAsJsonObject("claims").get("10001"));
    }

    @Test
    public void sevenDayRewardClaimedOnce() throws Exception {
        // Sets signDays to "7" before the page opens, so the seven-day reward can be claimed.
        server.store.find("accounts", "uid", "10001").getAsJsonObject("task").addProperty("signDays", "7");
        UserTaskActivity page = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        page.findViewById(R.id.task_sign7_price).performClick();
        // The claim is recorded on the server as "2/0".
        await(() -> claims().contains("2/0"));
        assertEquals("[\"2/0\"]", claims());

        // Clears earlier toasts so the awaited toast can only come from the second click.
        ShadowToast.reset();
        page.findViewById(R.id.task_sign7_price).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        // The claims list still holds one entry after the second click.
        assertEquals("[\"2/0\"]", claims());
    }

    @Test
    public void conscriptionBannerOpensItsPage() throws Exception {
        UserTaskActivity page = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        ViewGroup rewards = page.findViewById(R.id.size5Contianer);
        await(() -> rewards.getChildCount() > 0);
        ((ViewGroup) rewards.getChildAt(0)).getChildAt(0).findViewById(R.id.conscriptionIcon).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ConscriptionRewardH5Activity.class.getName(), next.getComponent().getClassName());
        // The conscription page receives the signed-in uid.
        assertEquals("10001", next.getStringExtra("uid"));
    }
}
