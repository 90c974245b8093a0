package com.app.micaihu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.BaseView;
import com.app.http.bean.BaseBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.utils.ParamsSigner;
import com.app.micaihu.utils.ServiceLocator;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.collection.ArrayMap;

import app.core.net.interceptor.ServerHost;
import autodispose2.AutoDisposeConverter;
import h.d.net.ResultCallback;
import standin.server.StandInServer;

/** A request through ServiceLocator, RetrofitClient's interceptors and BasePresenter.subscribe. */
@RunWith(RobolectricTestRunner.class)
public class RxStackTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // the app's start-up inits utilcode (SPUtils) on the main thread before any request
        Utils.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** The page side of the contract: records what the presenter hands it. */
    static class Page implements BaseView {
        int hidden;

        @Override
        public void hideLoading() {
            hidden++;
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public <T> AutoDisposeConverter<T> getLifecycleProvider() {
            return null;
        }

        @Override
        public void showLoading(String loadingText) {
        }

        @Override
        public void showErrorView(String error) {
        }
    }

    /** Signs in with the password as a presenter does: the fields, then subscribe. */
    static class SignInPresenter extends BasePresenter<Page> {
        BaseBean<UserInfor> result;
        Throwable failure;

        void signIn(String mobile, String password) {
            ArrayMap<String, Object> params = ParamsSigner.newArrayMap();
            params.put("mobile", mobile);
            params.put("password", password);
            subscribe(ServiceLocator.getService().login(params), new ResultCallback<BaseBean<UserInfor>>() {
                @Override
                public void onSuccess(BaseBean<UserInfor> bean) {
                    result = bean;
                }

                @Override
                public void onFailed(Throwable e) {
                    failure = e;
                }
            });
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && result == null && failure == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
    }

    @Test
    public void signInAnswersTheUserWithASessionToken() throws Exception {
        Page page = new Page();
        SignInPresenter presenter = new SignInPresenter();
        presenter.attachView(page);
        presenter.signIn("13800000001", "pass1234");
        presenter.await();

        assertNull(presenter.failure);
        assertTrue(presenter.result.isSuccess());
        UserInfor user = presenter.result.getData();
        assertEquals("10001", user.getUid());
        assertEquals("10001", server.store.sessions.get(user.getToken()));
        assertEquals(1, page.hidden);
    }

    @Test
    public void wrongPasswordAndUnknownAccountGetErrorAnswers() throws Exception {
        SignInPresenter wrong = new SignInPresenter();
        wrong.attachView(new Page());
        wrong.signIn("13800000001", "nope");
        wrong.await();
        assertFalse(wrong.result.isSuccess());
        assertEquals("密码错误", wrong.result.getMsg());

        SignInPresenter unknown = new SignInPresenter();
        unknown.signIn("13900000000", "pass1234");
        unknown.await();
        assertEquals("账号不存在", unknown.result.getMsg());
        assertTrue(server.store.sessions.isEmpty());
    }
}
