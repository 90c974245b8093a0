/*
 * Checks the invite flow for army 302. A follow between 10002 and 10001 is created directly
 * through the service before anyone signs in. The test then signs in as 10002, opens the invite
 * screen and invites the one user listed. Success is checked on the row, whose invite button turns
 * GONE, and on the server, where 10001's first army message names army 302. Last, the invitee's
 * agreement is sent straight through auditArmyMember, and the army's member list is read back.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyInviteMemberListActivity;
import com.app.micaihu.view.bean.ArmyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Inviting a followed user from the invite screen the member list opens; the invitee agrees. */
@RunWith(RobolectricTestRunner.class)
public class ArmyInviteTest {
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

    @Test
    public void aFollowedUserIsInvitedAndAgrees() throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10002");
        map.put("toUid", "10001");
        map.put("type", "1");
        // blockingFirst waits for the server's reply, so the follow exists before the invite
        // screen loads its list.
        ServiceLocator.getService().followUser(map).blockingFirst();

        Steps.signInByCode(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyInviteMemberListActivity.class)
                .putExtra(Config.Extra.id, "302");
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work posted during that, such as the first load.
        ArmyInviteMemberListActivity page = Robolectric.buildActivity(ArmyInviteMemberListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Steps.until(() -> {
            // The RecyclerView is looked up again on every poll because the activity may not have
            // it in place on the first checks.
            RecyclerView list = page.findViewById(R.id.rvList);
            // the loading row stands at 0 until the follows arrive
            return list != null && list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInvite) != null;
        }, 5000);
        RecyclerView list = page.findViewById(R.id.rvList);
        View invite = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInvite);
        assertEquals(View.VISIBLE, invite.getVisibility());
        // After the click the row is rebound, so each poll fetches a fresh holder for position 0
        // instead of reusing the old view.
        invite.performClick();
        Steps.until(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
            return h != null && h.itemView.findViewById(R.id.tvInvite).getVisibility() == View.GONE;
        }, 5000);

        map = new ArrayMap<>();
        map.put("uid", "10001");
        map.put("page", 1);
        // Reads page 1 of the invitee 10001's army messages from the server; only the first entry
        // is checked.
        List<ArmyMessage> got = ServiceLocator.getService().getArmyMessages(map).blockingFirst().getData();
        assertEquals(4, got.get(0).getType());
        assertEquals(302, got.get(0).getGid());

        map = new ArrayMap<>();
        map.put("uid", "10001");
        map.put("gid", 302);
        map.put("to_uid", "10001");
        map.put("type", 1);
        // Here uid and to_uid are both 10001, the invitee answering the invite. In join10001, by
        // contrast, the originator 10002 audits another user.
        ServiceLocator.getService().auditArmyMember(map).blockingFirst();
        // members() reads army 302's list as 10002, and the invitee now stands first among its
        // regular members.
        assertEquals("10001", ArmyMembersTest.members().getMemberList().get(0).getUid());
    }
}
