package com.app.micaihu.view.newsdetail;

import android.os.Bundle;

import com.app.micaihu.view.user.userinfo.activity.WebActivity;

import app.core.net.interceptor.ServerHost;

/**
 * 文章详情: 打开这篇文章的页面, parameter1 为文章 id
 */
public class NewsDetailActivity extends WebActivity {

    private static final String PAGE_URL = "http://api.service.example/article/detail?articleId=";

    @Override
    public void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);
        url = ServerHost.rewrite(PAGE_URL + bundle.getString("parameter1"));
    }
}
