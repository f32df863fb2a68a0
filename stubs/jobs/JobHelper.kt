// Stand-in for the measurement SDK's job helper (its core is not in the first commit): schedules the SDK's job
// services with JobScheduler.
package jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import com.cyleren.sdk.data.task.ExecutingJobService
import com.cyleren.sdk.data.task.SchedulingJobService
import com.cyleren.sdk.data.task.TickJobService

object JobHelper {
    const val TICK_JOB_ID = 100

    /** Runs the bundle's EXECUTION_TYPE in ExecutingJobService, one job per scheduled task. */
    @JvmStatic
    fun schedule(context: Context, bundle: Bundle) =
        enqueue(context, 2000 + bundle.getLong("SCHEDULE_TASK_ID").toInt(), ExecutingJobService::class.java, bundle)

    /** Hands a stored task to SchedulingJobService. */
    @JvmStatic
    fun dispatch(context: Context, id: Long, type: String?, exclusive: Boolean) = enqueue(
        context, 1000 + id.toInt(), SchedulingJobService::class.java,
        Bundle().apply { putLong("TASK_ID", id); putString("TASK_TYPE", type); putBoolean("TASK_EXCLUSIVE", exclusive) }
    )

    /** The one-off tick, as PowerOnReceiver schedules it after boot. */
    @JvmStatic
    fun scheduleTick(context: Context): Int {
        val job = JobInfo.Builder(TICK_JOB_ID, ComponentName(context, TickJobService::class.java))
            .setMinimumLatency(10000L).setOverrideDeadline(10001L).setPersisted(false).build()
        return context.getSystemService(JobScheduler::class.java).schedule(job)
    }

    private fun enqueue(context: Context, jobId: Int, service: Class<*>, extras: Bundle): Int {
        val job = JobInfo.Builder(jobId, ComponentName(context, service))
            .setOverrideDeadline(0L).setTransientExtras(extras).build()
        return context.getSystemService(JobScheduler::class.java).schedule(job)
    }
}
