/*
 * Home channel record. It has setters, so channels can be built or edited in code as well as
 * parsed. Which field matters depends on type: url for web channels, id for news channels.
 */
package com.app.micaihu.bean.config;

import java.io.Serializable;

/**
 * 首页频道: type 决定页面(Config.ChannelType), 网页频道用 url, 新闻频道用 id
 */
public class Channel implements Serializable {

    private String id;
    private String title;
    private String type;
    private String url;
    private String csjColumn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * csjColumn has no setter, so it is filled only by parsing.
     */
    public String getCsjColumn() {
        return csjColumn;
    }
}
