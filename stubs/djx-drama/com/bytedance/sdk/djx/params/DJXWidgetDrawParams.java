// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): settings of the drama feed widget.
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDrawParams {

    /**
     * Never read in this stub; the real SDK picks the feed's channel by it.
     */
    public int drawChannelType;
    /** In dp. */
    public int titleTopMargin;
    public boolean hideClose;
    public View.OnClickListener closeListener;
    public DJXDramaDetailConfig detailConfig;

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams drawChannelType(int type) {
        drawChannelType = type;
        return this;
    }

    public DJXWidgetDrawParams titleTopMargin(int margin) {
        titleTopMargin = margin;
        return this;
    }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        hideClose = hide;
        closeListener = listener;
        return this;
    }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) {
        detailConfig = config;
        return this;
    }
}
