/*
 * Adds nothing to SwitchCompat beyond the two constructors, so toggling and click callbacks are
 * the inherited ones.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 设置页开关: 点击切换选中状态, 再回调点击监听
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
