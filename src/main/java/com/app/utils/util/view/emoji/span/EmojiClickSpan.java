/*
 * ClickableSpan that carries a position and a value list chosen by the caller, and forwards both
 * to the listener on click if one is set. updateDrawState does not call the base class, so the
 * base link color and underline are never applied; it only turns the underline off.
 */
package com.app.utils.util.view.emoji.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

/**
 * 文本中可点击的一段, 点击时回调它的序号和附带的值; 颜色由同一段的 ForegroundColorSpan 决定
 */
public class EmojiClickSpan extends ClickableSpan {

    public interface OnEmojiClickListener {
        void onEmojiClick(int position, ArrayList<Object> extraValues);
    }

    private final OnEmojiClickListener listener;
    private final int position;
    private final ArrayList<Object> extraValues;

    public EmojiClickSpan(OnEmojiClickListener listener, int position, ArrayList<Object> extraValues) {
        this.listener = listener;
        this.position = position;
        this.extraValues = extraValues;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onEmojiClick(position, extraValues);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
