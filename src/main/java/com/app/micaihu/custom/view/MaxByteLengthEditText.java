/*
 * Edit text whose single InputFilter caps the UTF-8 byte length of the whole text at
 * maxByteLength, trimming an oversized insertion to the longest prefix that fits. Subclasses
 * override onFilter to veto or replace the inserted text and to learn of truncation.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.nio.charset.StandardCharsets;

/**
 * 按字节数（UTF-8）限制输入长度的输入框
 */
public class MaxByteLengthEditText extends AppCompatEditText {

    protected int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditText(Context context) {
        this(context, null);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setFilters(new InputFilter[]{new ByteFilter()});
    }

    public void setMaxByteLength(int maxByteLength) {
        this.maxByteLength = maxByteLength;
    }

    protected static int byteLength(CharSequence s) {
        return s.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    /** 超出字节数时回调；返回 null 表示照常输入 */
    protected CharSequence onFilter(CharSequence source, int keep) {
        return null;
    }

    private class ByteFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Bytes left for the insertion: the limit minus the text kept before and after the
            // replaced range; limit 10 with 6 bytes before the cursor and none after leaves 4.
            int rest = maxByteLength - byteLength(dest.subSequence(0, dstart)) - byteLength(dest.subSequence(dend, dest.length()));
            CharSequence input = source.subSequence(start, end);
            if (byteLength(input) <= rest) {
                return onFilter(input, -1);
            }
            // 截取到不超过剩余字节数
            int i = 0;
            while (i < input.length() && byteLength(input.subSequence(0, i + 1)) <= rest) {
                i++;
            }
            // Steps back so the cut never keeps a high surrogate without its low half.
            if (i > 0 && i < input.length() && Character.isSurrogatePair(input.charAt(i - 1), input.charAt(i))) {
                i--;
            }
            CharSequence kept = input.subSequence(0, i);
            // keep is the resulting total byte count, e.g. 6 - 0 + 3 = 9 after keeping one 3-byte
            // CJK character; the -1 passed earlier means nothing was cut.
            CharSequence filtered = onFilter(kept, byteLength(dest) - byteLength(dest.subSequence(dstart, dend)) + byteLength(kept));
            return filtered != null ? filtered : kept;
        }
    }
}
