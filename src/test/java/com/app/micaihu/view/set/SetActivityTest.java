/*
 * Drives SetActivity under Robolectric. One test taps the push and no-image switches and checks
 * where each ends up: push in AppConfigManager under PUSH_ENABLED, no-image in the static
 * AppSettings.noImageMode. A new instance must then show both switches flipped. The other test
 * checks that the logout row is hidden with no user, signs in through a short-lived StandInServer,
 * and expects logout to clear the user and finish the page.
 */
package com.app.micaihu.view.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.view.SwitchButton;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The settings screen: its switches are stored and shown again; logout only for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void init() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        SetActivity page = Robolectric.buildActivity(SetActivity.class).setup().get();
        SwitchButton push = page.findViewById(R.id.option_push);
        SwitchButton noImage = page.findViewById(R.id.option_no_image);
        assertTrue(push.isChecked());
        assertFalse(noImage.isChecked());

        push.performClick();
        noImage.performClick();
        // With a default of true, false here is the value the tap stored.
        assertFalse(AppConfigManager.getInstance().getBoolean(PrefKeys.PUSH_ENABLED, true));
        assertTrue(AppSettings.noImageMode);

        // A second instance is built while the first still exists, and its switches must reflect
        // the stored values.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.option_push)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.option_no_image)).isChecked());
    }

    @Test
    public void logoutSignsOutAndCloses() throws Exception {
        // Checked before any sign-in: with no user, there is no logout row.
        assertEquals(View.GONE, Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.tv_logout).getVisibility());
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        try {
            // The server is needed only for signing in. The finally block stops it and clears the
            // property even if sign-in throws.
            Steps.signInByCode(server, "13800000001");
        } finally {
            System.clearProperty(ServerHost.PROPERTY);
            server.stop();
        }
        SetActivity page = Robolectric.buildActivity(SetActivity.class).setup().get();
        View logout = page.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(UserManager.getInstance().isLogin());
        // Logging out also finishes the settings page.
        assertTrue(page.isFinishing());
    }
}
