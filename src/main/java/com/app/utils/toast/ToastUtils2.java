/*
 * Forwards text to ToastUtils.showShort only when TextUtils.isEmpty is false, so null text also
 * shows nothing.
 */
package com.app.utils.toast;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 短提示; 空文字不提示
 */
public class ToastUtils2 {

    public static void show(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showShort(text);
        }
    }
}
