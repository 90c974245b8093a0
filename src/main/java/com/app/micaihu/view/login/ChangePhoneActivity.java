/*
 * Collects the currently bound mobile number and a new one, then checks the pair with the server
 * before a number change. Both inputs share a focus listener, which shows or hides a sibling view
 * in the input's row, and a text watcher that enables next only when both fields are non-empty.
 * submit validates the fields, requires a logged-in user, and posts the check request with the
 * inherited isSlideDisabled flag guarding against repeats. On success it opens
 * PhoneResgiterCodeActivity with action_type "change" and both numbers. When that screen returns
 * RESULT_OK, this one forwards the result and closes, so a finished change unwinds the whole
 * chain.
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
import android.widget.LinearLayout;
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

public class ChangePhoneActivity extends BaseOldActivity implements View.OnClickListener {

    private EditText newPhoneEdit;

    private ImageView clearCurrentButton;

    private EditText currentPhoneEdit;

    private ImageView clearNewButton;

    private TextView nextButton;

    /**
     * One listener instance serves both inputs; it uses the view passed in to find the row to
     * update.
     */
    private View.OnFocusChangeListener focusChangeListener = new FocusListener();

    TextWatcher textWatcher = new InputWatcher();

    private void clearCurrentPhone() {
        EditText editText = this.currentPhoneEdit;
        if (editText != null) {
            editText.setText("");
        }
    }

    private void clearNewPhone() {
        if (this.currentPhoneEdit != null) {
            this.newPhoneEdit.setText("");
        }
    }

    /**
     * Needs every field set by initViews, so onCreate calls it second.
     */
    private void bindListeners() {
        this.newPhoneEdit.setOnFocusChangeListener(this.focusChangeListener);
        this.currentPhoneEdit.setOnFocusChangeListener(this.focusChangeListener);
        this.newPhoneEdit.addTextChangedListener(this.textWatcher);
        this.currentPhoneEdit.addTextChangedListener(this.textWatcher);
        this.clearCurrentButton.setOnClickListener(this);
        this.clearNewButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    /**
     * Checks run in order: both views present, current number non-empty, new number non-empty,
     * user logged in, no request in flight. Each failure shows its own toast and sends nothing.
     */
    private void submit() {
        EditText editText;
        if (this.newPhoneEdit == null || (editText = this.currentPhoneEdit) == null) {
            ToastUtils2.show("程序异常,请重新打开页面");
            return;
        }
        String obj = editText.getText().toString();
        String trim = obj.trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtils2.show("请输入当前绑定手机号");
            return;
        }
        String obj2 = this.newPhoneEdit.getText().toString();
        String trim2 = obj2.trim();
        if (TextUtils.isEmpty(trim2)) {
            ToastUtils2.show("请输入新手机号");
        } else if (!UserManager.getInstance().isLogin()) {
            ToastUtils2.show("请重新登录");
        } else if (!this.isSlideDisabled) {
            RequestParams requestParams = new RequestParams();
            if (UserManager.getInstance().isLogin()) {
                requestParams.addParam("uid", UserManager.getInstance().getUserInfo().getUid());
            } else {
                requestParams.addParam("uid", "0");
            }
            // Type "2" goes with this check; the code screen later sends "3" when it requests a
            // code for the same change.
            requestParams.addParam("type", "2");
            // Declared final so the anonymous callback can read them when the request completes.
            final String mobile = this.currentPhoneEdit.getText().toString().trim();
            final String newMobile = this.newPhoneEdit.getText().toString().trim();
            requestParams.addParam("mobile", mobile);
            requestParams.addParam("newMobile", newMobile);
            HttpUtils.addCommonParams(requestParams);
            requestPost("https://api.userservice.example/user/checkMobile", new TypeToken<DataBean>() {
            }.getType(), requestParams, new HttpCallback<DataBean>() {
                @Override
                public void onError(VolleyError volleyError) {
                    ChangePhoneActivity.this.isSlideDisabled = false;
                    LoadingDialog2.getInstance().dismiss();
                    ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The busy flag is set when the request starts, so the guard in submit ignores
                    // further taps until a callback clears it.
                    ChangePhoneActivity.this.isSlideDisabled = true;
                    LoadingDialog2.getInstance().show(ChangePhoneActivity.this, "正在提交");
                }

                @Override
                public void onSuccess(DataBean dataBean) {
                    if (!dataBean.noError()) {
                        LoadingDialog2.getInstance().dismiss();
                        ToastUtils2.show(dataBean.getMsg());
                    } else {
                        String str = "newphone";
                        // The extra names and action_type "change" match what
                        // PhoneResgiterCodeActivity reads in initViews and buildSendCodeParams.
                        Intent intent = new Intent(ChangePhoneActivity.this, PhoneResgiterCodeActivity.class);
                        // Both numbers are the ones that were checked, kept when the request was made.
                        intent.putExtra(str, newMobile);
                        intent.putExtra("phone", mobile);
                        String str2 = "change";
                        intent.putExtra("action_type", str2);
                        LoadingDialog2.getInstance().dismiss();
                        // Request code 1; the code screen calls setResult(-1) after a successful
                        // change, which triggers the forwarding in onActivityResult.
                        ChangePhoneActivity.this.startActivityForResult(intent, 1);
                    }
                    // Cleared on both the error-message path and the success path, so the user can
                    // retry after a server rejection.
                    ChangePhoneActivity.this.isSlideDisabled = false;
                }
            });
        }
    }

    private void initViews() {
        setTitle("更换手机号");
        this.currentPhoneEdit = findViewById(R.id.et_currentphonenum);
        this.clearCurrentButton = findViewById(R.id.iv_input_cancel1);
        this.newPhoneEdit = findViewById(R.id.et_newphonenum);
        this.clearNewButton = findViewById(R.id.iv_input_cancel2);
        TextView textView = findViewById(R.id.tv_next);
        this.nextButton = textView;
        textView.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // RESULT_OK (-1) from request 1 is forwarded and this screen closes; any other outcome
        // leaves it open for another try.
        if (i2 == 1 && i3 == -1) {
            setResult(i3);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Guards against a null view; the ids decide which field to clear or whether to submit.
        if (view != null) {
            int id = view.getId();
            if (id == R.id.iv_input_cancel1) {
                clearCurrentPhone();
            } else if (id == R.id.iv_input_cancel2) {
                clearNewPhone();
            } else if (id == R.id.tv_next) {
                submit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentLayout(R.layout.activity_changephone);
        initViews();
        bindListeners();
    }

    class FocusListener implements View.OnFocusChangeListener {

        // shows the second child of the row only while its input has focus
        @Override
        public void onFocusChange(View view, boolean z) {
            // Assumes each input sits in a LinearLayout whose own parent is a LinearLayout; any
            // other layout makes these casts throw.
            LinearLayout linearLayout = (LinearLayout) view.getParent();
            if (linearLayout != null) {
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.getParent();
                if (linearLayout2 != null) {
                    if (!z || view == null) {
                        // GONE (8) removes the child from layout so it takes no space; VISIBLE (0)
                        // below shows it again when the input gains focus.
                        linearLayout2.getChildAt(1).setVisibility(8);
                    } else {
                        linearLayout2.getChildAt(1).setVisibility(0);
                    }
                }
            }
        }
    }

    /**
     * Attached to both inputs, so editing either one re-checks both fields.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            EditText newPhone = ChangePhoneActivity.this.newPhoneEdit;
            EditText currentPhone = ChangePhoneActivity.this.currentPhoneEdit;
            if (newPhone != null && currentPhone != null) {
                // Both fields must be non-empty after trimming: current "13800138000" with new ""
                // keeps next disabled, and filling in the new number enables it.
                if (!TextUtils.isEmpty(newPhone.getText().toString().trim()) && !TextUtils.isEmpty(currentPhone.getText().toString().trim())) {
                    ChangePhoneActivity.this.nextButton.setEnabled(true);
                } else {
                    ChangePhoneActivity.this.nextButton.setEnabled(false);
                }
                return;
            }
            // Only reached when one of the fields is null, so the button state is left unchanged.
            ToastUtils2.show("请重新打开本页面");
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
        }
    }
}
