/*
 * Checks applying to army 301 as user 10001, who is signed in during setup. The test first
 * confirms through getArmyList that the user has no army, then opens the join screen. A click with
 * no reason entered must leave the screen open. With a reason, the screen finishes once the
 * request completes. Reading the army list again must then show army 301 as the user's own with
 * status 0.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.collection.ArrayMap;

import com.app.http.bean.BaseBean;
import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyJoinActivity;
import com.app.micaihu.view.bean.ArmyList;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Applying to join an army against the stand-in server: the army list then shows it as pending. */
@RunWith(RobolectricTestRunner.class)
public class ArmyJoinActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Initializes the utilcode helpers with the test application before the sign-in and
        // SPUtils calls that follow.
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        Steps.signInByCode(server, "13800000001");
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Reads page 1 of the army list as 10001 straight from the service. It also asserts exactly
     * three army groups, so a change in the server data fails here first. It returns null while
     * the user has no army, as the test's first assertion expects.
     */
    private static ArmyList.MyArmyGroup myArmy() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("page", 1);
        map.put("uid", "10001");
        BaseBean<ArmyList> list = ServiceLocator.getService().getArmyList(map).blockingFirst();
        assertEquals(3, list.getData().getArmyGroupList().size());
        return list.getData().getMyArmyGroup();
    }

    @Test
    public void applyingMakesTheArmyPendingInTheList() throws Exception {
        assertNull(myArmy());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArmyJoinActivity.class)
                .putExtra(Config.Extra.id, "301");
        ArmyJoinActivity join = Robolectric.buildActivity(ArmyJoinActivity.class, open).setup().get();

        join.findViewById(R.id.tvJoin).performClick();
        // Runs any work the first click posted, so the isFinishing check sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no reason, no request", join.isFinishing());

        ((EditText) join.findViewById(R.id.etContent)).setText("想加入");
        join.findViewById(R.id.tvJoin).performClick();
        // Steps.await polls until the screen finishes, which comes only after the join request
        // returns.
        Steps.await(join::isFinishing);
        assertTrue(join.isFinishing());

        ArmyList.MyArmyGroup mine = myArmy();
        assertEquals("301", mine.getGid());
        // The list now reports army 301 as the user's own with status "0", the pending state
        // described above.
        assertEquals("0", mine.getStatus());
    }
}
