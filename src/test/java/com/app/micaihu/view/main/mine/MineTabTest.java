/*
 * Checks MainActivity's mine tab signed in and signed out, its menu routes, the permission row's
 * address taken from the start-up configuration, and the feedback screen. openTab drains the
 * starts recorded on MainActivity's shadow and returns the view of the MineFragment at pager
 * position 4. entry finds a menu item by its label string, and open clicks that item's row and
 * returns the class it started. Tests that need a user sign in by code before MainActivity is
 * built, and stopServer logs out after every test.
 */
package com.app.micaihu.view.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.message.MineSetList;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.lunch.LunchActivity;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.login.activity.QuickLoginActivity;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.mine.activity.BrowseHistoryActivity;
import com.app.micaihu.view.main.mine.fragment.MineFragment;
import com.app.micaihu.view.main.mine.fragment.MineMenuFragmentAdapter;
import com.app.micaihu.utils.AppSdkInitializer;
import com.app.micaihu.view.main.fragment.RequestPermissionDialog;
import com.app.micaihu.view.set.AliFeedBackActivity;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.FeedbackFragment;
import com.alibaba.sdk.android.feedback.impl.InterruptCallback;
import com.app.micaihu.view.set.SetActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.blankj.utilcode.util.SPUtils;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The mine tab: its header from the user or the sign-in prompt, the settings button, the menu routes and the honour dot. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // Stored before any MainActivity is built.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
    }

    @After
    public void stopServer() {
        // Logging out here keeps a signed-in test from leaking into signedOutHeaderAsksForSignIn.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static View openTab(MainActivity main) {
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        bar.B0(4, false);
        // Idling runs the work posted on the main looper before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = bar.getViewPager();
        // Pops every start recorded so far, so a later getNextStartedActivity returns only what
        // the test's own click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }
        // Position 4 of the bottom bar's pager holds the mine tab.
        return ((MineFragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
    }

    private static MineSetList entry(RecyclerView menu, int label) {
        // Searches the adapter's data linearly, comparing each item's text with the label string;
        // returns null when nothing matches.
        MineMenuFragmentAdapter adapter = (MineMenuFragmentAdapter) menu.getAdapter();
        for (MineSetList item : adapter.getData()) {
            if (menu.getContext().getString(label).equals(item.getItemString())) {
                return item;
            }
        }
        return null;
    }

    private static String open(MainActivity main, RecyclerView menu, int label) {
        // indexOf gives the item's adapter position; a missing label gives -1, and the next line
        // then throws.
        int position = ((MineMenuFragmentAdapter) menu.getAdapter()).getData().indexOf(entry(menu, label));
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The class name of the activity this click started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedInHeaderMenuRoutesAndHonourDot() throws Exception {
        // Signed in before the activity is built, so the header can show the stored user.
        Steps.signInByCode(server, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(main);
        TextView name = page.findViewById(R.id.tv_name_or_login);
        // the stored user first, then the server's fresh copy
        LunchActivityTest.until(() -> "军迷一号".contentEquals(name.getText()), 5000);
        assertEquals("军迷一号", name.getText().toString());

        RecyclerView menu = page.findViewById(R.id.rvMenu);
        // my/medal: the seed's user 10001 has a medal not yet seen
        LunchActivityTest.until(() -> entry(menu, R.string.userinfor_honour).getItemRedDot() == 1, 5000);
        assertEquals(1, entry(menu, R.string.userinfor_honour).getItemRedDot());

        // The settings icon starts SetActivity.
        page.findViewById(R.id.iv_set).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Menu routes: history to BrowseHistoryActivity, feedback to AliFeedBackActivity.
        assertEquals(BrowseHistoryActivity.class.getName(), open(main, menu, R.string.userinfor_history));
        assertEquals(AliFeedBackActivity.class.getName(), open(main, menu, R.string.set_yijian));
    }

    @Test
    public void signedOutHeaderAsksForSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTab(main);
        // With no user, the header shows the sign-in prompt string.
        assertEquals(main.getString(R.string.user_tologin), ((TextView) page.findViewById(R.id.tv_name_or_login)).getText().toString());
        // Clicking the header starts QuickLoginActivity.
        page.findViewById(R.id.ll_tologin).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void permissionRowOpensTheAddressTheStartUpConfigServes() throws Exception {
        // Stored before LunchActivity is built, with PERMISSION_URL removed, so the permission
        // address can only come from what the start-up run stores.
        SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false);
        AppConfigManager.getInstance().getPreferences().edit().remove(PrefKeys.PERMISSION_URL).apply();
        ActivityController<LunchActivity> lunch = Robolectric.buildActivity(LunchActivity.class).setup();
        // Steps.next gives the Intent the launch screen starts, and the launch activity is torn
        // down before the main screen is opened from that Intent.
        Intent start = Steps.next(lunch.get());
        lunch.pause().stop().destroy();
        MainActivity main = (MainActivity) Steps.open(start);
        RecyclerView menu = openTab(main).findViewById(R.id.rvMenu);
        int position = ((MineMenuFragmentAdapter) menu.getAdapter()).getData().indexOf(entry(menu, R.string.set_permission));
        // The permission row is found by its label and clicked through its view holder.
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must equal the address the server's start-up configuration serves.
        assertEquals("http://app.example/permission.html", web.getStringExtra(Config.Extra.url));
    }

    @Test
    public void feedbackHostsTheSdkPageAndExplainsCameraAccessFirst() throws Exception {
        // The SDKs are initialised and a user signed in before the feedback page is built.
        AppSdkInitializer.initSdks("test");
        Steps.signInByCode(server, "13800000001");
        AliFeedBackActivity page = Robolectric.buildActivity(AliFeedBackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The feedback SDK's fragment is placed in the content container.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FeedbackFragment);
        // The SDK's extra info carries the signed-in user's uid, "10001".
        assertEquals("10001", FeedbackAPI.getAppExtInfo().optString("uid"));

        // the SDK asks before opening the camera; the explanation's agree lets it go on
        StringBuilder answer = new StringBuilder();
        // Calls the interrupt registered for camera directly, with an empty permission array; the
        // callback records which way it ended.
        FeedbackAPI.getPermissionInterrupt("camera").interrupt(page, "camera", new String[0], new InterruptCallback() {
            @Override
            public void goOnRequest() {
                answer.append("go");
            }

            @Override
            public void stopRequest() {
                answer.append("stop");
            }
        });
        // Idling lets the explanation dialog be added.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag equal to RequestPermissionDialog's simple class name.
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag(RequestPermissionDialog.class.getSimpleName());
        assertEquals(page.getString(R.string.camera_permission_apply),
                ((TextView) dialog.requireView().findViewById(R.id.tv_content)).getText().toString());
        // Agreeing calls goOnRequest exactly once and never stopRequest, so the answer reads
        // exactly "go".
        dialog.requireView().findViewById(R.id.tv_agree).performClick();
        assertEquals("go", answer.toString());
    }
}
