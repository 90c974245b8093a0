/*
 * Covers each channel page type the home tab can build. For every test the server is given a
 * single channel, MainActivity is started, and page() takes item 0 of HomeFragment's ViewPager,
 * cast to the expected fragment class. list() waits for the page's first data and lays its
 * RecyclerView out so view holders exist. Clicks are then checked through the intents recorded on
 * main's shadow, each read with getNextStartedActivity. Besides the list pages, the tests cover
 * the ask button's sign-in gate, the question form's photo upload and the web channel's back
 * navigation.
 */
package com.app.micaihu.view.home;

import static com.app.micaihu.Steps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.ad.toutiao.DislikeDialog;
import com.app.micaihu.ad.toutiao.TtSdkInitializer;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.AppDataManager;
import com.app.micaihu.view.home.exclusive.fragment.ExclusiveListFragment;
import com.app.micaihu.view.home.focusnews.fragment.FocusNewsListFragment;
import com.app.micaihu.view.home.knowledge.fragment.KnowledgeListFragment;
import com.app.micaihu.view.home.original.fragment.OriginalVideoListFragment;
import com.app.micaihu.view.home.questions.activity.AddQuestionActivity;
import com.app.micaihu.view.home.questions.activity.QuestionDetailActivity;
import com.app.micaihu.view.home.questions.fragment.QuestionsListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.fragment.HomeFragment;
import com.app.micaihu.view.main.fragment.WebFragment;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.newsdetail.VideoShowActivity;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The home tab's channel pages as HomeFragment builds them from the server's channel list, one test a page type. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelPagesTest {
    private StandInServer server;
    /**
     * Set by page(); the tests read started intents from this activity's shadow, so it must be the
     * activity that hosts the page under test.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        SPUtils.getInstance().put(PrefKeys.indexButtonSwitch, true);
        // channels saved by an earlier start would stand in for the server's
        SPUtils.getInstance().remove(PrefKeys.CHANNEL_LIST);
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** starts the main screen with the server serving this one channel and returns the home tab's page for it */
    private <T extends Fragment> T page(Class<T> type, String channel) throws Exception {
        // The channel is wrapped in a one-element JSON array, so the pager's only item, position
        // 0, is that channel's page.
        server.store.seed.add("channels", JsonParser.parseString("[" + channel + "]"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // can capture only effectively final locals.
        HomeFragment[] home = new HomeFragment[1];
        // Waits until a HomeFragment has a view and its pager an adapter; reading item 0 before
        // that would fail.
        Steps.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null
                        && ((ViewPager) f.getView().findViewById(R.id.mViewPager)).getAdapter() != null) {
                    home[0] = (HomeFragment) f;
                }
            }
            return home[0] != null;
        });
        ViewPager pager = home[0].getView().findViewById(R.id.mViewPager);
        // type.cast throws ClassCastException if the channel's type built a different fragment
        // class than the test expects.
        T page = type.cast(pager.getAdapter().instantiateItem(pager, 0));
        Steps.await(() -> page.getView() != null);
        // Draining the queue drops whatever main started while starting up, so the next
        // getNextStartedActivity in a test returns the intent its own click caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the activities the start opened
        }
        return page;
    }

    /** the page's list once the server's first answer is in, laid out */
    private static RecyclerView list(Fragment page, int height) throws InterruptedException {
        // The wait handles two adapter kinds: for a BaseQuickAdapter it counts data items, which
        // exclude headers, otherwise it counts all items; both must be non-zero.
        RecyclerView list = page.getView().findViewById(R.id.rvList);
        // the adapter may come with the first answer
        Steps.await(() -> list.getAdapter() instanceof BaseQuickAdapter ? !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()
                : list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring to an exact 720 by height and laying out at that size binds view holders for
        // the visible positions; the original-video test passes 2560 to reach rows below the ad.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
        return list;
    }

    @Test
    public void exclusiveColumnsOpenTheirRoomAndRowsOpenByType() throws Exception {
        ExclusiveListFragment page = page(ExclusiveListFragment.class, "{\"id\":\"6\",\"title\":\"独家\",\"type\":\"isExclusives\"}");
        RecyclerView list = list(page, 1280);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, adapter.getData().size());

        // The exclusive page's header list holds the columns; its first column opens
        // VideoShowActivity with parameter1 "7".
        RecyclerView columns = page.getView().findViewById(R.id.rvHeader);
        View column = columns.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("军武次位面", ((TextView) column.findViewById(R.id.tvName)).getText().toString());
        column.performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("7", room.getStringExtra("parameter1"));

        // Data item 0 sits after the adapter's headers: with one header it is adapter position 1,
        // so first and first + 1 are the two data rows, which open an article (321) and a video
        // (331).
        int first = adapter.getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("321", article.getStringExtra("parameter1"));
        list.findViewHolderForAdapterPosition(first + 1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("331", video.getStringExtra("parameter1"));
    }

    @Test
    public void focusNewsByDateAndARowOpensItsArticle() throws Exception {
        FocusNewsListFragment page = page(FocusNewsListFragment.class, "{\"id\":\"7\",\"title\":\"焦点\",\"type\":\"isFocusNews\"}");
        RecyclerView list = list(page, 1280);
        // two dates, each with one news row
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 0 is a date row and position 1 the news row under it.
        assertEquals("2024-05-02", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDate)).getText().toString());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新型驱逐舰入列", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("401", article.getStringExtra("parameter1"));
    }

    @Test
    public void knowledgeListsTheVideosAndTheAuthorBarOpensOne() throws Exception {
        KnowledgeListFragment page = page(KnowledgeListFragment.class, "{\"id\":\"3\",\"title\":\"知识\",\"type\":\"isVideoGame\"}");
        RecyclerView list = list(page, 1280);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("坦克装甲的原理", ((NewsEntity) adapter.getData().get(0)).getArticleTitle());

        // The click goes to llBottom inside the row, not to the row itself, and still opens the
        // video 501.
        View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.llBottom).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501", video.getStringExtra("parameter1"));
    }

    @Test
    public void originalVideosUnderTheFeedAdLikeAndOpen() throws Exception {
        // The SDK is initialised before the page is built; the page's first data item is then
        // checked for a native ad.
        TtSdkInitializer.init(null);
        OriginalVideoListFragment page = page(OriginalVideoListFragment.class, "{\"id\":\"5\",\"title\":\"原创\",\"type\":\"isVideo\"}");
        RecyclerView list = list(page, 2560);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // the page's ad config heads the list, then the two videos
        assertEquals(3, adapter.getData().size());
        assertTrue(((NewsEntity) adapter.getData().get(0)).getNativeAd() != null);

        int first = adapter.getHeaderLayoutCount();
        FrameLayout express = list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.view_express);
        // The express ad fills its container asynchronously, so the test waits for a child before
        // looking for the "×" button.
        Steps.await(() -> express.getChildCount() > 0);
        findText(express, "×").performClick();
        DislikeDialog dislike = (DislikeDialog) ShadowDialog.getLatestDialog();
        ListView words = dislike.findViewById(R.id.lv_dislike_custom);
        // Choosing the first dislike reason hides the whole express container.
        words.performItemClick(words, 0, 0);
        assertEquals(View.GONE, express.getVisibility());

        View row = list.findViewHolderForAdapterPosition(first + 1).itemView;
        // The like count goes from 15 to 16 on the screen, and AppDataManager records 601 as
        // praised, so the like is kept locally as well as shown.
        assertEquals("15", ((TextView) row.findViewById(R.id.tvZan)).getText().toString());
        row.findViewById(R.id.flLaudContainer).performClick();
        assertEquals("16", ((TextView) row.findViewById(R.id.tvZan)).getText().toString());
        assertTrue(AppDataManager.getInstance().isPraised("601", true));

        row.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("601", video.getStringExtra("parameter1"));
    }

    @Test
    public void aQuestionRowOpensTheQuestionWithItsAnswers() throws Exception {
        QuestionsListFragment page = page(QuestionsListFragment.class, "{\"id\":\"4\",\"title\":\"问答\",\"type\":\"isQuestion\"}");
        RecyclerView list = list(page, 1280);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, adapter.getData().size());
        View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        assertEquals("歼-20 为什么用鸭翼?", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail screen is built from the captured intent; its title arrives asynchronously,
        // so the test waits for non-empty text before checking it and the single answer.
        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
        TextView title = question.findViewById(R.id.tvTitle);
        Steps.await(() -> title.getText().length() > 0);
        assertEquals("歼-20 为什么用鸭翼?", title.getText().toString());
        RecyclerView answers = question.findViewById(R.id.rvAnswers);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) answers.getAdapter()).getData().size());
    }

    @Test
    public void theAskButtonSignsInFirstThenOpensTheQuestionForm() throws Exception {
        QuestionsListFragment page = page(QuestionsListFragment.class, "{\"id\":\"4\",\"title\":\"问答\",\"type\":\"isQuestion\"}");
        // While signed out, the ask button opens QuickLoginActivity for a result instead of the
        // form; after signing in through main, the same button opens PostSendActivity with the
        // question extra set.
        page.getView().findViewById(R.id.ivQuestion).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.app.micaihu.view.login.activity.QuickLoginActivity", login.intent.getComponent().getClassName());

        Steps.signInByCode(main, server, "13800000001");
        page.getView().findViewById(R.id.ivQuestion).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PostSendActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra(Config.Extra.question, false));
    }

    @Test
    public void theQuestionFormUploadsItsPhoto() throws Exception {
        // Sign-in is done through a bare Activity so the form, built afterwards, starts already
        // signed in.
        Steps.signInByCode(Robolectric.buildActivity(Activity.class).setup().get(), server, "13800000001");
        // Three bytes are written so the picked file exists and has content; the test only counts
        // what the server receives.
        File photo = File.createTempFile("question", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        AddQuestionActivity form = Robolectric.buildActivity(AddQuestionActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etTitle)).setText("坦克能潜渡吗?");
        form.findViewById(R.id.ivAddPic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Handing the picker's own intent back with RESULT_OK and the file's uri as data delivers
        // the photo as if it were chosen; idling lets the form take it before sending.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tvSend).performClick();
        // server.store.files gathers uploads; exactly one must arrive after sending.
        Steps.await(() -> !server.store.files.isEmpty());
        assertEquals(1, server.store.files.size());
    }

    @Test
    public void aWebChannelLoadsItsUrlAndGoesBackInItsHistory() throws Exception {
        WebFragment page = page(WebFragment.class, "{\"id\":\"8\",\"title\":\"网页\",\"type\":\"isWeb\",\"url\":\"http://app.example/channel/web.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView web = page.getView().findViewById(R.id.custom_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("http://app.example/channel/web.html", shadowOf(web).getLastLoadedUrl());
        // With no history, goBackIfPossible returns false and does nothing.
        assertFalse(page.goBackIfPossible());

        web.loadUrl("http://app.example/channel/next.html");
        // The shadow's history flag is set by hand; with it true, goBackIfPossible returns true
        // and exactly one goBack call is recorded.
        shadowOf(web).setCanGoBack(true);
        assertTrue(page.goBackIfPossible());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
