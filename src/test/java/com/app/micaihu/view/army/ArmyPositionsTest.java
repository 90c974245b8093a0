/*
 * Walks the appointment flow across three activities: the grade list, the current holders of one
 * grade, and the member picker. Each activity is built by hand from the intent the previous one
 * started, as recorded by Robolectric's shadows. The test calls ArmyMembersTest.join10001, signs
 * in as 13800000002, opens grade row 1 (level 2, two seats), selects uid 10001 and saves. It then
 * asks the server for that level's holders and for the member list, to confirm the appointment
 * reached the server and not just the screen.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyOfficialPositionCurrentListActivity;
import com.app.micaihu.view.army.activity.ArmyOfficialPositionListActivity;
import com.app.micaihu.view.army.activity.ArmyOfficialPositionSetListActivity;
import com.app.micaihu.view.bean.ArmyCurrentMember;
import com.app.micaihu.view.bean.ArmyMember;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Positions as the member list's header opens them: the originator appoints a member 副军长. */
@RunWith(RobolectricTestRunner.class)
public class ArmyPositionsTest {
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
     * Returns null while no view holder is bound at that adapter position, so callers can poll
     * until the row has been laid out instead of failing on the first frame.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    @Test
    public void theOriginatorAppointsAMember() throws Exception {
        // This runs before sign-in; the picker below then looks for uid 10001 among its rows.
        ArmyMembersTest.join10001();
        Steps.signInByCode(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyOfficialPositionListActivity.class)
                .putExtra(Config.Extra.id, "302");
        ArmyOfficialPositionListActivity grades = Robolectric.buildActivity(ArmyOfficialPositionListActivity.class, intent).setup().get();
        RecyclerView gradeList = grades.findViewById(R.id.rvList);
        // Rows appear only after the server's reply, so the test polls until row 1 exists before
        // clicking it.
        Steps.until(() -> row(gradeList, 1) != null, 5000);
        row(gradeList, 1).performClick();
        // Robolectric records started activities instead of launching them, so the next screen is
        // read from the grade activity's shadow and built by hand below.
        Intent current = shadowOf(grades).getNextStartedActivity();
        assertEquals(ArmyOfficialPositionCurrentListActivity.class.getName(), current.getComponent().getClassName());
        assertEquals("2", current.getStringExtra(Config.Extra.level));

        ArmyOfficialPositionCurrentListActivity holders = Robolectric.buildActivity(ArmyOfficialPositionCurrentListActivity.class, current).setup().get();
        // "0/2" means no holders out of two seats at level 2; the same 2 comes back as maxCount in
        // the picker's intent.
        Steps.until(() -> {
            android.widget.TextView max = holders.findViewById(R.id.tvArmyPositionMax);
            return max != null && "0/2".contentEquals(max.getText());
        }, 5000);
        holders.findViewById(R.id.llAddMember).performClick();
        // This start is read from the application's shadow, not from the holders activity's.
        Intent set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArmyOfficialPositionSetListActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra(Config.Extra.maxCount, 0));

        ArmyOfficialPositionSetListActivity page = Robolectric.buildActivity(ArmyOfficialPositionSetListActivity.class, set).setup().get();
        RecyclerView list = page.findViewById(R.id.rvList);
        Steps.until(() -> row(list, 1) != null, 5000);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Only adapter positions 0 and 1 are checked; the row whose member uid is "10001" is
        // clicked to select it before btnSet saves.
        for (int i = 0; i < 2; i++) {
            if ("10001".equals(((ArmyMember.Member) adapter.getItem(i)).getUid())) row(list, i).performClick();
        }
        page.findViewById(R.id.btnSet).performClick();
        Steps.until(page::isFinishing, 5000);
        assertTrue(page.isFinishing());

        // Queries the server directly as uid 10002 for army 302 at level 2: one holder, 10001,
        // means the save was stored, and the admin list's second entry must now carry the grade
        // 副军长.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10002");
        map.put("gid", "302");
        map.put("level", "2");
        ArmyCurrentMember held = ServiceLocator.getService().getAppointIndex(map).blockingFirst().getData();
        assertEquals("1", held.getCurrentNum());
        assertEquals("10001", held.getMemberList().get(0).getUid());
        assertEquals("副军长", ArmyMembersTest.members().getAdminList().get(1).getGrade());
    }
}
