/*
 * Sends 10001's application to army 302 through the service, then signs in as originator 10002 and
 * opens the army message list, whose first row is that application. After the agree click, the
 * row's state label must read 已通过. On the server, the originator's message must change status, the
 * applicant must get a new message, and the army must count two people.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyMessageListActivity;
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

/** Army messages as the message tab opens them: the originator agrees to a request, the applicant hears of it. */
@RunWith(RobolectricTestRunner.class)
public class ArmyMessagesTest {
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
     * Reads page 1 of a user's army messages straight from the service; the test inspects only the
     * first entry.
     */
    private static List<ArmyMessage> messages(String uid) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("page", 1);
        return ServiceLocator.getService().getArmyMessages(map).blockingFirst().getData();
    }

    @Test
    public void theOriginatorAgreesToARequest() throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10001");
        map.put("gid", "302");
        map.put("msg", "想加入");
        ServiceLocator.getService().joinArmy(map).blockingFirst();

        Steps.signInByCode(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyMessageListActivity.class);
        ArmyMessageListActivity page = Robolectric.buildActivity(ArmyMessageListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rvList);
        // Rows are filled from the server, so row 0 counts as ready only once its agree button
        // exists.
        Steps.until(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAgree) != null, 5000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("想加入", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("军迷一号", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        row.findViewById(R.id.tvAgree).performClick();
        // Each poll fetches the holder again, because the rebinding after agreement may hand back
        // a different view.
        Steps.until(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
            return h != null && h.itemView.findViewById(R.id.tvState).getVisibility() == View.VISIBLE;
        }, 5000);
        View again = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已通过", ((TextView) again.findViewById(R.id.tvState)).getText().toString());
        // Status 1 on the originator's message and type 2 on the applicant's first message are
        // what the server holds after the agreement.
        assertEquals(1, messages("10002").get(0).getStatus());
        assertEquals(2, messages("10001").get(0).getType());
        // Members and admins are added up because the originator is listed among the admins, as
        // ArmyMembersTest shows, while 10001 joins the regular members: 1 + 1 = 2.
        assertEquals(2, ArmyMembersTest.members().getMemberList().size() + ArmyMembersTest.members().getAdminList().size());
    }
}
