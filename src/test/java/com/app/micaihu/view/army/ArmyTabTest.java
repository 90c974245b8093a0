/*
 * Tests the 军团 page inside the main screen's legion tab: which child fragment it shows depends on
 * sign-in and membership, and its rows and card start ArmyDetailActivity with an army id. armyPage
 * builds MainActivity, finds the LegionFragment, moves its ViewPager to the given index and
 * returns the ArmyListFragment child. shown reads whatever fragment currently fills flContent.
 * Every test starts signed out, with the server property set and two preferences fixed, and signs
 * in only where it needs a user.
 */
package com.app.micaihu.view.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.army.activity.ArmyDetailActivity;
import com.app.micaihu.view.army.fragment.ArmyListFragment;
import com.app.micaihu.view.army.fragment.JoinedArmyListFragment;
import com.app.micaihu.view.army.fragment.NotJoinedArmyListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.fragment.LegionFragment;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The legion tab's 军团 page: joined or not joined by the user's army, and the list of armies. */
@RunWith(RobolectricTestRunner.class)
public class ArmyTabTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        // Both preferences are written before MainActivity is built, so every test starts from the
        // same stored values whatever an earlier run left behind.
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, false);
        SPUtils.getInstance().put(PrefKeys.showArmyGuide, true);
        UserManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** Opens the main screen on the legion tab's 军团 page and returns that page. */
    static ArmyListFragment armyPage(int index) {
        // Idling after setup lets the tab fragments attach before they are searched; if several
        // LegionFragments are attached, the last one found is kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LegionFragment legion = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LegionFragment) {
                legion = (LegionFragment) f;
            }
        }
        // If no LegionFragment was found, legion is still null here and this line throws
        // NullPointerException.
        ViewPager pager = legion.getView().findViewById(R.id.viewPager);
        // Switching the page and idling again lets the pager create that page's fragments; every
        // caller passes 1.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : legion.getChildFragmentManager().getFragments()) {
            if (f instanceof ArmyListFragment) {
                return (ArmyListFragment) f;
            }
        }
        // Reached only when no ArmyListFragment child is attached after the switch.
        throw new AssertionError("no army page");
    }

    static Fragment shown(ArmyListFragment page) {
        // Null until the page has put a fragment in flContent; instanceof is false for null, so
        // the polls in the tests simply keep waiting.
        return page.getChildFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void signedOutShowsTheListAndSigningInAsAMemberShowsTheArmyFeed() throws Exception {
        ArmyListFragment page = armyPage(1);
        Steps.until(() -> shown(page) instanceof NotJoinedArmyListFragment, 5000);
        assertTrue(shown(page) instanceof NotJoinedArmyListFragment);

        // Signing in while the page is already open checks that the page swaps its content on its
        // own, without being rebuilt.
        Steps.signInByCode(page.requireActivity(), server, "13800000002"); // the seed's member of army 302
        Steps.until(() -> shown(page) instanceof JoinedArmyListFragment, 5000);
        assertTrue(shown(page) instanceof JoinedArmyListFragment);

        // Logging out must swap the content back, so the same page object is watched across both
        // changes.
        UserManager.getInstance().logout();
        Steps.until(() -> shown(page) instanceof NotJoinedArmyListFragment, 5000);
        assertTrue(shown(page) instanceof NotJoinedArmyListFragment);
    }

    @Test
    public void anArmyRowOpensItsDetail() throws Exception {
        Steps.signInByCode(server, "13800000001");
        ArmyListFragment page = armyPage(1);
        // Waiting for more than three items makes sure rows past the header exist before the list
        // is laid out.
        Steps.until(() -> shown(page) instanceof NotJoinedArmyListFragment
                && ((RecyclerView) shown(page).getView().findViewById(R.id.rvList)).getAdapter().getItemCount() > 3, 5000);
        RecyclerView list = shown(page).getView().findViewById(R.id.rvList);
        // Measuring and laying out by hand gives the RecyclerView a size so it binds view holders;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // row 0 is the my-army header; row 1 the first army
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ArmyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 301 is the id of the first army in the server's list.
        assertEquals("301", detail.getStringExtra(Config.Extra.id));
    }

    @Test
    public void aPendingApplicationShowsOnTheCardInsteadOfTheCreateEntry() throws Exception {
        Steps.signInByCode(server, "13800000001");
        // Applying to army 303 as 10001 through the API before the page is built leaves a pending
        // application on the server for the page's first load.
        androidx.collection.ArrayMap<String, Object> apply = new androidx.collection.ArrayMap<>();
        apply.put("gid", "303");
        apply.put("msg", "想加入");
        apply.put("uid", "10001");
        com.app.micaihu.utils.ServiceLocator.getService().joinArmy(apply).blockingFirst();
        ArmyListFragment page = armyPage(1);
        // Polls until the card's member field reads 待审核; the shown fragment or its view may not
        // exist yet, and those cases return false instead of throwing.
        Steps.until(() -> {
            if (!(shown(page) instanceof NotJoinedArmyListFragment) || shown(page).getView() == null) {
                return false;
            }
            android.widget.TextView member = shown(page).getView().findViewById(R.id.tvMember);
            return member != null && "待审核".contentEquals(member.getText());
        }, 5000);
        android.view.View root = shown(page).getView();
        // The card shows the applied-to army's title and hides the create entry; clicking it opens
        // that army's detail with id 303.
        assertEquals("雄鹰战队", ((android.widget.TextView) root.findViewById(R.id.tvArmyTitle)).getText().toString());
        assertEquals(android.view.View.GONE, root.findViewById(R.id.llCreateLegion).getVisibility());

        root.findViewById(R.id.llMyArmy).performClick();
        Intent detail = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArmyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("303", detail.getStringExtra(Config.Extra.id));
    }
}
