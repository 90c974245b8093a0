/*
 * Verification-code screen shared by the "change" and "register" flows, which it tells apart by
 * the action_type extra. onCreate reads the intent in initViews, sets the labels, and then calls
 * restoreCountdown to decide whether to send a code at once, resume a running countdown, or just
 * offer resend. sendCode starts a one-second Timer task that decrements the static countdown from
 * 60 and posts to the Handler. The Handler updates the resend button on the main thread and makes
 * it clickable again at zero. The countdown, its task and the request flags are static, so a
 * reopened screen continues the same wait instead of sending again. submitCode posts the verify
 * request that buildVerifyParams chooses, and handleVerifyResult finishes a successful change.
 */
package com.app.micaihu.view.login;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.HttpUtils;
import com.app.utils.toast.ToastUtils2;

import com.android.volley.VolleyError;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneResgiterCodeActivity extends BaseOldActivity implements View.OnClickListener {
    /**
     * Static so a later instance can cancel the task started by an earlier one; otherwise two
     * tasks would both decrement countdown.
     */
    private static TimerTask countdownTask;

    private static boolean stateFlag;

    /**
     * Set when a send request starts; restoreCountdown uses it to avoid sending a fresh code
     * automatically once one was requested and its countdown has run out.
     */
    private static boolean codeRequested;

    // seconds left until the code may be sent again
    private static int countdown;

    /**
     * Action type recorded at the last send; if a new screen opens with a different type,
     * restoreCountdown sends a code at once.
     */
    private static String lastActionType;

    private TextView resendButton;

    private EditText codeEdit;

    /**
     * Created lazily per instance; each new task is scheduled on it after the previous static task
     * is cancelled.
     */
    private Timer timer;

    /**
     * Timer tasks run off the main thread and only post empty messages here; the UI changes happen
     * in handleMessage on the main thread.
     */
    private Handler handler = new CountdownHandler();

    private Intent intent;
    private String phone;
    private String captcha;
    private String actionType;
    private TextView nextButton;
    private TextView promptText;
    private TextView hintView;

    TextWatcher codeWatcher = new CodeWatcher();

    class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // While countdown is positive the button shows the remaining seconds, e.g. "37s". Once
            // a tick brings it from 1 to 0, the button gets the resend label back and is made
            // clickable.
            if (PhoneResgiterCodeActivity.countdown > 0 || PhoneResgiterCodeActivity.this.resendButton == null) {
                TextView button = PhoneResgiterCodeActivity.this.resendButton;
                if (button != null) {
                    button.setText(PhoneResgiterCodeActivity.countdown + "s");
                    return;
                }
                return;
            }
            PhoneResgiterCodeActivity.this.resendButton.setText("重新发送");
            PhoneResgiterCodeActivity.this.resendButton.setClickable(true);
        }
    }

    class CodeWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
            if (PhoneResgiterCodeActivity.this.codeEdit != null && PhoneResgiterCodeActivity.this.nextButton != null) {
                // Needs at least 4 characters after trimming: "123" keeps next disabled, "1234"
                // enables it.
                if (PhoneResgiterCodeActivity.this.codeEdit.getText().toString().trim().length() >= 4) {
                    PhoneResgiterCodeActivity.this.nextButton.setEnabled(true);
                } else {
                    PhoneResgiterCodeActivity.this.nextButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Four cases, tried in order: a non-empty action type different from the recorded one sends a
     * code and records it; a positive countdown resumes; no code requested yet sends one;
     * otherwise resend is offered. Example: countdown is 42 after the screen was closed and
     * reopened for the same action, so the button shows "42s" and ticking continues from 42.
     */
    private void restoreCountdown(String str) {
        if (!TextUtils.isEmpty(this.actionType) && !TextUtils.equals(str, lastActionType)) {
            sendCode();
            lastActionType = str;
        } else if (countdown > 0) {
            TextView button = this.resendButton;
            int seconds = countdown;
            button.setText(seconds + "s");
            TimerTask timerTask = countdownTask;
            if (timerTask != null) {
                // Cancels the leftover task before scheduling a new one so only one task
                // decrements the shared counter.
                timerTask.cancel();
            }
            if (this.timer == null) {
                this.timer = new Timer();
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    PhoneResgiterCodeActivity.countdown--;
                    Handler tickHandler = PhoneResgiterCodeActivity.this.handler;
                    if (tickHandler != null) {
                        tickHandler.sendEmptyMessage(0);
                    }
                    if (PhoneResgiterCodeActivity.countdown <= 0) {
                        cancel();
                    }
                }
            };
            countdownTask = task;
            // The first tick comes after one second and then every second, matching the label just
            // set.
            this.timer.schedule(task, 1000, 1000);
        } else if (!codeRequested) {
            sendCode();
        } else {
            this.resendButton.setClickable(true);
            this.resendButton.setText("重新发送");
        }
    }

    private void bindListeners() {
        this.nextButton.setOnClickListener(this);
        this.resendButton.setOnClickListener(this);
        this.resendButton.setClickable(false);
        this.codeEdit.addTextChangedListener(this.codeWatcher);
    }

    /**
     * Chooses by action type through a string switch on hashCode with an equals check; branch
     * stays 65535 for any other value. In that case the parameters are only cleared and receive
     * the common parameters.
     */
    private void buildSendCodeParams(String str, RequestParams requestParams) {
        requestParams.clear();
        char branch = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -1361636432) {
            if (hashCode == -690213213 && str.equals("register")) {
                branch = 1;
            }
        } else if (str.equals("change")) {
            branch = 0;
        }
        if (branch == 0) {
            requestParams.put("mobile", this.phone);
            // Type "3" asks for a code for a number change; the register branch below uses "0".
            requestParams.put("type", "3");
            requestParams.put("newMobile", this.intent.getStringExtra("newphone"));
            // Reads the logged-in user's uid, so this branch expects stored user info to be
            // present.
            requestParams.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else if (branch == 1) {
            requestParams.put("mobile", this.phone);
            requestParams.put("type", "0");
            requestParams.put("newMobile", "");
            requestParams.put("uid", "");
        }
        HttpUtils.addCommonParams(requestParams);
    }

    /**
     * Returns the URL to post to, together with the parameters for it. "change" sends the new
     * number with the captcha to the change endpoint, "register" sends the phone with the captcha
     * to the captcha check, and any other type returns an empty URL.
     */
    private String buildVerifyParams(String str, RequestParams requestParams) {
        requestParams.clear();
        char branch = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -1361636432) {
            if (hashCode == -690213213 && str.equals("register")) {
                branch = 1;
            }
        } else if (str.equals("change")) {
            branch = 0;
        }
        if (branch == 0) {
            requestParams.put("mobile", this.intent.getStringExtra("newphone"));
            requestParams.put("captcha", this.captcha);
            requestParams.put("uid", UserManager.getInstance().getUserInfo().getUid());
            str = "https://api.userservice.example/user/changeMobile";
        } else if (branch != 1) {
            str = "";
        } else {
            requestParams.put("mobile", this.phone);
            requestParams.put("captcha", this.captcha);
            str = "https://api.userservice.example/user/checkCaptcha";
        }
        HttpUtils.addCommonParams(requestParams);
        return str;
    }

    private void sendCode() {
        // The button stays unclickable until the handler sees countdown reach zero or the send
        // fails, so a tap cannot start overlapping sends.
        this.resendButton.setClickable(false);
        TimerTask timerTask = countdownTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // The countdown restarts at 60 and starts ticking before the request is posted, so the
        // wait is shown while the request is still pending.
        countdown = 60;
        this.resendButton.setText(countdown + "s");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                PhoneResgiterCodeActivity.countdown--;
                Handler tickHandler = PhoneResgiterCodeActivity.this.handler;
                if (tickHandler != null) {
                    tickHandler.sendEmptyMessage(0);
                }
                if (PhoneResgiterCodeActivity.countdown <= 0) {
                    cancel();
                }
            }
        };
        countdownTask = task;
        this.timer.schedule(task, 1000, 1000);
        RequestParams requestParams = new RequestParams();
        buildSendCodeParams(this.actionType, requestParams);
        // Empty parameters mean the action type matched no branch, so no request is sent.
        if (requestParams.size() <= 0) {
            ToastUtils2.show("程序异常,请重新打开本页");
        } else {
            requestPost("https://api.userservice.example/user/sendCode", new TypeToken<DataBean>() {
            }.getType(), requestParams, new HttpCallback<DataBean>() {
                @Override
                public void onError(VolleyError volleyError) {
                    // On a network failure only the prompt changes; the countdown started above
                    // keeps running until it reaches zero.
                    PhoneResgiterCodeActivity.this.promptText.setText("发送失败");
                    PhoneResgiterCodeActivity.this.hintView.setVisibility(8);
                    LoadingDialog2.getInstance().dismiss();
                    ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Set when the request starts, not when it succeeds, so restoreCountdown will
                    // not send automatically again after this attempt.
                    PhoneResgiterCodeActivity.codeRequested = true;
                    LoadingDialog2.getInstance().show(PhoneResgiterCodeActivity.this, "正在发送");
                }

                @Override
                public void onSuccess(DataBean dataBean) {
                    String str = "重新发送";
                    if (!dataBean.noError()) {
                        if (PhoneResgiterCodeActivity.this.promptText != null) {
                            PhoneResgiterCodeActivity.this.promptText.setText(dataBean.getMsg());
                        }
                        if (PhoneResgiterCodeActivity.countdownTask != null) {
                            PhoneResgiterCodeActivity.countdownTask.cancel();
                        }
                        if (PhoneResgiterCodeActivity.this.resendButton != null) {
                            PhoneResgiterCodeActivity.this.resendButton.setText(str);
                            PhoneResgiterCodeActivity.this.resendButton.setClickable(true);
                        }
                        // Zeroed so a reopened screen does not resume a countdown for a code the
                        // server refused.
                        PhoneResgiterCodeActivity.countdown = 0;
                    } else {
                        PhoneResgiterCodeActivity.this.promptText.setText("我们已经发送了验证码到您的手机");
                        PhoneResgiterCodeActivity.this.hintView.setVisibility(0);
                    }
                    LoadingDialog2.getInstance().dismiss();
                }
            });
        }
    }

    private void initViews() {
        this.hintView = findViewById(2131298062);
        this.promptText = findViewById(R.id.tv_propmt);
        this.codeEdit = findViewById(R.id.et_phonecode);
        this.resendButton = findViewById(R.id.tv_countdown);
        TextView textView = findViewById(R.id.tv_next);
        this.nextButton = textView;
        textView.setEnabled(false);
        // Read before lastActionType is set below, which relies on it.
        this.actionType = this.intent.getStringExtra("action_type");
        // On the first open the current type is recorded, so restoreCountdown does not take it as
        // a change of action.
        if (TextUtils.isEmpty(lastActionType)) {
            lastActionType = this.actionType;
        }
        if (this.nextButton != null || this.hintView != null) {
            if (this.intent == null) {
                this.hintView.setVisibility(4);
                return;
            }
            this.hintView.setVisibility(0);
            String str = "change";
            String str2 = "更换手机号";
            if (TextUtils.equals(this.actionType, str)) {
                setTitle(str2);
                this.nextButton.setText("确认更换");
                String stringExtra = this.intent.getStringExtra("newphone");
                // In change mode phone holds the current number, which the send request uses as
                // mobile; the hint shows the new number instead.
                this.phone = this.intent.getStringExtra("phone");
                this.hintView.setText(stringExtra);
            } else if (TextUtils.equals(this.actionType, "register")) {
                setTitle("注册");
                this.nextButton.setText("下一步");
                String stringExtra2 = this.intent.getStringExtra("phone");
                this.phone = stringExtra2;
                this.hintView.setText(stringExtra2);
            }
        }
    }

    /**
     * Requires phone, which initViews sets only for "change" or "register"; the trimmed code goes
     * into the captcha field that buildVerifyParams reads.
     */
    private void submitCode() {
        if (this.codeEdit == null || TextUtils.isEmpty(this.phone)) {
            ToastUtils2.show("程序异常,请重新注册");
            return;
        }
        String obj = this.codeEdit.getText().toString();
        this.captcha = obj.trim();
        if (TextUtils.isEmpty(this.captcha)) {
            ToastUtils2.show("请输入验证码");
        } else if (!this.isSlideDisabled) {
            RequestParams requestParams = new RequestParams();
            String url = buildVerifyParams(this.actionType, requestParams);
            // An unknown action type leaves no parameters, so nothing is posted to the empty URL.
            if (requestParams.size() <= 0) {
                ToastUtils2.show("程序异常,请重新打开本页");
            } else {
                requestPost(url, new TypeToken<DataBean>() {
                }.getType(), requestParams, new HttpCallback<DataBean>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        PhoneResgiterCodeActivity.this.isSlideDisabled = false;
                        ToastUtils2.show(AppApplication.getInstance().getResources().getString(R.string.neterror));
                        LoadingDialog2.getInstance().dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Sets the busy flag at request start so the guard in submitCode drops
                        // repeated taps until a callback clears it.
                        PhoneResgiterCodeActivity.this.isSlideDisabled = true;
                        LoadingDialog2.getInstance().show(PhoneResgiterCodeActivity.this, "正在跳转");
                    }

                    @Override
                    public void onSuccess(DataBean dataBean) {
                        if (dataBean.noError()) {
                            PhoneResgiterCodeActivity phoneResgiterCodeActivity = PhoneResgiterCodeActivity.this;
                            phoneResgiterCodeActivity.handleVerifyResult(dataBean, phoneResgiterCodeActivity.actionType);
                        } else {
                            LoadingDialog2.getInstance().dismiss();
                            ToastUtils2.show(dataBean.getMsg());
                        }
                        PhoneResgiterCodeActivity.this.isSlideDisabled = false;
                    }
                });
            }
        }
    }

    /**
     * Only "change" has an effect here. It stores the new number from the intent in the saved user
     * info and returns RESULT_OK (-1), which ChangePhoneActivity forwards in turn.
     */
    private void handleVerifyResult(DataBean dataBean, String str) {
        if (TextUtils.isEmpty(str)) {
            ToastUtils2.show("程序异常,请重新打开本页");
            return;
        }
        char branch = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -1361636432) {
            if (hashCode == -690213213 && str.equals("register")) {
                branch = 1;
            }
        } else if (str.equals("change")) {
            branch = 0;
        }
        if (branch == 0) {
            LoadingDialog2.getInstance().dismiss();
            ToastUtils2.show("更换手机号成功");
            dataBean.getMsg();
            UserInfor userInfor = UserManager.getInstance().getUserInfo();
            userInfor.setMobile(this.intent.getStringExtra("newphone"));
            UserManager.getInstance().saveUserInfo(userInfor);
            LoadingDialog2.getInstance().dismiss();
            setResult(-1);
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Forwards a RESULT_OK (-1) from request code 1 and closes this screen, as the other
        // screens in the chain do.
        if (i2 == 1 && i3 == -1) {
            setResult(i3);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.tv_countdown) {
                // Only reachable after the countdown has finished or a send failed, because
                // sendCode makes the button unclickable.
                sendCode();
            } else if (id == R.id.tv_next) {
                submitCode();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentLayout(R.layout.activity_phonecode);
        this.intent = getIntent();
        initViews();
        bindListeners();
        // Runs after initViews because it needs actionType and resendButton to be set.
        restoreCountdown(this.actionType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler makes a timer tick that fires after destruction skip posting, since
        // the tasks check for null first.
        this.handler = null;
    }
}
