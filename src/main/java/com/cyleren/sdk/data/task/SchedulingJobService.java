/*
 * Turns a scheduled job into a SCHEDULE_TASK request. A ScheduledTask is taken from the job's
 * transient extras through the container's shared c_2 instance, and its id and type are packed
 * into a new bundle. That bundle goes either to TaskSdkService as a started service or to
 * JobHelper. The job itself is finished synchronously before onStartJob returns.
 */
package com.cyleren.sdk.data.task;

import jobs.JobHelper;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.c_2;
import com.cyleren.BundleUtils;
import com.cyleren.TaskType;
import com.cyleren.SdkHolder;
import com.cyleren.ScheduledTask;
import com.cyleren.ServiceContainer;

public final class SchedulingJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        Application application = (Application) getApplicationContext();
        Bundle transientExtras = params.getTransientExtras();
        ServiceContainer container = SdkHolder.INSTANCE;
        // The c_2 instance is created once in the shared container and reused by later jobs.
        if (container.taskCache == null) {
            container.taskCache = new c_2(5);
        }
        c_2 taskCache = container.taskCache;
        if (taskCache == null) {
            taskCache = null;
        }
        ScheduledTask task = (ScheduledTask) taskCache.b(transientExtras);
        container.getTaskRegistry().getClass();
        Bundle bundle = new Bundle();
        BundleUtils.putTaskType(bundle, TaskType.SCHEDULE_TASK);
        bundle.putLong("SCHEDULE_TASK_ID", task.id);
        bundle.putString("SCHEDULE_TASK_TYPE", task.type);
        bundle.putString("SCHEDULE_JOB_NAME", "");
        bundle.putString("TASK_NAME_OVERRIDE", "");
        // Exclusive tasks, and every task while settings are disabled, go through the started
        // TaskSdkService; all others are handed to JobHelper.schedule.
        if ((task.config.exclusive) || !container.getSettings().isEnabled()) {
            Intent intent = new Intent(application, TaskSdkService.class);
            intent.putExtras(bundle);
            application.startService(intent);
        } else {
            JobHelper.schedule(application, bundle);
        }
        // jobFinished releases the job at once, and false for rescheduling means it is not
        // retried; returning false then marks no work as pending.
        jobFinished(params, false);
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return false;
    }
}
