/*
 * Sends posts through PostSendActivity under Robolectric and checks what the server reports with
 * direct HttpUtils requests. A plain post must finish the page and come back first in the cmtList
 * answer with uid 10001. A question with content but no title must leave the page open. A post
 * with a picture first restores the saved draft text. It then passes the permission dialog and an
 * album result, must head the feed, and must come back from cmtDetail with one image path under
 * "/files/".
 */
package com.app.micaihu.view.main.topic;

import com.google.gson.reflect.TypeToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.micaihu.R;
import com.app.micaihu.Steps;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.bean.topic.RecommendTopicList;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** Sending a post: a signed-in user's post reaches the server and heads the recommended list. */
@RunWith(RobolectricTestRunner.class)
public class PostSendActivityTest {
    /**
     * One server per test, stopped in stopServer after the user logs out.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Utils.init gives the utility library the Robolectric application before any SPUtils or
        // HttpUtils call.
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

    /**
     * Polls up to 200 rounds. Each round advances the main looper by 100 ms of simulated time and
     * sleeps 25 ms of real time, so work on other threads can post its results. It returns
     * silently when the rounds run out, which is why callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    @Test
    public void sentPostHeadsRecommendedList() throws Exception {
        // The number "13800000001" belongs to uid 10001, which the last assertion checks.
        Steps.signInByCode(server, "13800000001");
        PostSendActivity page = Robolectric.buildActivity(PostSendActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.content)).setText("第一次发帖");
        page.findViewById(R.id.tv_sendpost).performClick();
        // The page finishing is the only sign the test waits for that the send succeeded.
        await(page::isFinishing);
        assertTrue(page.isFinishing());

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", "1");
        // A raw generic array, so the callback can store the typed answer for the waiting lambda.
        final DataBean<RecommendTopicList>[] answer = new DataBean[1];
        HttpUtils.get("http://api.forum.example/topic/cmtList",
                new TypeToken<DataBean<RecommendTopicList>>() {
                }.getType(), "test", params, new HttpCallback<DataBean<RecommendTopicList>>() {
                    @Override
                    public void onSuccess(DataBean<RecommendTopicList> data) {
                        answer[0] = data;
                    }
                });
        await(() -> answer[0] != null);
        assertNotNull(answer[0]);
        // Index 0 must be the post just sent, as the newest entry.
        PostItemBean first = answer[0].getData().getCmtList().get(0);
        assertEquals("第一次发帖", first.getContent());
        assertEquals("10001", first.getUid());
    }

    @Test
    public void questionWithAnEmptyTitleIsRefused() throws Exception {
        Steps.signInByCode(server, "13800000001");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), PostSendActivity.class);
        // The question extra switches the page to question mode, and only the content field is
        // filled, so the title stays empty.
        intent.putExtra(com.app.micaihu.api.Config.Extra.question, true);
        PostSendActivity page = Robolectric.buildActivity(PostSendActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.content)).setText("只有内容没有题目");
        page.findViewById(R.id.tv_sendpost).performClick();
        // One simulated second is enough for a send to finish; the page must still be open
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void postWithAnImageIsUploadedSentAndHeadsTheFeed() throws Exception {
        Steps.signInByCode(server, "13800000001");
        // A 20 by 20 PNG written to a temp file is what the album answers with.
        java.io.File picture = java.io.File.createTempFile("pic", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // the draft text of an earlier visit comes back on opening
        com.app.micaihu.manager.AppConfigManager.getInstance().getPreferences().edit()
                .putString(com.app.micaihu.api.PrefKeys.sendArticleContent, "带图的帖子").commit();
        com.blankj.utilcode.util.SPUtils.getInstance().put(com.app.micaihu.api.PrefKeys.indexButtonSwitch, false);
        com.app.micaihu.view.main.MainActivity main =
                Robolectric.buildActivity(com.app.micaihu.view.main.MainActivity.class).setup().get();
        com.app.micaihu.view.main.topic.fragment.TopicRecommendFragment feed = PostFeedTest.openFeed(main);

        feed.getView().findViewById(R.id.rocket_image).performClick();
        PostSendActivity page = (PostSendActivity) Steps.open(Steps.next(main));
        assertEquals("带图的帖子", ((EditText) page.findViewById(R.id.content)).getText().toString());
        // no permission yet: the notice's 同意 opens the album, which answers with the picture
        page.findViewById(R.id.addPic).performClick();
        // Idling lets the permission dialog fragment attach before the loop searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.app.micaihu.view.main.fragment.RequestPermissionDialog) {
                f.getView().findViewById(R.id.tv_agree).performClick();
            }
        }
        // The album is started for a result; receiveResult hands back the picture's file URI with
        // RESULT_OK.
        android.content.Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        android.view.ViewGroup pictures = page.findViewById(R.id.ll_picContainer);
        // The picture counts as added once the container's first child is a SendImageView.
        await(() -> pictures.getChildAt(0) instanceof SendImageView);
        page.findViewById(R.id.tv_sendpost).performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        // The feed's own list must be updated by the send, with no refresh started here.
        PostItemBean first = (PostItemBean) feed.getDataList().get(0);
        assertEquals("带图的帖子", first.getContent());

        Map<String, String> params = new HashMap<>();
        params.put("commentId", first.getId());
        final DataBean<com.app.micaihu.bean.topic.PostDetailEntity>[] answer = new DataBean[1];
        HttpUtils.get("http://api.forum.example/topic/cmtDetail",
                new TypeToken<DataBean<com.app.micaihu.bean.topic.PostDetailEntity>>() {
                }.getType(), "test", params, new HttpCallback<DataBean<com.app.micaihu.bean.topic.PostDetailEntity>>() {
                    @Override
                    public void onSuccess(DataBean<com.app.micaihu.bean.topic.PostDetailEntity> data) {
                        answer[0] = data;
                    }
                });
        await(() -> answer[0] != null);
        assertEquals(1, answer[0].getData().getImgList().size());
        // The stored image path must contain "/files/".
        assertTrue(answer[0].getData().getImgList().get(0).contains("/files/"));
    }
}
