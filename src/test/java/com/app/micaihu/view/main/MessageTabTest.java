package com.app.micaihu.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.message.MsgCenter;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.view.lunch.LunchActivityTest;
import com.app.micaihu.view.main.msgcenter.MsgNoticeListActivity;
import com.app.micaihu.view.main.msgcenter.fragment.MessageFragment;
import com.app.utils.swipemenulistview.SwipeMenuListView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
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

/** The message tab: categories from my/msgPage, a tap marks one read and opens it, a swipe hides one. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static SwipeMenuListView openTab(MainActivity main) throws Exception {
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        bar.B0(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = bar.getViewPager();
        MessageFragment page = (MessageFragment) pager.getAdapter().instantiateItem(pager, 3);
        SwipeMenuListView list = page.getView().findViewById(R.id.swipeMenuListView);
        LunchActivityTest.until(() -> rows(list) == 2 && list.getChildCount() >= 2, 5000);
        return list;
    }

    private static int rows(SwipeMenuListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapMarksTheCategoryReadAndOpensItsList() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SwipeMenuListView list = openTab(main);
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        LunchActivityTest.until(() -> containsText(bar, "3"), 5000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }

        // a finger on the second row (系统通知, 1 unread), then the click
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        touch(list, MotionEvent.ACTION_CANCEL, 10, y);
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));

        // checked before a load still under way from the tab's opening lands
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgNoticeListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("parameter1"));
        assertEquals("系统通知", opened.getStringExtra("title_name"));
        assertEquals("0", ((MsgCenter) list.getItemAtPosition(1)).getNum());
        assertTrue(containsText(bar, "2"));

        // the list it opens marks the category read on the server, so coming back keeps the count
        Robolectric.buildActivity(MsgNoticeListActivity.class, opened).setup();
        LunchActivityTest.until(() -> num(server, "3").equals("0"), 5000);
        assertEquals("0", num(server, "3"));
        controller.pause().resume();
        LunchActivityTest.until(() -> "0".equals(((MsgCenter) list.getItemAtPosition(1)).getNum()), 5000);
        assertTrue(containsText(bar, "2"));
    }

    @Test
    public void swipeHidesACategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeMenuListView list = openTab(main);

        // swipe the first row (评论) left and press its delete button
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();

        assertEquals(1, rows(list));
        assertEquals("3", ((MsgCenter) list.getItemAtPosition(0)).getType());
        assertFalse(AppConfigManager.getInstance().getBoolean(PrefKeys.KEY_MSG_TYPE_VISIBLE + "1", true));
    }

    private static String num(StandInServer server, String type) {
        for (JsonElement c : server.store.list("msgCenter")) {
            if (c.getAsJsonObject().get("type").getAsString().equals(type)) {
                return c.getAsJsonObject().get("num").getAsString();
            }
        }
        return null;
    }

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
