/*
 * Callback that gets a loaded express ad together with a position string.
 */
package com.app.micaihu.ad.load;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 信息流广告加载回调
 */
public interface AdLoadListener {

    void adLoad(TTNativeExpressAd ad, String position);
}
