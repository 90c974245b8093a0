/*
 * An AppCompatEditText that can delete an emoji tag before the cursor as one unit. It can also set
 * text whose emoji tags EmojiUtil turns into images.
 */
package com.app.utils.util.view.expression.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.utils.util.view.emoji.EmojiUtil;

/**
 * Enhanced EditView supporting emoji editing
 *
 */
public class BiaoQinEditView extends AppCompatEditText {
    public BiaoQinEditView(Context context) {
        super(context);
    }

    public BiaoQinEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiaoQinEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 删除光标前的EMOJI表情或最后一个字符
     */
    public void deleteLastEmoji() {
        int selectionStart = getSelectionStart();
        // If the cursor is at the very start, there is nothing before it to delete.
        if(selectionStart > 0){
            String tmp = getText().toString();
            if(!TextUtils.isEmpty(tmp)) {
                tmp = tmp.substring(0, selectionStart);
                // A tag is deleted in one step only when the text from the last EMOJI_START up to
                // the cursor fully matches EMOJI_PATTERN.
                int i = tmp.lastIndexOf(EmojiUtil.EMOJI_START);
                if (i != -1) {
                    String emojiTag = tmp.subSequence(i, selectionStart).toString().toString();
                    if (emojiTag.matches(EmojiUtil.EMOJI_PATTERN)) {
                        getEditableText().delete(i, selectionStart);
                        return;
                    }
                }
                // tmp has been cut to selectionStart, so this deletes the single character just
                // before the cursor.
                getEditableText().delete(tmp.length() - 1, selectionStart);
            }
        }
    }


    /**
     * 设置文本到EditView
     */
    public void setPicText(CharSequence text){
        // If the conversion throws, the error is printed and the current text stays as it was.
        try {
            setText(EmojiUtil.toEmojiText(getContext(),text));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
