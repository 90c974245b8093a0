package com.app.micaihu.view.user.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.micaihu.api.Config;
import com.app.micaihu.base.BaseOldActivity;

/**
 * 用户主页, 由 uid (parameter1) 打开; 动态列表 (Dynamic* fragments) 尚未接入, 暂只显示标题
 */
public class MyHomepageDynamicActivity extends BaseOldActivity {

    public static void start(Activity activity, String uid) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyHomepageDynamicActivity.class);
        intent.putExtra(Config.Extra.parameter1, uid);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String uid) {
        start(activity, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(Config.Extra.parameter1));
    }
}
