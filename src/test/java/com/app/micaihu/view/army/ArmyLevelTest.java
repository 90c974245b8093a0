/*
 * Checks upgrading army 302. join10001 first adds a member through the service so the member
 * condition is met. The test then signs in as originator 10002, opens the army's detail page and
 * follows its level row to the level screen. The level screen's values load from the server and
 * are awaited before they are checked. After the upgrade click, the test waits for level 3,
 * confirms the success dialog was added and reads the army's gold back from the server.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyDetailActivity;
import com.app.micaihu.view.army.activity.ArmyLevelActivity;
import com.app.micaihu.view.army.dialog.ArmyUpgradeSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The level screen opened from an army's page: conditions met, the originator upgrades. */
@RunWith(RobolectricTestRunner.class)
public class ArmyLevelTest {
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
     * Returns the TextView's text as a String; an id whose view is not a TextView would throw
     * ClassCastException.
     */
    private static String text(ArmyLevelActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theOriginatorUpgradesOnceTheConditionsAreMet() throws Exception {
        ArmyMembersTest.join10001(); // army 302 (level 2, 300 gold) reaches the 2 members level 3 needs
        Steps.signInByCode(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyDetailActivity.class)
                .putExtra(Config.Extra.id, "302").putExtra(Config.Extra.toUid, "10002");
        ArmyDetailActivity detail = Robolectric.buildActivity(ArmyDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.rlLevel).performClick();
        // shadowOf(detail) records the activity started from the detail page; that captured intent
        // is then built as a real activity below.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArmyLevelActivity.class.getName(), open.getComponent().getClassName());

        ArmyLevelActivity page = Robolectric.buildActivity(ArmyLevelActivity.class, open).setup().get();
        // The level text ends in ">" only after the server's data has been applied, so it serves
        // as the load signal.
        Steps.until(() -> text(page, R.id.tvArmyLevel).endsWith(">"), 5000);
        assertEquals("2 >", text(page, R.id.tvArmyLevel));
        assertEquals("三级军团", text(page, R.id.tvNextName));
        assertEquals("2人", text(page, R.id.tvConditionMemberLimit));
        assertEquals("已达成", text(page, R.id.tvConditionMemberStatus));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardViewUpgrade).getVisibility());

        // The level text moving to "3 >" marks the upgrade reply; the dialog is searched for only
        // after that.
        page.findViewById(R.id.tvUpgrade).performClick();
        Steps.until(() -> "3 >".equals(text(page, R.id.tvArmyLevel)), 5000);
        assertEquals("3 >", text(page, R.id.tvArmyLevel));
        boolean shown = false;
        // The |= keeps shown true once any fragment in the manager is the upgrade dialog, whatever
        // its position.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ArmyUpgradeSuccessDialog;
        }
        assertTrue(shown);

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10002");
        map.put("gid", "302");
        // Gold is read fresh from the server: it was 300 before, as noted above, and is 100 now,
        // so the upgrade to level 3 cost 200.
        assertEquals("100", ServiceLocator.getService().getArmyDetail(map).blockingFirst().getData().getArmyGroupInfo().getGold());
    }
}
