/*
 * Immutable value: getId gives the tag inserted into text, and getResourcesId gives the drawable
 * shown for it in the grid and in spans.
 */
package com.app.utils.util.view.expression.bean;

/**
 * 一个表情: 标签 (写入文本的内容) 与图片资源
 */
public class BiaoQin {
    private final String id;
    private final int resourcesId;

    public BiaoQin(String id, int resourcesId) {
        this.id = id;
        this.resourcesId = resourcesId;
    }

    public String getId() {
        return id;
    }

    public int getResourcesId() {
        return resourcesId;
    }
}
