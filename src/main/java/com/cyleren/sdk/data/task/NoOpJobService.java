/*
 * Starts each job by posting a JobRunnable, built from this service and the job parameters, on the
 * shared container's executor, and returns true so JobScheduler treats the work as still running;
 * a stop request returns false, so the job is not rescheduled.
 */
package com.cyleren.sdk.data.task;

import runnable.JobRunnable;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.cyleren.SdkHolder;
import com.cyleren.ServiceContainer;

import java.util.concurrent.Executor;

public final class NoOpJobService extends JobService {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final boolean onStartJob(JobParameters params) {
        ServiceContainer serviceContainer = SdkHolder.INSTANCE;
        Executor executor = serviceContainer.getExecutor();

        executor.execute(new JobRunnable(14, this, params));
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return false;
    }
}
