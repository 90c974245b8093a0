/*
 * Builds one page of BiaoQin from a name-to-image map, in the map's iteration order. It registers
 * each resulting tag with EmojiUtil as it goes, so those tags render as images only after this
 * constructor has run.
 */
package com.app.utils.util.view.expression.bean;

import com.app.utils.util.view.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一页表情. emojiImages: 名称 -> 图片资源; emojiTags: 名称 -> 标签, 没有时标签即名称.
 * 建立时把各标签登记给 EmojiUtil, 文本中的这些标签随后显示为图片
 */
public class BiaoQinList {
    private final List<BiaoQin> list = new ArrayList<>();

    public BiaoQinList(Map<String, Integer> emojiImages, Map<String, String> emojiTags) {
        for (Map.Entry<String, Integer> entry : emojiImages.entrySet()) {
            // A null emojiTags is treated like an empty map, so every tag is the name itself.
            String tag = emojiTags != null && emojiTags.containsKey(entry.getKey())
                    ? emojiTags.get(entry.getKey()) : entry.getKey();
            list.add(new BiaoQin(tag, entry.getValue()));
            EmojiUtil.register(tag, entry.getValue());
        }
    }

    public List<BiaoQin> getList() {
        return list;
    }
}
