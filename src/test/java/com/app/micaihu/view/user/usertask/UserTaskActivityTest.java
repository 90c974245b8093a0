/*
 * Walks a new account from the mine tab of MainActivity into the task centre. There it checks the
 * first day's sign-in: gold goes from 100 to 110 on screen and in the server's account record. The
 * test snapshots the cached user info before signing in and restores it afterwards. The second
 * sign-in click therefore reaches the server, which refuses it and leaves the gold at 110.
 */
package com.app.micaihu.view.user.usertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.mine.fragment.MineFragment;
import com.app.micaihu.view.main.mine.fragment.MineMenuFragmentAdapter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The task centre as a new account reaches it from the mine tab: the day's sign-in adds gold once; a second one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // This preference is set before MainActivity is built.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Reads the account's militarPay from its task object in the server store.
     */
    private int serverGold(String uid) {
        return server.store.find("accounts", "uid", uid).getAsJsonObject("task").get("militarPay").getAsInt();
    }

    @Test
    public void aNewAccountSignsInOncePerDay() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        // B0 is called with index 4, the same index instantiateItem uses below to reach
        // MineFragment.
        bar.B0(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = bar.getViewPager();
        View mine = ((MineFragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        // The account is signed in only after the mine tab exists; pausing and resuming main
        // afterwards refreshes the tab for that account.
        String uid = Steps.signInByCode(main, server, "13900000041");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // the header's 军功 opens the account's reward rules
        mine.findViewById(R.id.tv_jungong).performClick();
        assertEquals("http://web.example/app/task/score", Steps.next(main).getStringExtra(Config.Extra.url));

        RecyclerView menu = mine.findViewById(R.id.rvMenu);
        MineMenuFragmentAdapter adapter = (MineMenuFragmentAdapter) menu.getAdapter();
        // Stays -1 unless a menu item's text matches, and the last match wins; with no match,
        // findViewHolderForAdapterPosition(-1) gives null and the click fails with a
        // NullPointerException.
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (main.getString(R.string.userinfor_today_task).equals(adapter.getData().get(i).getItemString())) {
                position = i;
            }
        }
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent task = Steps.next(main);
        // The Gson round trip makes a separate copy of the cached user info from before the
        // sign-in, to be restored later.
        UserInfor notSigned = GsonUtils.fromJson(GsonUtils.toJson(UserManager.getInstance().getUserInfo()), UserInfor.class);
        UserTaskActivity page = (UserTaskActivity) Steps.open(task);
        ViewGroup rewards = page.findViewById(R.id.size5Contianer);
        TextView gold = page.findViewById(R.id.tv_toppay);
        Steps.await(() -> rewards.getChildCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhengbingContainer).getVisibility());
        // The first reward row holds 3 children.
        assertEquals(3, ((ViewGroup) rewards.getChildAt(0)).getChildCount());
        // A new account starts with gold 100.
        assertTrue(gold.getText().toString().startsWith("100"));

        page.findViewById(R.id.tv_sign).performClick();
        // The sign-in adds 10, so 100 becomes 110.
        Steps.await(() -> gold.getText().toString().startsWith("110"));
        assertTrue(gold.getText().toString().startsWith("110"));
        assertEquals("已签到", ((TextView) page.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals(110, serverGold(uid));

        // a second sign-in the same day, from the cache as it was before: the server refuses it
        UserManager.getInstance().saveUserInfo(notSigned);
        ShadowToast.reset();
        page.findViewById(R.id.tv_sign).performClick();
        Steps.await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
        // The server's gold stays at 110 after the refused sign-in.
        assertEquals(110, serverGold(uid));
    }
}
