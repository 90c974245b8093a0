/*
 * Holds the member-list test together with helpers that other army tests reuse. join10001 sends an
 * application and the originator's approval through the service. members() reads army 302's lists
 * as its originator. dialog() finds a dialog fragment on the page. The test signs in as originator
 * 10002 and opens the member list from the detail page. It enters delete mode through the menu
 * dialog, selects the only regular member and confirms in the delete dialog. Then it checks the
 * adapter and the server's lists.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyDetailActivity;
import com.app.micaihu.view.army.activity.ArmyMemberListActivity;
import com.app.micaihu.view.army.adapter.ArmyMemberListAdapter;
import com.app.micaihu.view.bean.ArmyMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The member list opened from an army's page: the originator removes a member. */
@RunWith(RobolectricTestRunner.class)
public class ArmyMembersTest {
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

    /** 10001 applies to army 302 and its originator 10002 agrees. */
    static void join10001() {
        // Both calls go straight through the service with no one signed in. Each blockingFirst
        // waits for its reply, so the audit runs only after the server has stored the application.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10001");
        map.put("gid", "302");
        map.put("msg", "想加入");
        ServiceLocator.getService().joinArmy(map).blockingFirst();
        map = new ArrayMap<>();
        map.put("uid", "10002");
        map.put("gid", "302");
        map.put("to_uid", "10001");
        map.put("type", "1");
        ServiceLocator.getService().auditArmyMember(map).blockingFirst();
    }

    /**
     * The server returns regular members and admins as separate lists, and the originator appears
     * among the admins, as the last assertions of the test show.
     */
    static ArmyMember members() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10002");
        map.put("gid", "302");
        return ServiceLocator.getService().getArmyGroupMemberList(map).blockingFirst().getData();
    }

    /**
     * Idles the main looper first so a dialog committed by the preceding click has been added.
     * When none matches, it throws AssertionError naming the type instead of returning null.
     */
    static DialogFragment dialog(ArmyMemberListActivity page, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theOriginatorRemovesAMember() throws Exception {
        join10001();
        Steps.signInByCode(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyDetailActivity.class)
                .putExtra(Config.Extra.id, "302").putExtra(Config.Extra.toUid, "10002");
        ArmyDetailActivity detail = Robolectric.buildActivity(ArmyDetailActivity.class, intent).setup().get();
        // The count reads "共2人 >" once loaded, the originator plus 10001, so the page is ready
        // before its member row is clicked.
        Steps.until(() -> "共2人 >".contentEquals(((android.widget.TextView) detail.findViewById(R.id.tvMember)).getText()), 5000);
        detail.findViewById(R.id.llMemberRoot).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArmyMemberListActivity.class.getName(), open.getComponent().getClassName());

        ArmyMemberListActivity page = Robolectric.buildActivity(ArmyMemberListActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.rvMember);
        // The adapter holds one entry, 10001, while the page's count is two, so the originator is
        // not among the removable rows.
        Steps.until(() -> list.getAdapter() != null && ((ArmyMemberListAdapter) list.getAdapter()).getData().size() == 1, 5000);
        ArmyMemberListAdapter adapter = (ArmyMemberListAdapter) list.getAdapter();
        assertEquals("军迷一号", adapter.getItem(0).getNickname());

        // The first tvRight click opens the menu dialog; after tvDel is picked, the same button
        // opens the delete confirmation instead.
        page.findViewById(R.id.tvRight).performClick();
        dialog(page, com.app.micaihu.view.army.dialog.ArmyMemberMenuDialog.class).getView().findViewById(R.id.tvDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selection is set on the item's data directly rather than through a row click, so the
        // confirm step sees one member chosen.
        adapter.getItem(0).setSelect(true);
        page.findViewById(R.id.tvRight).performClick();
        dialog(page, com.app.micaihu.view.army.dialog.ArmyMemberDelDialog.class).getView().findViewById(R.id.tvOk).performClick();
        // The adapter empties only after the server's reply, so it is polled up to 5000 ms.
        Steps.until(() -> adapter.getData().isEmpty(), 5000);
        assertEquals(0, adapter.getData().size());
        // Each members() call is a fresh server request. No regular member remains, and 10002
        // still heads the admin list.
        assertEquals(0, members().getMemberList().size());
        assertEquals("10002", members().getAdminList().get(0).getUid());
    }
}
