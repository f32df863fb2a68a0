// Stand-in for the measurement SDK's task types, task registry and boot runner (its core is not in the first
// commit). The Int constructor arguments are the merged-class ids the renamer left at the call sites; unused here.
package com.cyleren

import android.content.Context
import android.net.TrafficStats
import android.os.Build
import android.os.Bundle
import runner.TaskRunner

enum class TaskType { SCHEDULE_TASK }

enum class BinderType

class TaskConfig(@JvmField val exclusive: Boolean)

class ScheduledTask(@JvmField val id: Long, @JvmField val type: String?, @JvmField val config: TaskConfig)

/** The SDK's measurement tasks by type name; each returns what it measured. */
class TaskRegistry {
    private val tasks: Map<String, (Context) -> String> = mapOf(
        "device_info" to { _ -> "${Build.MANUFACTURER} ${Build.MODEL} sdk=${Build.VERSION.SDK_INT}" },
        "data_usage" to { c ->
            val uid = c.applicationInfo.uid
            "rx=${TrafficStats.getUidRxBytes(uid)} tx=${TrafficStats.getUidTxBytes(uid)}"
        },
    )

    fun get(type: String?) = tasks[type]
}

object BundleUtils {
    @JvmStatic
    fun putTaskType(bundle: Bundle, type: TaskType) = bundle.putString("EXECUTION_TYPE", type.name)

    /** Reads the bundle through once; a bad parcel throws BadParcelableException here. */
    @JvmStatic
    fun unparcel(bundle: Bundle) {
        bundle.size()
    }
}

class CallbackRegistry(kind: Int) {
    @JvmField val registry = ArrayList<Any>()
}

/** After boot: drops results older than 30 days. */
class BootRunner(kind: Int) : TaskRunner(SdkHolder.INSTANCE) {
    override fun start() {
        container.getExecutor().execute {
            val app = container.application ?: return@execute
            val cutoff = System.currentTimeMillis() - 30L * 24 * 3600 * 1000
            app.contentResolver.delete(container.getUriSource().uri(DatabaseHelper.RESULTS), "time < ?", arrayOf(cutoff.toString()))
        }
    }
}
