/*
 * Asks for the user's bound mobile number as the first step of a password change. The watcher
 * enables the next button once the trimmed input has at least 8 characters. Tapping next calls
 * checkMobile, which compares the number with the stored user info and posts a check request. On
 * success it opens ResetPwdActivity for a result, and a RESULT_OK reply is passed on to the caller
 * before this screen closes. The inherited isSlideDisabled flag is set when a request starts and
 * cleared in each callback, so repeated taps send only one request.
 */
package com.app.micaihu.view.login;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.HttpUtils;
import com.app.utils.toast.ToastUtils2;

import com.android.volley.VolleyError;

public class ChangePassActivity extends BaseOldActivity implements View.OnClickListener {

    private EditText phoneEdit;

    private ImageView clearButton;

    private TextView nextButton;

    /**
     * One watcher instance is created with the activity and attached to the phone field in
     * bindListeners; it only toggles nextButton.
     */
    TextWatcher textWatcher = new PhoneWatcher();

    private void clearInput() {
        EditText editText = this.phoneEdit;
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * Dereferences the views looked up in initViews, so onCreate must call initViews first or
     * these lines throw.
     */
    private void bindListeners() {
        this.clearButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.phoneEdit.addTextChangedListener(this.textWatcher);
    }

    private void initViews() {
        setTitle("更改密码");
        this.phoneEdit = findViewById(R.id.et_phonenum);
        this.clearButton = findViewById(R.id.iv_input_cancel);
        TextView textView = findViewById(R.id.tv_next);
        this.nextButton = textView;
        // Starts disabled so an untouched field cannot submit; only PhoneWatcher turns it on.
        textView.setEnabled(false);
    }

    /**
     * Checks run in this order: view present, input non-empty after trimming, number matches the
     * logged-in user's mobile, no request in flight. Only then is the request posted.
     */
    private void checkMobile() {
        if (this.phoneEdit == null) {
            ToastUtils2.show("程序异常,请重新打开页面");
            return;
        }
        String obj = this.phoneEdit.getText().toString();
        // Trimming means input of only spaces, e.g. "   ", counts as empty and gets the fill-in
        // toast.
        String trim = obj.trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtils2.show("请填写手机号");
        } else if (UserManager.getInstance().getUserInfo() == null || TextUtils.equals(trim, UserManager.getInstance().getUserInfo().getMobile())) {
            // skip while a request is still running
            if (!this.isSlideDisabled) {
                // Reached when no user info is stored, or when the trimmed input equals the stored
                // mobile exactly; a different number goes to the last else branch instead.
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("mobile", trim);
                requestParams.addParam("type", "4");
                if (UserManager.getInstance().getUserInfo() != null) {
                    requestParams.addParam("uid", UserManager.getInstance().getUserInfo().getUid());
                }
                // Sent empty because this flow checks an existing number and does not change it.
                requestParams.addParam("newMobile", "");
                // Common parameters are added after the screen-specific ones, once the parameter
                // set is complete.
                HttpUtils.addCommonParams(requestParams);
                requestPost("https://api.userservice.example/user/checkMobile", new TypeToken<DataBean>() {
                }.getType(), requestParams, new HttpCallback<DataBean>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        // Clears the busy flag so the user can tap next again after a network
                        // failure.
                        ChangePassActivity.this.isSlideDisabled = false;
                        ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
                        LoadingDialog2.getInstance().dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Setting the flag here, when the request starts, is what makes the guard
                        // above drop a second tap while this request is pending.
                        ChangePassActivity.this.isSlideDisabled = true;
                        LoadingDialog2.getInstance().show(ChangePassActivity.this, "正在跳转");
                    }

                    @Override
                    public void onSuccess(DataBean dataBean) {
                        if (!dataBean.noError()) {
                            ToastUtils2.show(dataBean.getMsg());
                            LoadingDialog2.getInstance().dismiss();
                        } else {
                            String str = "phone";
                            LoadingDialog2.getInstance().dismiss();
                            Intent intent = new Intent(ChangePassActivity.this, ResetPwdActivity.class);
                            // Passes the trimmed number captured when the request was built, not
                            // the current field text.
                            intent.putExtra(str, trim);
                            String str2 = "resetpwd";
                            intent.putExtra("action_type", str2);
                            // Request code 1 is the one onActivityResult looks for.
                            ChangePassActivity.this.startActivityForResult(intent, 1);
                        }
                        // Runs after both the error-message branch and the success branch, so a
                        // server rejection also allows a retry.
                        ChangePassActivity.this.isSlideDisabled = false;
                    }
                });
            }
        } else {
            ToastUtils2.show("请填写绑定的手机号");
        }
    }

    @Override
    protected void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Only request code 1 with RESULT_OK (-1) closes this screen; if the reset screen is
        // cancelled, this one stays open.
        if (i2 == 1 && i3 == -1) {
            setResult(i3);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_input_cancel) {
            clearInput();
        } else if (id == R.id.tv_next) {
            checkMobile();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentLayout(R.layout.activity_findpassword);
        initViews();
        bindListeners();
    }

    class PhoneWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
            if (ChangePassActivity.this.phoneEdit != null && ChangePassActivity.this.nextButton != null) {
                // Counts characters after trimming: "1380013" (7) leaves next disabled, "13800138"
                // (8) enables it, and surrounding spaces do not count.
                if (ChangePassActivity.this.phoneEdit.getText().toString().trim().length() >= 8) {
                    ChangePassActivity.this.nextButton.setEnabled(true);
                } else {
                    ChangePassActivity.this.nextButton.setEnabled(false);
                }
            }
        }
    }
}
