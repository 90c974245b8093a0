/*
 * A TextView that joins a list of text pieces, turns emoji tags into images, and gives each piece
 * its own click span and colour by index. setEmojiText and setEmojiTextLinked differ only in the
 * movement method and in whether a touch listener is attached. setPicText converts emoji tags
 * without adding click or colour spans.
 */
package com.app.utils.util.view.expression.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.utils.helper.LinkMovementUtil;
import com.app.utils.util.view.emoji.EmojiUtil;
import com.app.utils.util.view.emoji.span.EmojiClickSpan;
import com.app.utils.util.view.emoji.span.EmojiTouchListener;

import java.util.ArrayList;

public class BiaoQinTextView extends AppCompatTextView {
    public BiaoQinTextView(Context context) {
        super(context);
    }

    public BiaoQinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the text, support emoji parsing,Support hyperlinks
     */
    public void setEmojiText(ArrayList<String> showText, ArrayList<Integer> colors, ArrayList<Object> extraValues, EmojiClickSpan.OnEmojiClickListener onEmojiClickListener) {
        // Piece ranges are found in this joined plain text and applied without change to the
        // converted string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < showText.size(); i++) {
            stringBuffer.append(showText.get(i));
        }
        SpannableString spannableString = null;
        try {
            spannableString = EmojiUtil.toEmojiText(getContext(), stringBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the conversion failed, the text is cleared and no spans are added.
        if (spannableString == null) {
            setText(spannableString);
            return;
        }
        ArrayList<ForegroundColorSpan> foregroundColorSpans = new ArrayList<>();
        // colors needs at least as many entries as showText, because each piece takes the colour
        // at its own index below.
        for (int i = 0; i < colors.size(); i++) {
            foregroundColorSpans.add(new ForegroundColorSpan(colors.get(i)));
        }

        int pos = 0;
        for (int i = 0; i < showText.size(); i++) {
            // indexOf searches from the end of the previous piece, so each piece keeps its own range.
            int star = stringBuffer.toString().indexOf("" + showText.get(i), pos);
            // For example, with the pieces "ab" and "cd", the first gets range 0 to 2, and the
            // second is searched from 2, giving range 2 to 4.
            int end = star + ("" + showText.get(i)).length();
            pos = end;
            //Setting up clicks,Identify the click by index
            spannableString.setSpan(new EmojiClickSpan(onEmojiClickListener, i, extraValues), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpans.get(i), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight means a tapped piece shows no selection background.
        setHighlightColor(0x00000000);
        setClickable(true);
        setText(spannableString);
        // LinkMovementMethod sends taps to the click spans, and EmojiTouchListener is attached as
        // well.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnTouchListener(new EmojiTouchListener());
    }


    /**
     * Set the text, support emoji parsing, support superLinks
     */
    public void setEmojiTextLinked(ArrayList<String> showText, ArrayList<Integer> colors, ArrayList<Object> extraValues, EmojiClickSpan.OnEmojiClickListener onEmojiClickListener) {
        // Builds the same coloured, clickable pieces as setEmojiText.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < showText.size(); i++) {
            stringBuffer.append(showText.get(i));
        }
        SpannableString spannableString = null;
        try {
            spannableString = EmojiUtil.toEmojiText(getContext(), stringBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (spannableString == null) {
            setText(spannableString);
            return;
        }
        ArrayList<ForegroundColorSpan> foregroundColorSpans = new ArrayList<>();
        for (int i = 0; i < colors.size(); i++) {
            foregroundColorSpans.add(new ForegroundColorSpan(colors.get(i)));
        }

        int pos = 0;
        for (int i = 0; i < showText.size(); i++) {
            int star = stringBuffer.toString().indexOf("" + showText.get(i), pos);
            int end = star + ("" + showText.get(i)).length();
            pos = end;
            //Setting up clicks,Identify the click by index
            spannableString.setSpan(new EmojiClickSpan(onEmojiClickListener, i, extraValues), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpans.get(i), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setHighlightColor(0x00000000);
        setClickable(true);
        setText(spannableString);
        // Uses the movement method from LinkMovementUtil instead of LinkMovementMethod and
        // attaches no touch listener.
        setMovementMethod(LinkMovementUtil.getMovementMethod());
    }

    /**
     * 设置文本到TextView
     */
    public void setPicText(CharSequence text){
        // Conversion errors are printed and the existing text is kept.
        try {
            setText(EmojiUtil.toEmojiText(getContext(),text));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
