// Stand-in for the measurement SDK's job runnable (its core is not in the first commit). Kind 14, the only one
// built code posts (NoOpJobService), has no work and finishes its job.
package runnable

import android.app.job.JobParameters
import android.app.job.JobService

class JobRunnable(private val kind: Int, private val service: JobService, private val params: JobParameters) : Runnable {
    override fun run() = service.jobFinished(params, false)
}
