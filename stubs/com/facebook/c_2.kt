// Stand-in for an obfuscated class of the measurement SDK that the renamer put under com.facebook (no Facebook
// jar has it): reads a scheduled task from a job's transient extras, as jobs.JobHelper.dispatch writes them.
package com.facebook

import android.os.Bundle
import com.cyleren.ScheduledTask
import com.cyleren.TaskConfig

class c_2(kind: Int) {
    fun b(extras: Bundle): Any =
        ScheduledTask(extras.getLong("TASK_ID"), extras.getString("TASK_TYPE"), TaskConfig(extras.getBoolean("TASK_EXCLUSIVE")))
}
