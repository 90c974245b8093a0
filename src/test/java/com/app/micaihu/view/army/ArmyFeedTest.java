/*
 * Walks a signed-in member through the joined-army page, backed by a StandInServer started for
 * each test whose address the app reads from the ServerHost system property. The test signs in and
 * waits for the army tab to swap in the joined-army feed. It then clicks sign-in and checks both
 * the dialog text and the account record in the server's store. Last, it clicks a post row and the
 * post button and reads the intents Robolectric records as started. Setup and teardown bracket
 * every test so no login, host property or server carries over.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.army.dialog.ArmyTaskDialog;
import com.app.micaihu.view.army.fragment.ArmyListFragment;
import com.app.micaihu.view.army.fragment.JoinedArmyListFragment;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** A member's 军团 page: the army header with its sign-in (出操), the army's posts, the post button. */
@RunWith(RobolectricTestRunner.class)
public class ArmyFeedTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so the real address is known only through
        // server.url().
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // These preferences are written before any page is built, so the army pages created later
        // in the test read these values.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        SPUtils.getInstance().put(PrefKeys.showArmyGuide, true);
    }

    @After
    public void stopServer() {
        // UserManager is reached through getInstance, so the signed-in user would otherwise still
        // be there in the next test.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Searches the activity's support fragment manager, not the page's child manager, because that
     * is where the sign-in dialog is found; returns null until the dialog has been added.
     */
    private static ArmyTaskDialog taskDialog(Fragment page) {
        for (Fragment f : page.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof ArmyTaskDialog) {
                return (ArmyTaskDialog) f;
            }
        }
        return null;
    }

    @Test
    public void aMemberSeesTheArmySignsInAndOpensPosts() throws Exception {
        Steps.signInByCode(server, "13800000002"); // the seed's member of army 302
        ArmyListFragment tab = ArmyTabTest.armyPage(1);
        // Both the swap to the joined-army fragment and the header text arrive asynchronously from
        // the server, so this polls for up to 5000 ms until the name is filled in.
        Steps.until(() -> ArmyTabTest.shown(tab) instanceof JoinedArmyListFragment
                && "深蓝舰队".contentEquals(((TextView) ArmyTabTest.shown(tab).getView().findViewById(R.id.tvName)).getText()), 5000);
        Fragment feed = ArmyTabTest.shown(tab);
        View root = feed.getView();
        assertEquals("深蓝舰队", ((TextView) root.findViewById(R.id.tvName)).getText().toString());
        assertEquals("欢迎加入深蓝舰队", ((TextView) root.findViewById(R.id.tvArmyNotice)).getText().toString());

        root.findViewById(R.id.tvArmySign).performClick();
        // The dialog is added later and its view exists only once it is created, so both
        // conditions must hold before tvDescription can be read.
        Steps.until(() -> taskDialog(feed) != null && taskDialog(feed).getView() != null, 5000);
        // a level-2 army's sign-in gold, paid to the account
        assertEquals("出操成功，获得8金币",
                ((TextView) taskDialog(feed).getView().findViewById(R.id.tvDescription)).getText().toString());
        // Reading the server's own store rather than the UI shows that the sign-in reached account
        // 10002's task record.
        assertEquals("108", server.store.find("accounts", "uid", "10002").getAsJsonObject("task").get("militarPay").getAsString());

        RecyclerView list = root.findViewById(R.id.rvList);
        // A RecyclerView binds no view holders until it is measured and laid out; the 1080 by 4000
        // layout leaves room for position 1, so the lookup below does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The application's shadow records the started intent instead of launching the activity,
        // so its target and extras can be checked directly.
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // parameter1 carries the opened post's id, 7001 for this row.
        assertEquals("7001", post.getStringExtra("parameter1"));

        root.findViewById(R.id.ivTopic).performClick();
        // Pending main-looper work from the click is run first, and only then is the started
        // activity read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("302", send.getStringExtra(Config.Extra.id));
    }
}
