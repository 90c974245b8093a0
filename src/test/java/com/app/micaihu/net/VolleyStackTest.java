package com.app.micaihu.net;

import com.google.gson.reflect.TypeToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.utils.HttpUtils;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.interceptor.ServerHost;
import com.android.volley.VolleyError;
import standin.server.StandInServer;

/** Requests through HttpUtils (the Volley stack) to the stand-in server, as the pages send them. */
@RunWith(RobolectricTestRunner.class)
public class VolleyStackTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // the app's start-up inits utilcode (SPUtils) on the main thread before any request
        Utils.init(RuntimeEnvironment.getApplication());
        // The URL is read only after start, so the property carries whatever address this server
        // actually took.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // The system property is JVM-wide, so clearing it keeps a later test from reaching this
        // server once it is stopped.
        System.clearProperty(ServerHost.PROPERTY);
        server.stop();
    }

    /** Delivers on the main looper, which the test runs until the answer or the error came. */
    private static class Result<T> extends HttpCallback<T> {
        /**
         * data and error stay null until delivery; await stops as soon as either one is set.
         */
        T data;
        VolleyError error;
        boolean started;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
        }

        void await() throws InterruptedException {
            // 200 rounds of 25 ms sleep give about five seconds; if nothing arrives, await returns
            // quietly and the test's next assertion meets null.
            for (int i = 0; i < 200 && data == null && error == null; i++) {
                // Callbacks are delivered on the main looper, which Robolectric only advances when
                // told, so it is idled on every round.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
    }

    @Test
    public void missingFieldGetsTheServersErrorAnswer() throws Exception {
        RequestParams params = new RequestParams();
        params.put("type", "1");
        Result<DataBean<Object>> callback = new Result<>();
        // The params carry only type, so the server answers with an error body rather than a
        // transport failure; onSuccess still receives it, with noError false.
        HttpUtils.request("http://app-api.service.example/sys/appStartUp",
                new TypeToken<DataBean<Object>>() {
                }.getType(), "LunchActivity", params, callback);
        callback.await();

        assertFalse(callback.data.noError());
        assertEquals("缺少参数 imei", callback.data.getNnderstoodMsg());
    }

    @Test
    public void signedParamsPassAndAlteredOnesAreRefused() throws Exception {
        RequestParams params = new RequestParams();
        params.put("terminal", "test");
        // The common params are added once here, before the first post; the second post reuses the
        // same map.
        HttpUtils.addCommonParams(params);
        Result<DataBean<Object>> signed = new Result<>();
        HttpUtils.post("http://app-api.service.example/sys/appStartUp",
                new TypeToken<DataBean<Object>>() {
                }.getType(), "t", params, signed);
        signed.await();
        assertTrue(signed.data.noErrorData());

        // terminal is changed after the common params were added, so the server's signature check
        // answers "签名错误".
        params.put("terminal", "changed");
        Result<DataBean<Object>> altered = new Result<>();
        HttpUtils.post("http://app-api.service.example/sys/appStartUp",
                new TypeToken<DataBean<Object>>() {
                }.getType(), "t", params, altered);
        altered.await();
        assertEquals("签名错误", altered.data.getMsg());
    }

    @Test
    public void unreachableServerEndsInOnError() throws Exception {
        // Starting and stopping a second server yields an address nothing listens on; @After still
        // stops the first server and clears this override.
        StandInServer gone = StandInServer.start(0);
        gone.stop();
        System.setProperty(ServerHost.PROPERTY, gone.url());
        Result<DataBean<Object>> callback = new Result<>();
        HttpUtils.get("http://api.service.example/sys/channel",
                new TypeToken<DataBean<Object>>() {
                }.getType(), "t", null, callback);
        callback.await();
        // A refused connection ends in onError, not in onSuccess with an error body.
        assertTrue(callback.error != null);
    }
}
