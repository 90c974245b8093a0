/*
 * Checks the legion tab's follow page in two states. Signed out, the login button inside the list
 * must start QuickLoginActivity. After signing in from the same activity, the list must fill with
 * the one followed user's post. The test then likes that post from its row, opens the post detail
 * and waits for the praise count loaded there to read 1. That last check shows the like was stored
 * by the server and not only redrawn in the row. Each test gets a fresh StandInServer, reached
 * through the ServerHost property.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.army.fragment.ArmyFollowListFragment;
import com.app.micaihu.view.bean.QuestionList;
import com.app.micaihu.view.login.activity.QuickLoginActivity;
import com.app.micaihu.view.main.topic.PostDetailActivity;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The legion tab's 关注 page: a sign-in button when signed out, the followed users' posts when signed in, their likes on the server. */
@RunWith(RobolectricTestRunner.class)
public class ArmyFollowTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        SPUtils.getInstance().put(PrefKeys.showArmyGuide, true);
        // Logging out in setup as well as in teardown makes sure the page is first built signed
        // out, which is the state that shows the login button.
        UserManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void signedOutAsksToSignInThenShowsTheFollowedUsersPosts() throws Exception {
        // The page that armyPage(2) returns is used only to reach its parent, the legion fragment,
        // whose child fragment manager holds the follow list among its pages.
        Fragment legion = ArmyTabTest.armyPage(2).getParentFragment();
        ArmyFollowListFragment follow = null;
        for (Fragment f : legion.getChildFragmentManager().getFragments()) {
            if (f instanceof ArmyFollowListFragment) {
                follow = (ArmyFollowListFragment) f;
            }
        }
        RecyclerView list = follow.getView().findViewById(R.id.rvList);
        // The adapter reference is kept so its data can be polled after sign-in without reading
        // the RecyclerView again.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The login button is looked up inside the list, so the list has to be laid out first for
        // that row to exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View login = list.findViewById(R.id.btnLogin);
        login.performClick();
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), signIn.getComponent().getClassName());

        // 10001 follows 10002, whose square post is 欢迎来到军团广场
        Steps.signInByCode(legion.requireActivity(), server, "13800000001");
        // The list reloads after sign-in, and this waits up to 5000 ms for data to arrive.
        Steps.until(() -> adapter.getData().size() > 0, 5000);
        assertEquals(1, adapter.getData().size());
        assertEquals("欢迎来到军团广场", ((QuestionList.Cmt) adapter.getData().get(0)).getContent());

        // The loaded rows get view holders only after a fresh measure and layout pass; without it,
        // position 0 below would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // a like from the row reaches the server: the post opened afterwards shows its count
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // flLand is the row's like area; tvGood reads 1 right after the click, before anything
        // from the server is awaited.
        row.findViewById(R.id.flLand).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.tvGood)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // The FROM extra tells the detail screen it was opened from the 关注 list.
        assertEquals("关注", post.getStringExtra(Config.Extra.FROM));
        // Steps.open builds the captured intent into an activity; the praise count loads from the
        // server, so it is awaited before the assertion.
        TextView praise = Steps.open(post).findViewById(R.id.tv_praise);
        Steps.await(() -> "1".contentEquals(praise.getText()));
        assertEquals("1", praise.getText().toString());
    }
}
