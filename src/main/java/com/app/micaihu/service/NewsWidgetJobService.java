/*
 * Runs the widget refresh as a scheduled job. onStartJob returns true because the work continues
 * asynchronously, and the update callback ends the job with no reschedule; a stopped job is not
 * retried.
 */
package com.app.micaihu.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * 后台不能 startService 时, 小部件的刷新改由 JobScheduler 执行
 */
public class NewsWidgetJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        WidgetIntentService.update(this, () -> jobFinished(params, false));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
