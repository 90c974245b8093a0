package com.app.micaihu.view.main.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.bean.topic.PostItemBean;
import com.app.micaihu.bean.topic.RecommendTopicList;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.blankj.utilcode.util.GsonUtils;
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
    }

    @Test
    public void sentPostHeadsRecommendedList() throws Exception {
        String token = server.store.signIn("10001");
        UserManager.getInstance().saveUserInfo(GsonUtils.fromJson(
                "{\"uid\":\"10001\",\"token\":\"" + token + "\"}", UserInfor.class));
        PostSendActivity page = Robolectric.buildActivity(PostSendActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.content)).setText("第一次发帖");
        page.findViewById(R.id.tv_sendpost).performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", "1");
        final DataBean<RecommendTopicList>[] answer = new DataBean[1];
        HttpUtils.get("http://api.forum.example/topic/cmtList",
                new h.g.a.b0.a_2<DataBean<RecommendTopicList>>() {
                }.getType(), "test", params, new HttpCallback<DataBean<RecommendTopicList>>() {
                    @Override
                    public void onSuccess(DataBean<RecommendTopicList> data) {
                        answer[0] = data;
                    }
                });
        await(() -> answer[0] != null);
        assertNotNull(answer[0]);
        PostItemBean first = answer[0].getData().getCmtList().get(0);
        assertEquals("第一次发帖", first.getContent());
        assertEquals("10001", first.getUid());
    }
}
