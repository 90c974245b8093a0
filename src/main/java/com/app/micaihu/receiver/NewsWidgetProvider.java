/*
 * Backs the home-screen news widget. On update it starts WidgetIntentService, and if that start
 * throws, it schedules NewsWidgetJobService through JobScheduler instead. It also handles two
 * custom broadcasts. One records that the widget was added; the other opens NewsDetailActivity for
 * a tapped item, forwarding its "parameter1" extra and logging a click event.
 */
package com.app.micaihu.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.micaihu.service.NewsWidgetJobService;
import com.app.micaihu.service.WidgetIntentService;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.utils.common.WidgetState;

import java.util.HashMap;

public class NewsWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Any Throwable from starting the service falls back to the job path, so the widget still
        // gets refreshed.
        try {
            context.startService(new Intent(context, WidgetIntentService.class));
        } catch (Throwable e) {
            e.printStackTrace();
            scheduleWidgetJob(context);
        }
    }

    /**
     * The job id is fixed at 1, so scheduling again replaces a pending job with the same id. The
     * 100 ms override deadline makes the job run within about 100 ms whatever its other
     * constraints are.
     */
    private void scheduleWidgetJob(Context context) {

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        ComponentName serviceName = new ComponentName(context, NewsWidgetJobService.class);
        int jobId = 1;

        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceName);
        builder.setOverrideDeadline(100);

        jobScheduler.schedule(builder.build());
    }

    @Override
    public void onDisabled(Context context) {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so that standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled.
        super.onReceive(context, intent);
        if ("action_add_news_widget_success".equals(intent.getAction())) {
            EventTracker.onEvent("add_news_widget", new HashMap<>()); //用户成功添加
        } else if ("action_click_news_widget".equals(intent.getAction())) {
            // Cleared before opening the detail screen so that it records this launch as coming
            // from the widget.
            WidgetState.launchedFromApp = false;
            Intent newsdetailIntent = new Intent();
            newsdetailIntent.setClass(context, NewsDetailActivity.class);
            newsdetailIntent.putExtra("parameter1", intent.getStringExtra("parameter1"));
            // NEW_TASK is needed because a receiver context is not an activity.
            newsdetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newsdetailIntent);
            EventTracker.onEvent("click_news_widget_item", new HashMap<>());  // 点击了小部件新闻
        }
    }
}
