/*
 * Shows one web page in an embedded web view and reports its load state through the LoadView.
 * handleExtras reads the address and title from the launch bundle. initViews sets the title and
 * installs a client whose two callbacks share the loadFailed flag. initData then starts the load,
 * so the bundle has to be read before initData runs. The back key walks the page history before it
 * leaves the screen.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.custom.view.web.CustomWebView;
import com.app.widget.LoadView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页: 打开 Config.Extra.url 的页面, 标题取 Config.Extra.title; LoadView 显示加载中或失败
 */
public class WebActivity extends BaseActivity {

    /**
     * Protected so a subclass can replace the address in its own handleExtras before initData
     * loads it.
     */
    protected String url;
    private String pageTitle;
    private CustomWebView webView;
    private LoadView loadView;
    /**
     * Set by onReceivedError and read and cleared by onPageFinished, so an error at any point in a
     * load turns that load's finish into the error page.
     */
    private boolean loadFailed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void handleExtras(Bundle bundle) {
        url = bundle.getString(Config.Extra.url);
        pageTitle = bundle.getString(Config.Extra.title);
    }

    @Override
    protected void initViews() {
        // Without a title extra, the title bar keeps whatever it already showed.
        if (!TextUtils.isEmpty(pageTitle)) {
            getCommonTitle().setTitle(pageTitle);
        }
        webView = findViewById(R.id.webView);
        loadView = findViewById(R.id.loadView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                if (loadFailed) {
                    // Cleared here so the next load is judged from scratch.
                    loadFailed = false;
                    loadView.showErrorPage();
                } else {
                    loadView.showContentPage();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
            }
        });
    }

    @Override
    protected void initData() {
        // A missing or empty address loads nothing, and the LoadView stays in its initial state.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
