/*
 * com.tencent.smtt.sdk WebView with JavaScript and DOM storage turned on; the one-argument
 * constructor delegates, so both creation paths get these settings.
 */
package com.app.micaihu.custom.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 频道网页用的 WebView: 打开 JavaScript 和 DOM 存储
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
