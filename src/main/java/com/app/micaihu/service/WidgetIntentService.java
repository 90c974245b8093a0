/*
 * Refreshes the home-screen news widget. onStartCommand and NewsWidgetJobService both call the
 * static update, which fetches the first page of news with type 7. On a valid answer it fills the
 * widget rows, then calls done in every case so the service stops or the job finishes. Each row's
 * click sends a broadcast to NewsWidgetProvider carrying that article's id.
 */
package com.app.micaihu.service;

import com.google.gson.reflect.TypeToken;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.NewsList;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.receiver.NewsWidgetProvider;
import com.app.micaihu.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

/**
 * 桌面新闻小部件的刷新: 取热点新闻, 填进小部件的几行, 点一行打开该文章
 */
public class WidgetIntentService extends Service {

    /**
     * The row count comes from this array. A list of five shows the first three items; a list of
     * one fills row 1 and hides rows 2 and 3.
     */
    private static final int[] ROW_IDS = {R.id.widget_news_1, R.id.widget_news_2, R.id.widget_news_3};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops the service only if no newer start request has arrived, so
        // overlapping refreshes don't cut each other short.
        update(this, () -> stopSelf(startId));
        // If the process is killed, the service is not restarted to redo the refresh.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 请求热点新闻并刷新所有小部件, 结束后 (成功或失败) 调用 done */
    public static void update(Context context, Runnable done) {
        // The application context is captured so the pending callback holds no reference to the
        // short-lived service.
        Context app = context.getApplicationContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "7");
        params.put("page", "1");
        params.put("mark", "0");
        HttpUtils.get("http://api.news-app.example/news/newsList", new TypeToken<DataBean<NewsList>>() {
        }.getType(), "WidgetIntentService", params, new HttpCallback<DataBean<NewsList>>() {
            @Override
            public void onSuccess(DataBean<NewsList> data) {
                // An error answer or a null list leaves the widget as it was, but done still runs.
                if (data.noErrorData() && data.getData().getNewsList() != null) {
                    show(app, data.getData().getNewsList());
                }
                done.run();
            }

            @Override
            public void onError(VolleyError error) {
                done.run();
            }
        });
    }

    /**
     * The RemoteViews are rebuilt whole and pushed to every instance of NewsWidgetProvider at
     * once.
     */
    private static void show(Context context, List<NewsEntity> list) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.news_widget);
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (i < list.size()) {
                NewsEntity news = list.get(i);
                Intent click = new Intent(context, NewsWidgetProvider.class)
                        .setAction("action_click_news_widget")
                        .putExtra("parameter1", news.getArticleId());
                views.setTextViewText(ROW_IDS[i], news.getArticleTitle());
                views.setViewVisibility(ROW_IDS[i], View.VISIBLE);
                // Request code i gives each row its own PendingIntent. Intents differing only in
                // extras count as equal, so with one shared code FLAG_UPDATE_CURRENT would make
                // every row carry the last row's article id.
                views.setOnClickPendingIntent(ROW_IDS[i], PendingIntent.getBroadcast(context, i, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                // Rows past the end of the list are hidden rather than blanked.
                views.setViewVisibility(ROW_IDS[i], View.GONE);
            }
        }
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, NewsWidgetProvider.class), views);
    }
}
