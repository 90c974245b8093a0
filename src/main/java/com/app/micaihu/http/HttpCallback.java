package com.app.micaihu.http;

import com.android.volley.VolleyError;

/**
 * HttpUtils 请求回调, 都在主线程调用
 */
public abstract class HttpCallback<T> {

    /** 请求发出前 */
    public void onStart() {
    }

    /** 返回体已按请求给的类型解析 */
    public abstract void onSuccess(T data);

    /** HttpUtils 交给这里 */
    public void onError(VolleyError error) {
    }
}
