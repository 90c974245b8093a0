/*
 * A settings screen that loads two switches from stored preferences and writes each change back as
 * soon as it is made. The remaining rows go through one click handler. The push flag is kept in
 * AppConfigManager and defaults to on. The no-image flag is kept in SpManager's preferences,
 * defaults to off, and is also copied into the static AppSettings.noImageMode. The logout row's
 * visibility is recomputed in onResume, so it matches the current login state whenever the screen
 * returns.
 */
package com.app.micaihu.view.set;

import android.view.View;
import android.widget.CompoundButton;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.api.AppSettings;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.view.SwitchButton;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.pref.SpManager;

/**
 * 设置: 推送和省流量开关, 个性化推荐, 黑名单, 意见反馈, 退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private SwitchButton pushSwitch;
    private SwitchButton noImageSwitch;
    private View logoutView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initViews() {
        getCommonTitle().setTitle("设置");
        pushSwitch = findViewById(R.id.option_push);
        noImageSwitch = findViewById(R.id.option_no_image);
        logoutView = findViewById(R.id.tv_logout);
        // Initial states are set before the listeners are attached, so loading them does not
        // trigger a write.
        pushSwitch.setChecked(AppConfigManager.getInstance().getBoolean(PrefKeys.PUSH_ENABLED, true));
        noImageSwitch.setChecked(SpManager.getInstance().getPreferences().getBoolean(PrefKeys.NO_IMAGE_MODE, false));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfigManager.getInstance().putBoolean(PrefKeys.PUSH_ENABLED, isChecked);
            }
        });
        noImageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes asynchronously. The static field is set right after it, so it
                // matches the switch at once.
                SpManager.getInstance().getPreferences().edit().putBoolean(PrefKeys.NO_IMAGE_MODE, isChecked).apply();
                AppSettings.noImageMode = isChecked;
            }
        });
        findViewById(R.id.tv_personalized).setOnClickListener(this);
        findViewById(R.id.tv_blacklist).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. For example, after returning from the login screen opened by the
        // blacklist row, the logout row appears.
        logoutView.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_personalized) {
            launchActivity(PersonalizedRecommendSettingActivity.class);
        } else if (id == R.id.tv_blacklist) {
            // The blacklist needs a logged-in user. Otherwise the login flow starts and the
            // blacklist is not opened.
            if (UserManager.getInstance().isLogin()) {
                launchActivity(BlacklistActivity.class);
            } else {
                UserManager.getInstance().toLogin(this);
            }
        } else if (id == R.id.tv_feedback) {
            launchActivity(AliFeedBackActivity.class);
        } else if (id == R.id.tv_logout) {
            // Logs out first and then closes the settings screen.
            UserManager.getInstance().logout();
            finish();
        }
    }
}
