/*
 * Wraps one lazily created Volley queue for form-encoded requests. Every public entry point
 * funnels into send, and only get uses GET. send rewrites the host via ServerHost, appends GET
 * params to the query string, and attaches token and client-version headers. It parses the body
 * with Gson into the given Type, calls onStart before queuing, then onSuccess or onError.
 * addCommonParams signs the map, so it must come after all request-specific params are put.
 */
package com.app.micaihu.utils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.ParseError;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.http.params.RequestParams;
import com.app.utils.common.IdKeys;
import com.app.utils.userdata.UserDataStore;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.core.net.interceptor.ServerHost;

/**
 * Volley 请求: 表单 POST(get 为 GET), 返回体用 Gson 按给的类型解析, 结果在主线程回调; 同一 tag 的请求可一起取消.
 */
public class HttpUtils {

    /**
     * Built with the application context on first use, so the queue outlives any activity.
     */
    private static RequestQueue queue;
    private static final Gson gson = new Gson();

    /**
     * synchronized so that concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppApplication.getContext());
        }
        return queue;
    }

    /**
     * With no params, getParams returns null and Volley sends no form body.
     */
    public static <T> void request(String url, Type type, String tag, HttpCallback<T> callback) {
        request(url, type, tag, null, callback);
    }

    public static <T> void request(String url, Type type, String tag, Map<String, String> params, HttpCallback<T> callback) {
        send(Request.Method.POST, url, type, tag, params, callback);
    }

    public static <T> void get(String url, Type type, String tag, Map<String, String> params, HttpCallback<T> callback) {
        send(Request.Method.GET, url, type, tag, params, callback);
    }

    public static <T> void post(String url, Type type, String tag, Map<String, String> params, HttpCallback<T> callback) {
        send(Request.Method.POST, url, type, tag, params, callback);
    }

    /**
     * Like requestWithParams and sendRequest below, this behaves exactly like request and sends a
     * POST.
     */
    public static <T> void requestAsync(String url, Type type, String tag, Map<String, String> params, HttpCallback<T> callback) {
        request(url, type, tag, params, callback);
    }

    public static <T> void requestWithParams(String url, Type type, String tag, Map<String, String> params, HttpCallback<T> callback) {
        request(url, type, tag, params, callback);
    }

    public static <T> void sendRequest(String url, Type type, String tag, Map<String, String> params, HttpCallback<T> callback) {
        request(url, type, tag, params, callback);
    }

    /** 取消带这个 tag 的请求, 它们不再回调 */
    public static void cancel(String tag) {
        // A null tag is skipped because RequestQueue.cancelAll(Object) rejects null.
        if (tag != null) {
            queue().cancelAll(tag);
        }
    }

    public static void cancelRequests(String tag) {
        cancel(tag);
    }

    /** 补上公共参数并签名(timestamp, verifyMsg), 签名后不要再加参数 */
    public static void addCommonParams(Map<String, String> params) {
        ParamsSigner.signCommonParams(params);
    }

    public static void prepareParams(RequestParams params) {
        addCommonParams(params);
    }

    private static <T> void send(int method, String url, final Type type, String tag, final Map<String, String> params, final HttpCallback<T> callback) {
        // The host is rewritten first, so GET parameters are appended to the rewritten URL.
        String target = ServerHost.rewrite(url);
        if (method == Request.Method.GET && params != null) {
            // appendQueryParameter encodes each key and value; {"page":"1"} adds page=1 after any
            // query the URL already has.
            Uri.Builder builder = Uri.parse(target).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            target = builder.build().toString();
        }
        StringRequest request = new StringRequest(method, target, body -> {
            T data;
            try {
                // Volley delivers this listener on the main thread, so the Gson parse runs there.
                data = gson.fromJson(body, type);
                // Gson returns null for an empty body, so "" becomes a ParseError instead of
                // passing null to onSuccess.
                if (data == null) {
                    // an empty body is no answer
                    throw new IllegalStateException("empty response");
                }
            } catch (RuntimeException e) {
                callback.onError(new ParseError(e));
                return;
            }
            // onSuccess sits outside the try, so exceptions it throws are not reported as parse
            // errors.
            callback.onSuccess(data);
        }, callback::onError) {
            @Override
            protected Map<String, String> getParams() {
                // For GET the params are already in the URL, so null keeps them out of a form
                // body.
                return method == Method.POST ? params : null;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are built when the request executes, so a token stored after login
                // applies to the next request sent.
                headers.put("token", UserDataStore.getInstance().getToken());
                headers.put("cv", IdKeys.getClientVersion());
                return headers;
            }
        };
        if (tag != null) {
            request.setTag(tag);
        }
        // onStart runs synchronously on the caller's thread before the request is queued.
        callback.onStart();
        queue().add(request);
    }
}
