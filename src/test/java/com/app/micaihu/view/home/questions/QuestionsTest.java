package com.app.micaihu.view.home.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.home.questions.activity.AddQuestionActivity;
import com.app.micaihu.view.home.questions.activity.QuestionDetailActivity;
import com.app.micaihu.view.home.questions.fragment.QuestionsListFragment;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/** The questions channel as HomeFragment makes it: the server's questions, a question with its answers, the ask button. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        UserManager.getInstance().logout();
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    private static QuestionsListFragment open(AppCompatActivity host) {
        QuestionsListFragment page = new QuestionsListFragment();
        page.setRefreshingListener(new MainActivity.ActionCallback() {
            @Override
            public void onPrimaryAction() {
            }

            @Override
            public void onSecondaryAction() {
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aQuestionRowOpensTheQuestionWithItsAnswers() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        open(host);
        RecyclerView list = host.findViewById(R.id.rvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        until(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        assertEquals("歼-20 为什么用鸭翼?", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());

        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
        TextView title = question.findViewById(R.id.tvTitle);
        until(() -> title.getText().length() > 0);
        assertEquals("歼-20 为什么用鸭翼?", title.getText().toString());
        RecyclerView answers = question.findViewById(R.id.rvAnswers);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) answers.getAdapter()).getData().size());
    }

    @Test
    public void theAskButtonSignsInFirstThenOpensTheQuestionForm() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        open(host);
        host.findViewById(R.id.ivQuestion).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.app.micaihu.view.login.activity.QuickLoginActivity", login.intent.getComponent().getClassName());

        UserManager.getInstance().saveUserInfo(GsonUtils.fromJson(
                "{\"uid\":\"10001\",\"token\":\"" + server.store.signIn("10001") + "\"}", UserInfor.class));
        host.findViewById(R.id.ivQuestion).performClick();
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(PostSendActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra(Config.Extra.question, false));
    }

    @Test
    public void theQuestionFormUploadsItsPhoto() throws Exception {
        UserManager.getInstance().saveUserInfo(GsonUtils.fromJson(
                "{\"uid\":\"10001\",\"token\":\"" + server.store.signIn("10001") + "\"}", UserInfor.class));
        File photo = File.createTempFile("question", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        AddQuestionActivity form = Robolectric.buildActivity(AddQuestionActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etTitle)).setText("坦克能潜渡吗?");
        form.findViewById(R.id.ivAddPic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tvSend).performClick();
        until(() -> !server.store.files.isEmpty());
        assertEquals(1, server.store.files.size());
    }
}
