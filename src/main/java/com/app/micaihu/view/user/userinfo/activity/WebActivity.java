package com.app.micaihu.view.user.userinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.api.Config;

/**
 * 网页: 打开 Config.Extra.url 的页面, 标题取 Config.Extra.title
 */
public class WebActivity extends BaseActivity {

    protected String url;
    private String pageTitle;
    private WebView webView;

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
        if (!TextUtils.isEmpty(pageTitle)) {
            getCommonTitle().setTitle(pageTitle);
        }
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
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
