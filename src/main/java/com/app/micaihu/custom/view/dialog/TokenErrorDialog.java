/*
 * Wraps a non-cancelable AlertDialog built once in the constructor; both buttons call
 * UserManager.logout, and the positive one then calls toLogin with the owning activity.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.micaihu.manager.UserManager;

/**
 * 登录失效 (token 错误) 提示: 清除当前用户, 可直接去重新登录
 */
public class TokenErrorDialog {

    private final Activity activity;
    private final AlertDialog dialog;

    public TokenErrorDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity)
                .setMessage("登录已失效, 请重新登录")
                .setCancelable(false)
                .setNegativeButton("取消", (d, which) -> UserManager.getInstance().logout())
                .setPositiveButton("重新登录", (d, which) -> {
                    UserManager.getInstance().logout();
                    UserManager.getInstance().toLogin(activity);
                })
                .create();
    }

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        // Repeated show calls while the dialog is open do nothing, so several failing requests
        // produce one dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
