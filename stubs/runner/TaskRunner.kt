// Stand-in for the measurement SDK's task runner and tick (its core is not in the first commit). A runner runs
// one task type on the shared executor and reports to the callback; results go to the SDK's provider.
package runner

import android.app.job.JobService
import android.content.ContentValues
import android.os.Bundle
import com.cyleren.DatabaseHelper
import com.cyleren.SdkHolder
import com.cyleren.ServiceContainer
import com.cyleren.TaskType
import execution.TaskCallback
import jobs.JobHelper

abstract class TaskRunner(@JvmField protected val container: ServiceContainer) {

    open fun start() = Unit

    fun execute(type: TaskType?, callback: TaskCallback) {
        container.getExecutor().execute { callback.onFinished(run(type, callback.extras)) }
    }

    /** SCHEDULE_TASK runs the registered task named in the extras and stores what it measured. */
    private fun run(type: TaskType?, extras: Bundle): Boolean {
        if (type != TaskType.SCHEDULE_TASK) return false
        val app = container.application ?: return false
        val taskType = extras.getString("SCHEDULE_TASK_TYPE")
        val task = container.getTaskRegistry().get(taskType) ?: return false
        val row = ContentValues().apply {
            put("task_id", extras.getLong("SCHEDULE_TASK_ID"))
            put("type", taskType)
            put("data", task(app))
            put("time", System.currentTimeMillis())
        }
        app.contentResolver.insert(container.getUriSource().uri(DatabaseHelper.RESULTS), row)
        return true
    }
}

/**
 * The tick: hands every stored task to SchedulingJobService. [kind] is the merged-class id the renamer left at the
 * call site (unused here); the call passes no JobParameters, so the tick job is left for the system to end.
 */
class TickRunnable(private val service: JobService, kind: Int) : Runnable {
    override fun run() {
        val container = SdkHolder.INSTANCE
        val uri = container.getUriSource().uri(DatabaseHelper.TASKS)
        service.contentResolver.query(uri, arrayOf("id", "type", "exclusive"), null, null, null)?.use {
            while (it.moveToNext()) JobHelper.dispatch(service, it.getLong(0), it.getString(1), it.getInt(2) != 0)
        }
    }
}
