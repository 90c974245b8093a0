/*
 * Runs the bind-phone task with no screen of its own. A logged-out user is sent to login, while a
 * logged-in one gets the bind page. A successful bind refreshes the user info, and the bind page's
 * result is passed back to the caller.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.login.activity.BindPhoneActivity;

/**
 * 绑定手机任务: 未登录先去登录, 已登录打开绑定手机页, 绑定成功后刷新资料 (任务中心随之重绘)
 */
public class TaskRewardBindPhoneActivity extends AppCompatActivity {

    private static final int REQUEST_BIND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(this);
            // Finishes at once without setting a result, so the caller sees the default canceled
            // result.
            finish();
            return;
        }
        startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_BIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            UserManager.getInstance().refreshUserInfo(this, false);
        }
        // Passes the bind page's result code through and finishes for any request code.
        setResult(resultCode);
        finish();
    }
}
