/*
 * Lets the user submit an invite code. submit trims the input, rejects it when empty, and posts it
 * with the current user's uid and the common parameters. On an accepted reply it refreshes the
 * user info and closes with RESULT_OK. A server rejection or a network error only shows a toast
 * and keeps the screen open.
 */
package com.app.micaihu.view.user.usertask;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.utils.common.ToastUtils;

import com.android.volley.VolleyError;

/**
 * 填写邀请码: 提交 user/inviteCode, 成功后刷新用户信息并以 RESULT_OK 返回
 */
public class InvicodeActivity extends BaseActivity {
    private EditText codeEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invicode;
    }

    @Override
    protected void initViews() {
        getCommonTitle().setTitle(getString(R.string.set_yaoqingma));
        codeEdit = findViewById(R.id.et_code);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // Trimmed so a code made only of spaces counts as empty and never reaches the server.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        RequestParams params = new RequestParams();
        // Needs a logged-in user, since the uid is read from UserManager's current user info.
        params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        params.put("code", code);
        HttpUtils.addCommonParams(params);
        HttpUtils.request("http://api.service.example/user/inviteCode", new TypeToken<DataBean<Object>>() {
        }.getType(), "InvicodeActivity", params, new HttpCallback<DataBean<Object>>() {
            @Override
            public void onSuccess(DataBean<Object> bean) {
                // A reply that carries an error shows the server's message and leaves the screen
                // open for another try.
                if (!bean.noError()) {
                    ToastUtils.show(bean.getNnderstoodMsg());
                    return;
                }
                ToastUtils.show("邀请码填写成功");
                // The user info is refreshed before finishing so that screens reading it can pick
                // up the new state.
                UserManager.getInstance().refreshUserInfo(InvicodeActivity.this, false);
                // Set only on success; leaving by the back key keeps the default canceled result.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // Network failures get a generic message; the typed code stays in place for a
                // retry.
                ToastUtils.show(getString(R.string.neterror));
            }
        });
    }
}
