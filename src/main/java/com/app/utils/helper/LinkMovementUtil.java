/*
 * Shares one LinkMovementMethod whose touch handling finds the character under the finger and
 * fires the ClickableSpan covering it.
 */
package com.app.utils.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理点在可点击段上的触摸: 抬起时点击该段; 其他触摸不消费, 也不滚动文本
 */
public class LinkMovementUtil {

    private static final LinkMovementMethod METHOD = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            Layout layout = widget.getLayout();
            // Without a layout there is nothing to hit-test, so the event is left to other
            // handlers.
            if ((action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) || layout == null) {
                return false;
            }
            // Touch coordinates become layout coordinates by removing the padding and adding the
            // current scroll, then map to a line and a character offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return false;
            }
            // Both DOWN and UP over a span are consumed, but only UP clicks, and only the first
            // span found.
            if (action == MotionEvent.ACTION_UP) {
                spans[0].onClick(widget);
            }
            return true;
        }
    };

    public static MovementMethod getMovementMethod() {
        return METHOD;
    }
}
