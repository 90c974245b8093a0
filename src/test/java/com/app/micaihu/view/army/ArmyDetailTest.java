package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyDetailActivity;
import com.app.micaihu.view.army.activity.ArmyJoinActivity;
import com.app.micaihu.view.bean.ArmyList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** An army's page as the list opens it: info, members, the button by the user's status, quitting. */
@RunWith(RobolectricTestRunner.class)
public class ArmyDetailTest {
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

    private ArmyDetailActivity open(String gid, String uid) throws Exception {
        // Logging out first makes every open a fresh sign-in, even when the previous page belonged
        // to another user.
        UserManager.getInstance().logout();
        // The number is derived from the uid: "10001" drops its first digit, giving "13800000001".
        Steps.signInByCode(server, "1380000" + uid.substring(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArmyDetailActivity.class)
                .putExtra(Config.Extra.id, gid).putExtra(Config.Extra.toUid, uid);
        // The controller is not kept; the page is only set up, and the test reads it.
        return Robolectric.buildActivity(ArmyDetailActivity.class, intent).setup().get();
    }

    private static String text(ArmyDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anOutsiderSeesTheArmyAndApplies() throws Exception {
        ArmyDetailActivity page = open("302", "10001");
        // Any non-empty title means the army's info has loaded.
        Steps.until(() -> text(page, R.id.tvTitle).length() > 0, 5000);
        assertEquals("深蓝舰队", text(page, R.id.tvTitle));
        assertEquals("番号 302", text(page, R.id.tvGid));
        // One member is reported, and exactly one member view is added.
        assertEquals("共1人 >", text(page, R.id.tvMember));
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.llMember)).getChildCount());
        assertEquals("申请加入", text(page, R.id.btnArmy));

        page.findViewById(R.id.btnArmy).performClick();
        // The started activity is read at once, without waiting, and must carry the army id for
        // ArmyJoinActivity.
        Intent join = shadowOf(page).getNextStartedActivity();
        assertEquals(ArmyJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("302", join.getStringExtra(Config.Extra.id));
    }

    @Test
    public void anApplicantWaitsThenQuitsAsAMemberThroughTheDialogWhileTheFounderCannot() throws Exception {
        ArrayMap<String, Object> apply = new ArrayMap<>();
        apply.put("uid", "10001");
        apply.put("gid", "302");
        apply.put("msg", "报到");
        // The application is made directly through the service, before the page opens, so the page
        // loads this user as an applicant.
        ServiceLocator.getService().joinArmy(apply).blockingFirst();
        ArmyDetailActivity waiting = open("302", "10001");
        Steps.until(() -> "已申请，等待通过".equals(text(waiting, R.id.btnArmy)), 5000);
        assertEquals("已申请，等待通过", text(waiting, R.id.btnArmy));

        // the originator agrees
        ArrayMap<String, Object> agree = new ArrayMap<>();
        agree.put("uid", "10002");
        agree.put("gid", "302");
        agree.put("to_uid", "10001");
        agree.put("type", "1");
        // The agreement for user 10001 is sent as user 10002, the founder in this test.
        ServiceLocator.getService().auditArmyMember(agree).blockingFirst();
        ArmyDetailActivity founder = open("302", "10002");
        // The founder is offered a transfer instead of quitting.
        Steps.until(() -> "转让军团".equals(text(founder, R.id.btnArmy)), 5000);
        assertEquals("转让军团", text(founder, R.id.btnArmy));

        ArmyDetailActivity page = open("302", "10001");
        Steps.until(() -> "退出军团".equals(text(page, R.id.btnArmy)), 5000);
        assertEquals("退出军团", text(page, R.id.btnArmy));

        page.findViewById(R.id.btnArmy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The quit dialog is taken as the first fragment of the page, the only one this flow adds.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().getFragments().get(0);
        // tvSignOut confirms the quit; the page finishes once the server accepts it.
        dialog.getView().findViewById(R.id.tvSignOut).performClick();
        Steps.until(page::isFinishing, 5000);
        assertTrue(page.isFinishing());

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("page", 1);
        map.put("uid", "10001");
        // Asked directly, the server no longer lists an army for 10001.
        ArmyList list = ServiceLocator.getService().getArmyList(map).blockingFirst().getData();
        assertNull(list.getMyArmyGroup());
    }
}
