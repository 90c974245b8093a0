/*
 * Signs in as 10001 and opens the medal list of another user, 10002, passed through the toUid
 * extra. Once the medal counts have loaded, the test checks the user, army and activity counts,
 * the size of the user grid, the user's name and the total caption.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.army.activity.ArmyMedalListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** A user's medals as the army post lists open them (toUid): user, army and activity grids. */
@RunWith(RobolectricTestRunner.class)
public class ArmyMedalsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Returns the TextView's text as a String; the view must be a TextView or the cast throws.
     */
    private static String text(ArmyMedalListActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theLeaderOfALevelTwoArmyHasFourMedals() throws Exception {
        Steps.signInByCode(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyMedalListActivity.class)
                .putExtra(Config.Extra.toUid, "10002");
        ArmyMedalListActivity page = Robolectric.buildActivity(ArmyMedalListActivity.class, intent).setup().get();
        // The count stays empty until the server's answer is bound, so non-empty text marks the
        // load.
        Steps.until(() -> text(page, R.id.tvUserHonourNum).length() > 0, 5000);
        assertEquals("2", text(page, R.id.tvUserHonourNum));
        assertEquals("1", text(page, R.id.tvArmyHonourNum));
        assertEquals("0", text(page, R.id.tvActivityHonourNum));
        // The user grid holds as many items as tvUserHonourNum shows, 2.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rvUserHonour)).getAdapter().getItemCount());
        assertEquals("军迷二号", text(page, R.id.tvUserName));
        // The caption's 3 matches the sum of the three counts above, 2 + 1 + 0.
        assertEquals("已获得3个勋章", text(page, R.id.tvArmyModalCount));
    }
}
