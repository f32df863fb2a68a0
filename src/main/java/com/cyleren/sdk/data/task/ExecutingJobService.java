/*
 * Runs a job by handing its execution type, read from the job's transient extras, to a lazily
 * created TaskExecutor together with a JobCallback wrapping the job parameters. The executor holds
 * a reference to this service while the job runs and drops it when the system stops the job.
 */
package com.cyleren.sdk.data.task;

import execution.JobCallback;
import execution.TaskExecutor;
import execution.Dispatcher;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.cyleren.TaskType;
import com.cyleren.SdkHolder;
import com.cyleren.ServiceContainer;

import lazy.Lazy;

public final class ExecutingJobService extends JobService {

    /**
     * Built on the first getTask call from Dispatcher.DEFAULT and reused for every job this
     * service instance runs.
     */
    public final Lazy taskLazy = new Lazy(Dispatcher.DEFAULT);

    private final TaskExecutor getTask() {
        return (TaskExecutor) taskLazy.getValue();
    }

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final boolean onStartJob(JobParameters params) {
        TaskType taskType;

        if ((params != null ? params.getTransientExtras() : null) == null) {
            // Without transient extras there is no execution type, so the job is reported as
            // already finished with no work.
            return false;
        }

        ServiceContainer serviceContainer = SdkHolder.INSTANCE;

        JobService service = this;

        Application application = service.getApplication();

        serviceContainer.initialize(application);

        JobCallback taskCallback = new JobCallback(params);
        String executionType = params.getTransientExtras()
                                     .getString("EXECUTION_TYPE");
        if (executionType != null) {
            // valueOf throws IllegalArgumentException for a name that is not a TaskType constant;
            // a missing name passes null to the executor.
            taskType = TaskType.valueOf(executionType);
        } else {
            taskType = null;
        }

        TaskExecutor task = getTask();
        task.service = this;

        task.execute(
                taskType, taskCallback);

        // Returning true tells JobScheduler the work continues after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        TaskExecutor task = getTask();

        // Drops the executor's reference to this service; returning false means the stopped job is
        // not rescheduled.
        task.service = null;
        return false;
    }
}
