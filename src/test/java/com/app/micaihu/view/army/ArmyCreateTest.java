package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.army.activity.ArmyCreateActivity;
import com.app.micaihu.view.army.dialog.ArmyCreateHeadDialog;
import com.app.micaihu.view.army.dialog.ArmyCreateSuccessDialog;
import com.app.micaihu.view.bean.ArmyList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Creating an army: the three tasks gate it, every field is checked, and the creator leads the new army. */
@RunWith(RobolectricTestRunner.class)
public class ArmyCreateTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // UserManager is a singleton, so without logout the next test would begin signed in.
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /**
     * Returns the first fragment of the type that has a view, or null, so it can tell when a
     * dialog is actually on screen.
     */
    private static <T extends Fragment> T shown(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(ArmyCreateActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Page 1 of the army list for the uid; a null MyArmyGroup means the user has no army.
     */
    private static ArmyList.MyArmyGroup myArmy(String uid) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("page", 1);
        map.put("uid", uid);
        return ServiceLocator.getService().getArmyList(map).blockingFirst().getData().getMyArmyGroup();
    }

    @Test
    public void unfinishedTasksThenEachFieldThenCreation() throws Exception {
        // a new account signed in by code: its number is bound, no sign-in today, no post yet
        String uid = Steps.signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, "13900000061");
        // The controller is kept so the page can later be stopped and restarted as the system
        // would.
        ActivityController<ArmyCreateActivity> controller = Robolectric.buildActivity(ArmyCreateActivity.class).setup();
        ArmyCreateActivity page = controller.get();
        // The sign status is waited on as the sign that the task statuses arrived; the mobile task
        // is already done because sign-in was by phone.
        Steps.until(() -> text(page, R.id.tvSignStatus).equals("去完成"), 5000);
        assertEquals("已完成", text(page, R.id.tvMobileStatus));
        assertEquals("去完成", text(page, R.id.tvPostStatus));

        // all fields filled, but a task is left: nothing is created
        page.findViewById(R.id.ivHeadPic).performClick();
        // Idling lets the head-picture dialog show before its OK button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shown(page, ArmyCreateHeadDialog.class).getView().findViewById(R.id.tvOk).performClick();
        ((EditText) page.findViewById(R.id.etArmyName)).setText("铁血先锋");
        ((ViewGroup) page.findViewById(R.id.tagLayout)).getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.etArmyDesc)).setText("一起聊陆军");
        page.findViewById(R.id.btnArmyCreate).performClick();
        // The sign-in task is checked before the form reaches the server, so no army exists
        // afterwards.
        assertEquals("请完成签到任务", Steps.toast());
        assertNull(myArmy(uid));

        // the tasks done from their own buttons; coming back reloads them
        page.findViewById(R.id.tvSignStatus).performClick();
        // The status button starts the task centre, which is opened the way the system would open
        // it.
        Activity taskCentre = Steps.open(Steps.next(page));
        taskCentre.findViewById(R.id.tv_sign).performClick();
        // The label turning to "已签到" shows the sign-in reached the server.
        Steps.await(() -> "已签到".contentEquals(((TextView) taskCentre.findViewById(R.id.tv_sign)).getText()));
        page.findViewById(R.id.tvPostStatus).performClick();
        Activity post = Steps.open(Steps.next(page));
        ((EditText) post.findViewById(R.id.content)).setText("新兵报到");
        post.findViewById(R.id.tv_sendpost).performClick();
        // The post screen finishes itself once the post is accepted.
        Steps.await(post::isFinishing);
        // Stopping and restarting the page runs its restart and start callbacks, which reload the
        // task statuses.
        controller.pause().stop().restart().start().resume();
        Steps.until(() -> text(page, R.id.tvSignStatus).equals("已完成") && text(page, R.id.tvPostStatus).equals("已完成"), 5000);
        assertEquals("已完成", text(page, R.id.tvPostStatus));

        ((EditText) page.findViewById(R.id.etArmyDesc)).setText("");
        page.findViewById(R.id.btnArmyCreate).performClick();
        // The empty description is caught on the page, before any request, so still no army
        // exists.
        assertEquals("请输入军团简介", Steps.toast());
        assertNull("no description, no request", myArmy(uid));

        ((EditText) page.findViewById(R.id.etArmyDesc)).setText("一起聊陆军");
        page.findViewById(R.id.btnArmyCreate).performClick();
        // The success dialog appearing marks the end of the create request.
        Steps.until(() -> shown(page, ArmyCreateSuccessDialog.class) != null, 5000);
        ArmyList.MyArmyGroup mine = myArmy(uid);
        assertEquals("铁血先锋", mine.getTitle());
        // The server lists the new army's title and a status of "1" for the creator.
        assertEquals("1", mine.getStatus());
    }
}
