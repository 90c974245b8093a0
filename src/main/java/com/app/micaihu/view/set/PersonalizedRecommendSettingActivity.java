/*
 * Settings screen with two switches, personalized recommendations and personalized ads, both
 * stored as booleans in the app config preferences and defaulting to on. initViews fetches the
 * preferences before initCommonTitle reads them to set each switch's starting state. initData then
 * attaches click listeners that write the new state back. Only the ad switch also pushes its value
 * to the ad SDK as a small JSON config.
 */
package com.app.micaihu.view.set;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.view.SwitchButton;
import com.app.micaihu.manager.AppConfigManager;
import com.app.widget.CommonTitle;
import com.blankj.utilcode.util.BarUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalizedRecommendSettingActivity extends BaseActivity {


    private SwitchButton personalizedRecommendSwitch;
    private SwitchButton adRecommendSwitch;
    private SharedPreferences preferences;

    /**
     * Needs preferences to be assigned already, which initViews does just before calling it.
     */
    private void initCommonTitle() {
        // 标题
        setTitle(getResources().getString(R.string.set_personalized_recommend));
        ((CommonTitle) findViewById(R.id.record_commonTitle))
                .setTitle(getResources().getString(R.string.set_personalized_recommend));
        ((CommonTitle) findViewById(R.id.record_commonTitle)).setCommonTitleCallBackListener(this);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.record_commonTitle));

        personalizedRecommendSwitch = findViewById(R.id.option_personalized_recommend);
        boolean pesonalized = preferences.getBoolean(PrefKeys.optionIsPersonalizedRecommend, true);
        if (pesonalized) {
            personalizedRecommendSwitch.setChecked(true);
        } else {
            personalizedRecommendSwitch.setChecked(false);
        }

        adRecommendSwitch = findViewById(R.id.option_ad_personalized_recommend);
        boolean adRecommend = preferences.getBoolean(PrefKeys.optionIsAdPersonalizedRecommend, true);
        if (adRecommend) {
            adRecommendSwitch.setChecked(true);
        } else {
            adRecommendSwitch.setChecked(false);
        }

    }

    /**
     * Wraps the value in a one-element JSON array: "1" gives
     * [{"name":"personal_ads_type","value":"1"}]. Returns null if building fails.
     */
    private String buildAdsTypeJson(String adsType) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject kv = new JSONObject();
            kv.put("name", "personal_ads_type");
            kv.put("value", adsType);
            jsonArray.put(kv);
            return jsonArray.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the switch's current checked state with commit, which writes synchronously. For the
     * ad key it also updates the ad SDK, mapping checked to "1" and unchecked to "0".
     */
    private void savePreference(SwitchButton switchButton, final String preferenceName) {

        SharedPreferences.Editor Editor = preferences.edit();
        Editor.putBoolean(preferenceName, switchButton.isChecked());
        Editor.commit();

        if (PrefKeys.optionIsAdPersonalizedRecommend.equals(preferenceName)) {
            updateAdConfig(switchButton.isChecked() ? "1" : "0");
        }

    }


    private void updateAdConfig(String adsType) {
        String adsJson = buildAdsTypeJson(adsType);
        // A null result from buildAdsTypeJson skips the update, leaving the SDK's current ad
        // config in place.
        if (!TextUtils.isEmpty(adsJson)) {
            TTAdConfig adConfig = new TTAdConfig.Builder()
                    .data(adsJson)
                    .build();
            TTAdSdk.updateAdConfig(adConfig);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalized_recommend;
    }

    @Override
    protected void initData() {

        // The listeners use the switch fields assigned in initCommonTitle, so initViews must have
        // run first.
        personalizedRecommendSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                savePreference(personalizedRecommendSwitch, PrefKeys.optionIsPersonalizedRecommend);
            }
        });

        adRecommendSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                savePreference(adRecommendSwitch, PrefKeys.optionIsAdPersonalizedRecommend);
            }
        });

    }

    @Override
    protected void initViews() {
        // Must come before initCommonTitle, which reads the stored switch states from these
        // preferences.
        preferences = AppConfigManager.getInstance().getPreferences();
        initCommonTitle();

    }

}
