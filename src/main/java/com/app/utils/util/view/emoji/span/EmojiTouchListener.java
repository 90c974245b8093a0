/*
 * Passes each touch on a TextView whose text is Spannable to LinkMovementUtil's movement method
 * and returns its answer. For plain text it returns false so other handlers get the event. The
 * view is cast without a check, so the listener must be set on a TextView.
 */
package com.app.utils.util.view.emoji.span;

import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.utils.helper.LinkMovementUtil;

/**
 * 触点落在可点击段上时由该段处理点击, 否则不消费事件
 */
public class EmojiTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CharSequence text = ((TextView) v).getText();
        return text instanceof Spannable
                && LinkMovementUtil.getMovementMethod().onTouchEvent((TextView) v, (Spannable) text, event);
    }
}
