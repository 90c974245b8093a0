package com.app.micaihu.view.lunch;

import com.app.micaihu.view.user.userinfo.activity.WebActivity;

/**
 * 用户协议/隐私政策: 同意弹窗打开, 页面地址在 Config.Extra.url
 */
public class ProtocolActivity extends WebActivity {
}
