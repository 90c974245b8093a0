/*
 * Drives VideoShowActivity under Robolectric against a StandInServer started for each test, whose
 * URL is published through the ServerHost system property before any activity is built. Each test
 * opens a room by the id in the "parameter1" extra. It then pumps the main looper until the room's
 * data is bound, and checks the title view and the ViewPager adapter.
 */
package com.app.micaihu.view.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The video room page against the stand-in server: the room's header and one page per set. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, and url() then reports the chosen one.
        server = StandInServer.start(0);
        // Set before the activity is built, so the page's requests go to this server.
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so the property does not outlive this test's server.
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 200 times at 25 ms each, about 5 seconds, running queued main-looper tasks
     * between checks. The last idle runs anything posted after the final check. On timeout it
     * returns quietly and leaves the assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomShowsItsHeaderAndOnePagePerSet() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class)
                .putExtra("parameter1", "7");
        VideoShowActivity room = Robolectric.buildActivity(VideoShowActivity.class, open).setup().get();
        ViewPager pager = room.findViewById(R.id.view_pager);
        // The test treats a non-null adapter as the sign that the room's response has been bound
        // to the pager.
        await(() -> pager.getAdapter() != null);

        assertEquals("军武次位面", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // Room 7 on the server has two sets, so the pager has two pages, and index 1 is the second
        // set's title.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("第二季", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void unknownRoomLeavesThePagerEmpty() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class)
                .putExtra("parameter1", "999");
        VideoShowActivity room = Robolectric.buildActivity(VideoShowActivity.class, open).setup().get();
        // A condition that is never true makes the wait use its whole budget of 200 rounds, so any
        // late response would already have been handled before the checks.
        await(() -> false);

        // For unknown room 999, no adapter is set and the title stays empty.
        assertEquals(null, ((ViewPager) room.findViewById(R.id.view_pager)).getAdapter());
        assertEquals("", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
    }
}
