/*
 * onCreate binds the views and immediately calls sendCode, which locks the resend button behind a
 * 60-second countdown and posts the code request. The resend and next buttons share one click
 * handler. submit checks the inputs locally before posting, shows a loading dialog while the
 * request runs, and dismisses it on either outcome. onDestroy cancels the running countdown.
 */
package com.app.micaihu.view.login;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.utils.toast.ToastUtils2;

import com.android.volley.VolleyError;

/**
 * Sets a new password for the number passed in extra "phone": sends an SMS code, then posts the
 * code with the new password. Closes with RESULT_OK once the server accepts it.
 */
public class ResetPwdActivity extends BaseOldActivity implements View.OnClickListener {

    private String phone;

    private EditText codeEdit;

    private EditText passwordEdit;

    private TextView resendButton;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentLayout(R.layout.activity_resetpwd);
        setTitle("重置密码");
        // The number is not checked here; it is displayed and used in both requests as received.
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        codeEdit = findViewById(R.id.et_phonecode);
        passwordEdit = findViewById(R.id.et_password);
        resendButton = findViewById(R.id.tv_countdown);
        resendButton.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // A code is requested as soon as the screen opens, without any tap.
        sendCode();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_countdown) {
            sendCode();
        } else if (id == R.id.tv_next) {
            submit();
        }
    }

    private void sendCode() {
        // The button stays disabled until the countdown's onFinish re-enables it, which blocks
        // repeat sends for 60 seconds.
        resendButton.setClickable(false);
        // The field holds the latest timer so that onDestroy can cancel it; a resend is possible
        // only after the previous timer has finished.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds remaining, truncated, so 59400 ms shows "59s".
                resendButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resendButton.setText("重新发送");
                resendButton.setClickable(true);
            }
        }.start();
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("mobile", phone);
        requestParams.addParam("type", "1");
        requestParams.addParam("newMobile", "");
        // getUserInfo() is dereferenced directly, so a user object must be present when this runs;
        // the same holds in submit.
        requestParams.addParam("uid", UserManager.getInstance().getUserInfo().getUid());
        HttpUtils.addCommonParams(requestParams);
        requestPost("https://api.userservice.example/user/sendCode", new TypeToken<DataBean>() {
        }.getType(), requestParams, new HttpCallback<DataBean>() {
            @Override
            public void onError(VolleyError volleyError) {
                ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
            }

            @Override
            public void onSuccess(DataBean dataBean) {
                // A failed send only shows the server message, and the countdown keeps running.
                if (!dataBean.noError()) {
                    ToastUtils2.show(dataBean.getMsg());
                }
            }
        });
    }

    private void submit() {
        final String captcha = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // Inputs are trimmed, so a code made only of spaces counts as empty.
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils2.show("请填写验证码");
            return;
        }
        // Length is counted after trimming, so "12345 " has 5 characters and is rejected.
        if (password.length() < 6) {
            ToastUtils2.show("密码至少6位");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("mobile", phone);
        requestParams.addParam("captcha", captcha);
        requestParams.addParam("password", password);
        requestParams.addParam("type", "2");
        requestParams.addParam("uid", UserManager.getInstance().getUserInfo().getUid());
        HttpUtils.addCommonParams(requestParams);
        requestPost("https://api.userservice.example/user/changePassword", new TypeToken<DataBean>() {
        }.getType(), requestParams, new HttpCallback<DataBean>() {
            @Override
            public void onError(VolleyError volleyError) {
                // The dialog opened in onStart is closed on both error and success.
                LoadingDialog2.getInstance().dismiss();
                ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog2.getInstance().show(ResetPwdActivity.this, "正在提交");
            }

            @Override
            public void onSuccess(DataBean dataBean) {
                LoadingDialog2.getInstance().dismiss();
                if (!dataBean.noError()) {
                    ToastUtils2.show(dataBean.getMsg());
                    // When the server rejects the code or password, the screen stays open for
                    // another try.
                    return;
                }
                ToastUtils2.show("密码修改成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a running timer from updating the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
