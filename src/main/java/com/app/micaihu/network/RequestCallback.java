package com.app.micaihu.network;

import com.app.micaihu.http.HttpCallback;

/**
 * 旧页面 (sendRequest / HttpUtils) 用的请求回调, 与 HttpCallback 相同
 */
public abstract class RequestCallback<T> extends HttpCallback<T> {
}
