/*
 * Exercises the message tab of MainActivity against a local server, with the home-tab flag set in
 * setup so the message page sits at pager index 3. openTab brings that page forward and waits for
 * a given number of category rows. touch feeds raw MotionEvents to the list. num reads an
 * account's unread count per category straight from my/msgPage, which checks server state apart
 * from the UI. Each test logs the user out and clears the server property afterwards.
 */
package com.app.micaihu.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.collection.ArrayMap;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyMessageListActivity;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.msgcenter.fragment.MessageFragment;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The message tab: each account's categories from my/msgPage, a tap marks one read and opens it, a swipe hides one. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // With the flag on, the pages run home, legion, arms, message, mine, which is why openTab
        // uses index 3.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Calls B0 with 3, then waits until the adapter reports exactly the requested number of rows
     * and at least that many children are laid out, because callers go on to use getChildAt on
     * those rows.
     */
    private static SwipeMenuListView openTab(MainActivity main, int rows) throws Exception {
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        bar.B0(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = bar.getViewPager();
        MessageFragment page = (MessageFragment) pager.getAdapter().instantiateItem(pager, 3);
        SwipeMenuListView list = page.getView().findViewById(R.id.swipeMenuListView);
        LunchActivityTest.until(() -> rows(list) == rows && list.getChildCount() >= rows, 5000);
        return list;
    }

    private static int rows(SwipeMenuListView list) {
        // getCount includes footer views, which are taken off here; for example, three categories
        // with one footer give 4 - 1 = 3.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is drawn from the
        // pool by obtain, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aNewAccountsArmyMessagesAreMarkedReadForItAlone() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A new phone number gives a fresh account, and its uid is what the invitation below
        // targets.
        String uid = Steps.signInByCode(main, server, "13900000031");
        // a member of army 302 invites the new user
        ArrayMap<String, Object> invite = new ArrayMap<>();
        invite.put("uid", "10002");
        invite.put("gid", "302");
        invite.put("to_uid", uid);
        // blockingFirst waits for the call's first result, so the invitation exists on the server
        // before the tab loads its categories.
        ServiceLocator.getService().inviteArmyMember(invite).blockingFirst();

        // 评论 and 系统通知 with nothing unread, then 军团消息 with the invitation
        SwipeMenuListView list = openTab(main, 3);
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        // The single invitation makes the badge read 1.
        LunchActivityTest.until(() -> containsText(bar, "1"), 5000);
        assertEquals("军团消息", ((MsgCenter) list.getItemAtPosition(2)).getName());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }

        // a finger on the third row, then the click
        View row = list.getChildAt(2);
        // The vertical centre of the third row; for example, top 200 and height 100 give 250,
        // while x = 10 keeps the press near the left edge.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        // The down is cancelled with no move in between, so the gesture ends without any
        // horizontal travel before the click.
        touch(list, MotionEvent.ACTION_CANCEL, 10, y);
        list.performItemClick(row, 2, list.getItemIdAtPosition(2));

        // checked before a load still under way from the tab's opening lands
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ArmyMessageListActivity.class.getName(), opened.getComponent().getClassName());
        // The clicked category already reads 0 locally, before any reload.
        assertEquals("0", ((MsgCenter) list.getItemAtPosition(2)).getNum());

        // the list it opens marks them read on the server for this account only, so coming back keeps the count
        Robolectric.buildActivity(ArmyMessageListActivity.class, opened).setup();
        LunchActivityTest.until(() -> "0".equals(num(uid, "9")), 5000);
        assertEquals("0", num(uid, "9"));
        // User 10001's category 1 still reports its 2 unread, so marking read touched this account
        // alone.
        assertEquals("2", num("10001", "1"));
        // Pause and resume make the tab reload from the server; the row and the badge must still
        // show nothing unread.
        controller.pause().resume();
        LunchActivityTest.until(() -> "0".equals(((MsgCenter) list.getItemAtPosition(2)).getNum()) && !containsText(bar, "1"), 5000);
        assertEquals("0", ((MsgCenter) list.getItemAtPosition(2)).getNum());
        assertFalse(containsText(bar, "1"));
    }

    @Test
    public void swipeHidesACategory() throws Exception {
        // Nobody is signed in here, so the tab shows two categories rather than three.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeMenuListView list = openTab(main, 2);

        // swipe the first row (评论) left and press its delete button
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag spans 300 - 100 = 200 pixels at the row's centre; down, move and up reach the
        // list in that order as one gesture.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();

        // One category remains, of type 3, so the hidden one was the first row.
        assertEquals(1, rows(list));
        assertEquals("3", ((MsgCenter) list.getItemAtPosition(0)).getType());
        // The key is KEY_MSG_TYPE_VISIBLE plus the type, here "1"; true is the default for a
        // missing key, so reading false means hiding stored it.
        assertFalse(AppConfigManager.getInstance().getBoolean(PrefKeys.KEY_MSG_TYPE_VISIBLE + "1", true));
    }

    /** the unread count my/msgPage now answers the account for a category */
    private String num(String uid, String type) {
        String body;
        try {
            // Reads the whole response as UTF-8; wrapping the IOException lets num be called
            // inside the lambdas passed to until without a throws clause.
            body = new String(new URL(server.url() + "/my/msgPage?uid=" + uid).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Returns num from the first entry in data whose type matches, as a string, or null when
        // none matches, which the callers' "0".equals checks treat as not yet zero.
        for (JsonElement c : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("type").getAsString().equals(type)) {
                return c.getAsJsonObject().get("num").getAsString();
            }
        }
        return null;
    }

    /**
     * The same exact-match, visible-only search as in MainActivityTest, so assertFalse on "1"
     * passes once the badge is hidden or shows other text.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
