// Stand-in for the measurement SDK's execution helpers (its core is not in the first commit): the executor of
// ExecutingJobService, the job and service callbacks, and the runner TaskSdkService uses. The Int constructor
// arguments are the merged-class ids the renamer left at the call sites; unused here.
package execution

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Bundle
import com.cyleren.SdkHolder
import com.cyleren.ServiceContainer
import com.cyleren.TaskType
import runner.TaskRunner
import timber.log.Timber

class Dispatcher {
    companion object {
        @JvmField val DEFAULT: () -> Any = { TaskExecutor() }
    }
}

open class TaskCallback(@JvmField val extras: Bundle, kind: Int) {
    open fun onFinished(success: Boolean) {
        Timber.tag("cyleren").d("task %s finished, success=%s", extras.getString("EXECUTION_TYPE"), success)
    }
}

/** Finishes the job whose parameters it holds. */
class JobCallback(@JvmField val params: JobParameters) : TaskCallback(params.transientExtras, 0) {
    @JvmField var finisher: ((JobParameters) -> Unit)? = null

    override fun onFinished(success: Boolean) {
        finisher?.invoke(params)
    }
}

/** Runs a task for ExecutingJobService and finishes its job, unless the job was stopped meanwhile. */
class TaskExecutor : TaskRunner(SdkHolder.INSTANCE) {
    @JvmField var service: JobService? = null

    fun execute(type: TaskType?, callback: JobCallback) {
        callback.finisher = { service?.jobFinished(it, false) }
        execute(type, callback as TaskCallback)
    }
}

class TaskRunnerFactory(container: ServiceContainer, kind: Int) : TaskRunner(container)
