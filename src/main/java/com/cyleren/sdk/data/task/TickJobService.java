/*
 * Runs tick jobs, such as the one PowerOnReceiver schedules at boot. It initializes the shared
 * container, posts a TickRunnable built with this service to the container's executor, and returns
 * true so the job counts as still running. A stop request also returns true, which asks
 * JobScheduler to reschedule the job.
 */
package com.cyleren.sdk.data.task;

import runner.TickRunnable;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.cyleren.SdkHolder;
import com.cyleren.ServiceContainer;

public final class TickJobService extends JobService {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final boolean onStartJob(JobParameters params) {
        ServiceContainer serviceContainer = SdkHolder.INSTANCE;
        Application application = getApplication();
        serviceContainer.initialize(application);
        serviceContainer.getExecutor().execute(new TickRunnable(this, 9));
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return true;
    }

}
