/*
 * Drives the army notice screen under Robolectric against a StandInServer whose url is put in the
 * ServerHost system property before each test and cleared after it. Each test signs in as one user
 * through open(), which builds the activity with the current notice, army id 302 and uid 10002 as
 * toUid in its intent. The test then checks the screen and reads the notice back from the server
 * with notice(). When 10002 is signed in, the notice is edited and saved; when 10001 is, no edit
 * button shows and the stored notice stays unchanged.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The notice screen as the army header opens it: the originator edits and saves, others only read. */
@RunWith(RobolectricTestRunner.class)
public class ArmyNoticeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // The property is set before any activity is built, so requests made while a screen starts
        // already go to this server.
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Logging out before the property is cleared and the server stopped means the next test
        // does not inherit a signed-in user.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private ArmyNoticeActivity open(String uid) throws Exception {
        // Logging out first makes the sign-in below replace any earlier user; the phone is built
        // from the uid, e.g. "10002" drops its first digit to "0002", giving "13800000002".
        UserManager.getInstance().logout();
        Steps.signInByCode(server, "1380000" + uid.substring(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyNoticeActivity.class)
                .putExtra(Config.Extra.desc, "欢迎加入深蓝舰队").putExtra(Config.Extra.id, "302")
                .putExtra(Config.Extra.toUid, "10002");
        // setup() runs the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(ArmyNoticeActivity.class, intent).setup().get();
    }

    /**
     * Reads the notice from the server, not from the screen: the comment-list call with uid 10002,
     * type 4 and page 1, blocking on its first emission.
     */
    private static String notice() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10002");
        map.put("type", "4");
        map.put("page", "1");
        return ServiceLocator.getService().getCommentList(map).blockingFirst().getData().getArmyGroupInfo().getNotice();
    }

    @Test
    public void theOriginatorSavesANewNotice() throws Exception {
        ArmyNoticeActivity page = open("10002");
        assertEquals("欢迎加入深蓝舰队", ((TextView) page.findViewById(R.id.tvArmyNotice)).getText().toString());
        // The first click on tvRight switches to edit mode, seen as llEditNotice becoming visible;
        // the second click below saves.
        page.findViewById(R.id.tvRight).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llEditNotice).getVisibility());
        ((EditText) page.findViewById(R.id.etArmyNotice)).setText("周六集合");
        // The counter shows typed length over the limit: "周六集合" is four characters, so "4/30".
        assertEquals("4/30", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
        page.findViewById(R.id.tvRight).performClick();
        // The page finishes after saving; polling for up to 5000 ms covers the asynchronous
        // request before the stored notice is read.
        Steps.until(page::isFinishing, 5000);
        assertTrue(page.isFinishing());
        assertEquals("周六集合", notice());
    }

    @Test
    public void aMemberOnlyReads() throws Exception {
        ArmyNoticeActivity page = open("10001");
        // Idling the main looper runs pending main-thread work, so tvRight's visibility reflects
        // the loaded screen before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.tvRight).getVisibility());
        assertEquals("欢迎加入深蓝舰队", notice());
    }
}
