/*
 * Checks that PersonalizedRecommendSettingActivity opens with both its ad and content switches on.
 * Tapping the ad switch stores false under optionIsAdPersonalizedRecommend in AppConfigManager's
 * preferences. A fresh instance then shows that switch off and leaves the other on.
 */
package com.app.micaihu.view.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.micaihu.R;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.custom.view.SwitchButton;
import com.app.micaihu.manager.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PersonalizedRecommendSettingActivityTest {

    @Test
    public void switchesStartOnAndTappingOneStoresItOff() {
        ActivityController<PersonalizedRecommendSettingActivity> first =
                Robolectric.buildActivity(PersonalizedRecommendSettingActivity.class).setup();
        SwitchButton ad = first.get().findViewById(R.id.option_ad_personalized_recommend);
        SwitchButton content = first.get().findViewById(R.id.option_personalized_recommend);
        assertTrue(ad.isChecked());
        assertTrue(content.isChecked());

        ad.performClick();
        // The default of true means a false result can only come from a stored value.
        assertFalse(AppConfigManager.getInstance().getPreferences()
                .getBoolean(PrefKeys.optionIsAdPersonalizedRecommend, true));
        // The first instance is taken through pause, stop and destroy before the second is built,
        // so the second starts from what was stored.
        first.pause().stop().destroy();

        PersonalizedRecommendSettingActivity again =
                Robolectric.buildActivity(PersonalizedRecommendSettingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.option_ad_personalized_recommend)).isChecked());
        // The content switch was never tapped, so it keeps its starting state.
        assertTrue(((SwitchButton) again.findViewById(R.id.option_personalized_recommend)).isChecked());
    }
}
