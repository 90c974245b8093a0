/*
 * Edits a single profile text field chosen by parameter2. The field is pre-filled from the cached
 * user and submitted when the header's done text is clicked. onClick validates the input and posts
 * uid, type and content along with the common parameters. A loading dialog is shown from onStart
 * until the request ends. On success, the same field of the cached user is updated and saved
 * before the screen closes.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.utils.toast.ToastUtils2;

import com.android.volley.VolleyError;

/**
 * 修改一项资料: parameter1 为标题, parameter2 为 "1" 昵称 / "2" 个性签名; 提交成功后写回本地用户并返回
 */
public class EditorUserInfoActivity extends BaseOldActivity implements View.OnClickListener {

    private EditText contentEdit;

    /**
     * Compared with "1" everywhere. Any other value, including null, is treated as the signature.
     */
    private String type;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentLayout(R.layout.activity_editor_userinfo);
        setPageTitle(getIntent().getStringExtra("parameter1"));
        setHeadFunctionText("完成").setOnClickListener(this);
        type = getIntent().getStringExtra("parameter2");
        contentEdit = findViewById(R.id.et_content);
        UserInfor userInfor = UserManager.getInstance().getUserInfo();
        if (userInfor != null) {
            // With no cached user, the field starts empty.
            contentEdit.setText(TextUtils.equals(type, "1") ? userInfor.getNickName() : userInfor.getSignature());
        }
    }

    @Override
    public void onClick(View v) {
        final String content = contentEdit.getText().toString().trim();
        // Only the nickname must be non-empty after trimming. An empty signature is still
        // submitted.
        if (TextUtils.equals(type, "1") && TextUtils.isEmpty(content)) {
            ToastUtils2.show("请填写昵称");
            return;
        }
        // When nobody is logged in, the click returns silently and nothing is sent.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("uid", UserManager.getInstance().getUserInfo().getUid());
        requestParams.addParam("type", type);
        requestParams.addParam("content", content);
        HttpUtils.addCommonParams(requestParams);
        requestPost("https://api.userservice.example/user/editUserInfo", new TypeToken<DataBean>() {
        }.getType(), requestParams, new HttpCallback<DataBean>() {
            @Override
            public void onError(VolleyError volleyError) {
                // The dialog opened in onStart is dismissed on both failure and success.
                LoadingDialog2.getInstance().dismiss();
                ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog2.getInstance().show(EditorUserInfoActivity.this, "正在提交");
            }

            @Override
            public void onSuccess(DataBean dataBean) {
                LoadingDialog2.getInstance().dismiss();
                // A server-side error keeps the screen open and shows the server's message, so the
                // user can submit again.
                if (!dataBean.noError()) {
                    ToastUtils2.show(dataBean.getMsg());
                    return;
                }
                // The cached user is read again when the reply arrives rather than reusing the one
                // from onCreate. If it is gone, only the toast and finish happen.
                UserInfor userInfor = UserManager.getInstance().getUserInfo();
                if (userInfor != null) {
                    if (TextUtils.equals(type, "1")) {
                        userInfor.setNickName(content);
                    } else {
                        userInfor.setSignature(content);
                    }
                    // Saved before finishing, so screens opened next read the new value.
                    UserManager.getInstance().saveUserInfo(userInfor);
                }
                ToastUtils2.show("修改成功");
                finish();
            }
        });
    }
}
