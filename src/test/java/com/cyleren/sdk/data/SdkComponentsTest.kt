/*
 * Drives the SDK's content provider, boot receiver and job services inside a Robolectric process,
 * entering each one the way Android would, and reads the outcome back through the content resolver
 * and the JobScheduler. Each test first opens the provider so it exists before any receiver or job
 * runs. runJob starts a job, waits on the SDK executor and then checks whether the job reported
 * itself finished. Work moves from job to job by id: in these tests task 7 becomes pending job
 * 1007 for SchedulingJobService, and task 3, scheduled as job 1003, becomes job 2003 for
 * ExecutingJobService. Each executed task leaves a row that results() reads as "taskId:type".
 */
package com.cyleren.sdk.data

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import com.cyleren.SdkHolder
import com.cyleren.Settings
import com.cyleren.sdk.data.task.ExecutingJobService
import com.cyleren.sdk.data.task.NoOpJobService
import com.cyleren.sdk.data.task.SchedulingJobService
import com.cyleren.sdk.data.task.TaskSdkService
import com.cyleren.sdk.data.task.TickJobService
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.activateRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The measurement SDK's components, entered the way the system enters them. */
@RunWith(RobolectricTestRunner::class)
class SdkComponentsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resolver = app.contentResolver
    /**
     * Robolectric's JobScheduler keeps scheduled jobs in memory, so getPendingJob(id) shows what a
     * receiver or job asked for without anything running.
     */
    private val jobs = app.getSystemService(JobScheduler::class.java)

    /** At process start Android creates the app's providers before any other component runs. */
    @Before
    fun startProcess() = resolver.acquireContentProviderClient(AUTHORITY)!!.close()

    /** The Firebase app and its caches outlive a test: later tests get no remote values. */
    @After
    fun clearRemoteConfig() = activateRemoteConfig(emptyMap())

    /**
     * Tables are addressed by the last path segment under AUTHORITY; "tasks" and "results" are
     * used below, and "nothing" is the unknown case.
     */
    private fun uri(table: String) = Uri.parse("content://$AUTHORITY/$table")

    /**
     * finishes defaults to true; pass false for a job that is expected to stay open after its
     * work, as the tick job does.
     */
    private fun <T : JobService> runJob(cls: Class<T>, jobId: Int, extras: Bundle, finishes: Boolean = true): T {
        val service = Robolectric.buildService(cls).create().get()
        // Only the job id and the extras Bundle carry test data; the remaining constructor
        // arguments are nulls, zeros and false.
        service.onStartJob(JobParameters(null, null, jobId, PersistableBundle(), extras, null, 0, false, false, false, null, null, null))
        // get() blocks until this empty task has run on the SDK executor, so the job's queued work
        // has had its turn before the finished flag and the tables are checked.
        SdkHolder.INSTANCE.getExecutor().submit {}.get()
        assertEquals(finishes, shadowOf(service).isJobFinished)
        return service
    }

    /**
     * The bundle uses the same TASK_TYPE key the scheduled job carries in its transient extras
     * (see the data_usage check below), so a hand-made bundle looks like one the tick job
     * produced.
     */
    private fun task(id: Long, type: String, exclusive: Boolean) =
        Bundle().apply { putLong("TASK_ID", id); putString("TASK_TYPE", type); putBoolean("TASK_EXCLUSIVE", exclusive) }

    /**
     * Builds one string per row; generateSequence stops at the first null, which comes when
     * moveToNext() is false, so an empty table gives an empty list.
     */
    private fun results(): List<String> = resolver.query(uri("results"), arrayOf("task_id", "type"), null, null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) "${c.getLong(0)}:${c.getString(1)}" else null }.toList() }

    @Test
    fun providerAnswersQueryInsertUpdateDeleteAndUnknownUri() {
        // The update sets exclusive to 1, so the query must read back "device_info:1"; both update
        // and delete must report exactly one row.
        resolver.insert(uri("tasks"), ContentValues().apply { put("id", 1); put("type", "device_info") })
        assertEquals(1, resolver.update(uri("tasks"), ContentValues().apply { put("exclusive", 1) }, "id = ?", arrayOf("1")))
        resolver.query(uri("tasks"), arrayOf("type", "exclusive"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("device_info:1", it.getString(0) + ":" + it.getInt(1))
        }
        assertEquals(1, resolver.delete(uri("tasks"), "id = ?", arrayOf("1")))

        val unknown = uri("nothing")
        // For an unknown table the provider echoes the URI from insert, changes nothing on update
        // or delete, reports a type with "null" as its subtype, and returns a null cursor from
        // query.
        assertEquals(unknown, resolver.insert(unknown, ContentValues().apply { put("id", 2) }))
        assertEquals(0, resolver.update(unknown, ContentValues().apply { put("id", 2) }, null, null))
        assertEquals(0, resolver.delete(unknown, null, null))
        assertEquals("vnd.android.cursor.dir/null", resolver.getType(unknown))
        assertNull(resolver.query(unknown, null, null, null, null))
    }

    @Test
    fun bootSchedulesTickJob() {
        // The SDK is switched on before the boot broadcast; the tick job is then expected under
        // the fixed id 100.
        Settings(app).setEnabled(true)
        deliver(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(TickJobService::class.java.name, jobs.getPendingJob(100)!!.service.className)
    }

    /** The app starts the SDK through WelneVoSdk once the remote flag allows it; its tick then runs the stored tasks. */
    @Test
    fun appStartsSdkWhoseTickHandsStoredTasksToSchedulingJob() {
        activateRemoteConfig(mapOf("INIT_OPENSIGNAL_SDK" to "true"))
        // Calls the application's private start method by reflection, after the remote flag has
        // allowed it.
        CountryRadiosApplication::class.java.getDeclaredMethod("initOpenSignalSdk").apply { isAccessible = true }.invoke(app)
        assertTrue(Settings(app).isEnabled())
        val tick = jobs.getPendingJob(100)!!
        assertEquals(TickJobService::class.java.name, tick.service.className)

        resolver.insert(uri("tasks"), ContentValues().apply { put("id", 7); put("type", "data_usage") })
        // The tick job stays unfinished, so finishes is false; it is expected to turn stored task
        // 7 into pending job 1007.
        runJob(TickJobService::class.java, tick.id, Bundle(), finishes = false)
        val job = jobs.getPendingJob(1007)!!
        assertEquals(SchedulingJobService::class.java.name, job.service.className)
        assertEquals("data_usage", job.transientExtras.getString("TASK_TYPE"))
    }

    @Test
    fun schedulingJobSchedulesTaskThatExecutingJobRuns() {
        Settings(app).setEnabled(true)
        // A non-exclusive task is scheduled as its own executing job, which carries the same
        // transient extras and leaves the result row "3:device_info".
        runJob(SchedulingJobService::class.java, 1003, task(3, "device_info", false))
        val job: JobInfo = jobs.getPendingJob(2003)!!
        assertEquals(ExecutingJobService::class.java.name, job.service.className)
        runJob(ExecutingJobService::class.java, job.id, job.transientExtras)
        assertEquals(listOf("3:device_info"), results())
    }

    @Test
    fun schedulingJobHandsExclusiveTaskToTaskSdkServiceWhichRunsIt() {
        // An exclusive task is not scheduled as a job; it is handed to TaskSdkService as a started
        // service.
        runJob(SchedulingJobService::class.java, 1004, task(4, "data_usage", true))
        val intent = shadowOf(app).nextStartedService
        assertEquals(TaskSdkService::class.java.name, intent.component!!.className)
        // The service is built from the intent it was started with; startCommand(0, 1) passes no
        // flags and start id 1.
        Robolectric.buildService(TaskSdkService::class.java, intent).create().startCommand(0, 1)
        // Waits for the executor again so the task's result row exists before it is read.
        SdkHolder.INSTANCE.getExecutor().submit {}.get()
        assertEquals(listOf("4:data_usage"), results())
    }

    @Test
    fun noOpJobFinishes() {
        runJob(NoOpJobService::class.java, 5, Bundle())
    }

    companion object {
        /**
         * Must match the provider's authority in the merged manifest, or the startProcess acquire
         * returns null and the !! throws.
         */
        const val AUTHORITY = "com.tordato.radios.ar.cyleren"

        /** As the system delivers a broadcast to the manifest's receivers (Robolectric only delivers to registered ones). */
        fun deliver(app: Application, intent: Intent) = app.packageManager.queryBroadcastReceivers(intent, 0).forEach {
            (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        }
    }
}
