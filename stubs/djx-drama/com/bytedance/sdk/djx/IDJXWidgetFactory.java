// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): makes the drama widgets.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {
    IDJXWidget createDraw(DJXWidgetDrawParams params);
}
