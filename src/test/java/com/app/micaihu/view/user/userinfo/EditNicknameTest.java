/*
 * Changes the nickname of account 10001 from the profile page. It checks that the server keeps the
 * new name, that the profile shows it, and that a blank name is refused. openEditor follows the
 * intent the nickname row starts, and serverNickName reads the name back from the server. Setup
 * signs in through a plain Activity against a new server, and teardown logs out and stops that
 * server.
 */
package com.app.micaihu.view.user.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.user.userinfo.activity.EditorUserInfoActivity;
import com.app.micaihu.view.user.userinfo.activity.UserInforActivity;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Changing the nickname from the profile page: the server keeps it and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditNicknameTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        Steps.signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, "13800000001");
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 200 times, running main-looper work and sleeping 25 ms each time, then idles
     * once more so the last posted work runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the nickname from the server through the app's service and blocks on blockingFirst, so
     * the check does not depend on any screen.
     */
    private static String serverNickName() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", "10001");
        return ServiceLocator.getService().getUserInfo(map).blockingFirst().getData().getNickName();
    }

    /**
     * Clicks the nickname row, checks that the row starts the editor, and builds the editor from
     * that same intent so it has the extras the profile set.
     */
    private static EditorUserInfoActivity openEditor(UserInforActivity profile) {
        profile.findViewById(R.id.rl_nickname).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditorUserInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditorUserInfoActivity.class, next).setup().get();
    }

    @Test
    public void newNicknameIsSavedOnTheServerAndShown() throws Exception {
        ActivityController<UserInforActivity> controller = Robolectric.buildActivity(UserInforActivity.class).setup();
        UserInforActivity profile = controller.get();
        // The profile starts with the account's seeded nickname.
        assertEquals("军迷一号", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());

        EditorUserInfoActivity editor = openEditor(profile);
        EditText content = editor.findViewById(R.id.et_content);
        // The editor opens filled with the current nickname.
        assertEquals("军迷一号", content.getText().toString());
        content.setText("老兵");
        editor.findViewById(R.id.page_head_function_text).performClick();
        // Waits for the editor to finish after the save click.
        await(editor::isFinishing);
        assertTrue(editor.isFinishing());

        assertEquals("老兵", serverNickName());
        // The test pauses and resumes the profile so that it shows the saved nickname.
        controller.pause().resume();
        assertEquals("老兵", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInforActivity profile = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        EditorUserInfoActivity editor = openEditor(profile);
        ((EditText) editor.findViewById(R.id.et_content)).setText("  ");
        editor.findViewById(R.id.page_head_function_text).performClick();
        // A single idle runs the work the click posted; the editor is expected to stay open, so
        // there is nothing to wait for.
        shadowOf(Looper.getMainLooper()).idle();
        // Input made only of spaces is refused: the editor stays open and the server keeps the old
        // nickname.
        assertFalse(editor.isFinishing());
        assertEquals("军迷一号", serverNickName());
    }
}
