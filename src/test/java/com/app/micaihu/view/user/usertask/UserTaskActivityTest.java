package com.app.micaihu.view.user.usertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.manager.UserManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The task centre against the stand-in server: the day's sign-in adds gold once; a second one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {
    /** the cached user as before signing in today */
    private static final String USER = "{\"uid\":\"10001\",\"task\":{\"militarPay\":\"100\",\"signIn\":false}}";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int serverGold() {
        return server.store.find("accounts", "uid", "10001").getAsJsonObject("task").get("militarPay").getAsInt();
    }

    @Test
    public void signsInOncePerDay() throws Exception {
        UserManager.getInstance().saveUserInfo(GsonUtils.fromJson(USER, UserInfor.class));
        UserTaskActivity page = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        ViewGroup rewards = page.findViewById(R.id.size5Contianer);
        TextView gold = page.findViewById(R.id.tv_toppay);
        await(() -> rewards.getChildCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhengbingContainer).getVisibility());
        assertEquals(3, ((ViewGroup) rewards.getChildAt(0)).getChildCount());
        assertTrue(gold.getText().toString().startsWith("100"));

        page.findViewById(R.id.tv_sign).performClick();
        await(() -> gold.getText().toString().startsWith("110"));
        assertTrue(gold.getText().toString().startsWith("110"));
        assertEquals("已签到", ((TextView) page.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals(110, serverGold());

        // a second sign-in the same day, from a cache that still says not signed: the server refuses it
        UserManager.getInstance().saveUserInfo(GsonUtils.fromJson(USER, UserInfor.class));
        ShadowToast.reset();
        page.findViewById(R.id.tv_sign).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(110, serverGold());
    }
}
