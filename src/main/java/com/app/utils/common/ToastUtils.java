/*
 * Forwards the prompt text unchanged to ToastUtils2.show and adds nothing of its own.
 */
package com.app.utils.common;

import com.app.utils.toast.ToastUtils2;

/**
 * 短提示, 同 ToastUtils2
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        ToastUtils2.show(text);
    }
}
