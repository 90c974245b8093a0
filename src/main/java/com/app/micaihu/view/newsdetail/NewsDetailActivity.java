/*
 * Loads one article by id and fills in the title, the author line, the HTML body and a vertical
 * stack of inline images. The comment list loads at the same time. initData needs handleExtras to
 * have stored the id and initViews to have bound the views. It then checks the id, starts the
 * detail request, and starts the comment list with the same request tag. A successful reply goes
 * to showArticle, which caches the article as JSON under its id, builds the content, and finally
 * calls the showMedia hook that subclasses override.
 */
package com.app.micaihu.view.newsdetail;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.custom.view.PhotoImageView;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.main.game.view.GameCommentListView;
import com.app.utils.common.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

/**
 * 文章详情: parameter1 为文章 id. 上屏是正文 (标题, 正文, 文中图片, 点图进 ImageShowActivity),
 * 下屏是评论列表 (DetailScrollView 两屏); 打开成功即记入阅读历史.
 */
public class NewsDetailActivity extends BaseActivity {

    /** news/detail 的返回: 文章本身, 正文 html, 文中图片 */
    static class ArticleDetail {
        /**
         * Filled from the reply through the TypeToken, so any field may be missing. article is
         * checked before showArticle runs, and content and imageList are guarded inside it.
         */
        NewsEntity article;
        String content;
        ArrayList<String> imageList;
    }

    protected String articleId;
    protected NewsEntity article;
    private TextView titleView;
    private TextView infoView;
    private WebView webView;
    private LinearLayout imagesLayout;
    private GameCommentListView commentListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void handleExtras(Bundle bundle) {
        articleId = bundle.getString("parameter1");
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_article_title);
        infoView = findViewById(R.id.tv_article_info);
        webView = findViewById(R.id.webView);
        imagesLayout = findViewById(R.id.ll_article_images);
        commentListView = findViewById(R.id.commentListView);
    }

    @Override
    protected void initData() {
        // Without an id there is nothing to request, so the screen closes before any network call
        // or comment load.
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        HttpUtils.request("http://api.service.example/news/detail",
                new TypeToken<DataBean<ArticleDetail>>() {
                }.getType(), getRequestTag(), params, new HttpCallback<DataBean<ArticleDetail>>() {
                    @Override
                    public void onSuccess(DataBean<ArticleDetail> result) {
                        if (isFinishing()) {
                            return;
                        }
                        // A reply without an article is treated like an error, since showArticle
                        // reads the title from it straight away.
                        if (result.noErrorData() && result.getData().article != null) {
                            showArticle(result.getData());
                        } else {
                            ToastUtils.show(result.getNnderstoodMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.show(getString(R.string.detail_load_failed));
                    }
                });
        // Started alongside the detail request rather than after it, so comments load even when
        // the article request fails.
        commentListView.startLoad(this, articleId, getRequestTag());
    }

    private void showArticle(ArticleDetail detail) {
        article = detail.article;
        // The article is written to the cache as JSON under its id each time the page opens
        // successfully.
        CacheStore.getInstance().put(articleId, GsonUtils.toJson(article));
        titleView.setText(article.getArticleTitle());
        // A null author name is shown as empty text.
        infoView.setText(TextUtils.isEmpty(article.getAuthorName()) ? "" : article.getAuthorName());
        if (!TextUtils.isEmpty(detail.content)) {
            // An empty body leaves the WebView untouched. Otherwise the body is loaded as UTF-8
            // HTML with no base address.
            webView.loadDataWithBaseURL(null, detail.content, "text/html", "utf-8", null);
        }
        // A missing list gives no images, and the layout stays empty.
        ArrayList<String> images = detail.imageList == null ? new ArrayList<>() : detail.imageList;
        for (int i = 0; i < images.size(); i++) {
            // Captured per iteration, so each image opens the viewer at its own index. For
            // example, tapping the third image sends parameter2 = 2 together with the whole list.
            final int position = i;
            PhotoImageView image = new PhotoImageView(this);
            image.setAdjustViewBounds(true);
            image.loadImage(images.get(i), this);
            image.setImagePhotoViewListener(view -> {
                Intent intent = new Intent(this, ImageShowActivity.class);
                // Sent as a string-list extra, which steers ImageShowActivity into its list branch
                // rather than the gallery fetch.
                intent.putStringArrayListExtra("parameter1", images);
                intent.putExtra("parameter2", position);
                startActivity(intent);
            });
            // Images fill the width, and their height follows the picture because adjustViewBounds
            // is on.
            imagesLayout.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs last, after the text and images are in place.
        showMedia(article);
    }

    /** 正文之外的媒体; 视频详情在这里放视频 */
    protected void showMedia(NewsEntity article) {
    }
}
