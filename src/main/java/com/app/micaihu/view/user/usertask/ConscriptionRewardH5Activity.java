/*
 * Invite reward page: a WebActivity whose address comes from the plain "url" extra.
 */
package com.app.micaihu.view.user.usertask;

import android.os.Bundle;

import com.app.micaihu.view.user.userinfo.activity.WebActivity;

/**
 * 征兵 (邀请好友) 奖励网页: 打开 extra "url" 的页面
 */
public class ConscriptionRewardH5Activity extends WebActivity {

    @Override
    public void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);
        // Runs after super, so this key overrides the address WebActivity read.
        url = bundle.getString("url");
    }
}
