/*
 * Maps server article-type codes to a category name and opens the matching screen for an article.
 * openArticle is the one path that starts anything, and filter, handleClick and handleItemClick
 * all end in it. It chooses the target from getTypeName's result and whether an article id is
 * present. When only a jump URL exists it falls back to a web page, and it adds the same extras to
 * every intent.
 */
package com.app.micaihu.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;

/**
 * 按文章类型打开文章: 文章进 NewsDetailActivity, 视频进 VideoDetailActivity, 只带链接的进网页;
 * getTypeName 为空的类型这个版本不支持.
 */
public class ArticleFilter {

    /**
     * Several type codes share one category; for example, "12" and "33" both give "视频". Null and
     * unknown codes give "", which isValid treats as unsupported.
     */
    public static String getTypeName(String articleType) {
        if (articleType == null) {
            return "";
        }
        switch (articleType) {
            case "1":
            case "2":
            case "10":
            case "17":
            case "32":
                return "文章";
            case "3":
            case "12":
            case "33":
                return "视频";
            case "18":
            case "19":
            case "24":
            case "25":
                return "游戏";
            case "9":
                return "广告";
            default:
                return "";
        }
    }

    public static String getArticleTypeName(String articleType) {
        return getTypeName(articleType);
    }

    public static boolean isValid(NewsEntity entity) {
        // True only for a non-null entity whose type code has a category name.
        return entity != null && !TextUtils.isEmpty(getTypeName(entity.getArticleType()));
    }

    /** 启动时带着推送的文章: 打开了就返回 true */
    public static boolean filter(NewsEntity entity, Context context, String pushType) {
        // A pushed article needs at least an article id or a jump URL. An empty push type falls
        // back to "2", the push source.
        if (entity == null || (TextUtils.isEmpty(entity.getArticleId()) && TextUtils.isEmpty(entity.getJumpUrl()))) {
            return false;
        }
        return openArticle(entity, context, TextUtils.isEmpty(pushType) ? "2" : pushType);
    }

    public static boolean handleClick(NewsEntity entity, Context context, String from) {
        return openArticle(entity, context, from);
    }

    public static boolean handleItemClick(NewsEntity entity, Context context, String from) {
        return openArticle(entity, context, from);
    }

    /** from: 1 列表, 2 推送, 5 编辑推荐, 6 待打开的推送 */
    public static boolean openArticle(NewsEntity entity, Context context, String from) {
        if (entity == null || context == null) {
            return false;
        }
        Intent intent = new Intent();
        String type = getTypeName(entity.getArticleType());
        // Order matters here. An article id with category 文章 or 视频 wins over a jump URL. A game or
        // ad item that has a URL opens the web page. With neither, no screen starts and false
        // comes back.
        if (!TextUtils.isEmpty(entity.getArticleId()) && type.equals("文章")) {
            intent.setClass(context, NewsDetailActivity.class);
        } else if (!TextUtils.isEmpty(entity.getArticleId()) && type.equals("视频")) {
            intent.setClass(context, VideoDetailActivity.class);
        } else if (!TextUtils.isEmpty(entity.getJumpUrl())) {
            intent.setClass(context, WebActivity.class);
            intent.putExtra(Config.Extra.url, entity.getJumpUrl());
        } else {
            return false;
        }
        // These extras are added for every target, including the web page, where the article id
        // may be empty.
        intent.putExtra("parameter1", entity.getArticleId());
        intent.putExtra("parameter2", "1");
        intent.putExtra("from", from);
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
