/*
 * Keeps one process-wide map from emoji tags to drawable resources and turns tags in text into
 * image spans. BiaoQinList and insertEmoji register the tags. toEmojiText then scans every
 * bracketed run and replaces only the registered ones with MyImageSpan images, while the
 * characters stay the tag text.
 */
package com.app.utils.util.view.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.app.utils.util.view.expression.bean.MyImageSpan;
import com.app.utils.util.view.expression.view.BiaoQinEditView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情在文本中写作标签, 如 "[微笑]"; 已登记的标签显示为对应图片
 */
public class EmojiUtil {

    public static final String EMOJI_START = "[";
    /**
     * Matches a bracket pair with one or more non-bracket characters inside: "[a]" matches, "[]"
     * does not, and "[[a]" matches only "[a]".
     */
    public static final String EMOJI_PATTERN = "\\[[^\\[\\]]+\\]";

    private static final Pattern PATTERN = Pattern.compile(EMOJI_PATTERN);
    /** 标签 -> 图片资源, 由 BiaoQinList 和 insertEmoji 登记 */
    private static final Map<String, Integer> EMOJI_IMAGES = new HashMap<>();

    public static void register(String tag, int resId) {
        // Registering the same tag again replaces its earlier resource.
        EMOJI_IMAGES.put(tag, resId);
    }

    /** 把文本中已登记的表情标签换成图片, 其余文字不变 */
    public static SpannableString toEmojiText(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = EMOJI_IMAGES.get(matcher.group());
            if (resId != null) {
                spannable.setSpan(new MyImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** 在光标处插入表情标签 id, 显示为图片 resId */
    public static void insertEmoji(Context context, String id, int resId, BiaoQinEditView editView) {
        register(id, resId);
        SpannableString emoji = new SpannableString(id);
        emoji.setSpan(new MyImageSpan(context, resId), 0, id.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Selection start is -1 when there is no cursor, and that case inserts at the start of the
        // text.
        int start = Math.max(editView.getSelectionStart(), 0);
        editView.getEditableText().insert(start, emoji);
    }
}
