/*
 * Adds a symbol check to the byte-limited input: inserted text containing a surrogate half or an
 * OTHER_SYMBOL character is dropped whole and onNoEmoji is called.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按字节数限制长度，且不允许输入表情的输入框
 */
public class MaxByteLengthEditTextWithoutEmoji extends MaxByteLengthEditText {

    public interface OnLimitedListener {
        void onNoEmoji();

        void onLimited(CharSequence source, int len);
    }

    private OnLimitedListener onLimitedListener;

    public MaxByteLengthEditTextWithoutEmoji(Context context) {
        super(context);
    }

    public MaxByteLengthEditTextWithoutEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLimitedListener(OnLimitedListener onLimitedListener) {
        this.onLimitedListener = onLimitedListener;
    }

    @Override
    protected CharSequence onFilter(CharSequence source, int keep) {
        for (int i = 0; i < source.length(); i++) {
            int type = Character.getType(source.charAt(i));
            // Character.getType on a single char reports SURROGATE for both halves of any code
            // point above U+FFFF, so those are rejected along with BMP symbols.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                if (onLimitedListener != null) {
                    onLimitedListener.onNoEmoji();
                }
                return "";
            }
        }
        // onLimited fires only when the parent filter trimmed the text, with keep as the resulting
        // byte length.
        if (keep >= 0 && onLimitedListener != null) {
            onLimitedListener.onLimited(source, keep);
        }
        return null;
    }
}
