/*
 * Runs one of two background jobs, chosen by the constructor used, and keeps each job's
 * collaborators in shared fields that are cast according to classId. Job 0 checks a series of
 * conditions, merges the stored logs into a timestamped export file, uploads it, deletes both
 * files and reports a status result. Job 1 picks a weighted-random video test, plays it on a
 * headless ExoPlayer running on its own HandlerThread, and then blocks on a one-shot latch for up
 * to 1.5 times the configured timeout. stop() or finish() can release that latch and clear the
 * success flag. Once the wait ends, a result payload is reported only if test data exists and the
 * flag is still true; otherwise finish() reports an error.
 */
package com.welnevo

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.applovin.impl.sdk.`g$$ExternalSyntheticLambda1`
import com.welnevo.sdk.data.video.ExoPlayerVideoPlayerSource
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.tappx.bridge.a4
import com.tappx.bridge.o0
import okhttp3.Dispatcher
import org.json.JSONException
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hosts two jobs selected by [classId]: 0 uploads the collected logs, 1 runs a headless video test.
 */
class NewVideoJob : BaseTestTask {
    /**
     * Set only by the constructors: 0 for the log-upload job, 1 for the video job. Every
     * when-branch in this class casts the shared fields according to this value, so a field read
     * under the wrong value would fail its cast.
     */
    val classId: Int
    val contextOrResourceFetcher: Any
    val secretRepositoryOrEventStore: Any
    val uploadSettingsOrResultProcessor: Any
    val errorReporter: ErrorReporter
    val timeSourceOrPlayer: Any
    val preconditionsOrLatch: Any
    /**
     * A ComponentProvider for job 0. For job 1 it starts as null and is only filled by stop() with
     * the test data taken from the result processor.
     */
    var componentsOrTestData: Any?
    val uploaderOrSuccessFlag: Any
    /**
     * The log merger (a Dispatcher) for job 0, and the job name string for job 1, where it is also
     * the key passed to the listener.
     */
    val dispatcherOrJobName: Any
    /**
     * The job type's name for job 0. For job 1 it is the fixed "unknown" string, which finish()
     * passes to onError as the error value.
     */
    val jobNameOrError: String

    /**
     * Builds job 0 and stores each collaborator in the slot that the classId 0 branches cast it
     * back from.
     */
    constructor(
        context: Application,
        secretRepository: ApiSecretRepository,
        uploadSettings: UploadSettings,
        errorReporter: ErrorReporter,
        timeSource: TimeSource,
        preconditions: JobPreconditions,
        components: ComponentProvider,
        uploader: LogFileUploader,
        logMerger: Dispatcher,
        dependencies: TaskDependencies,
        jobType: JobType
    ) : super(dependencies) {
        classId = 0
        contextOrResourceFetcher = context
        secretRepositoryOrEventStore = secretRepository
        uploadSettingsOrResultProcessor = uploadSettings
        this.errorReporter = errorReporter
        timeSourceOrPlayer = timeSource
        preconditionsOrLatch = preconditions
        componentsOrTestData = components
        uploaderOrSuccessFlag = uploader
        dispatcherOrJobName = logMerger
        jobNameOrError = jobType.name
    }

    /**
     * Builds job 1. The latch and the success flag are created fresh here, so one instance
     * supports a single wait.
     */
    constructor(
        resourceFetcher: VideoResourceFetcher,
        eventStore: Retrofit.Builder,
        resultProcessor: a4.f,
        player: Retrofit.Builder,
        errorReporter: ErrorReporter,
        dependencies: TaskDependencies
    ) : super(dependencies) {
        classId = 1
        contextOrResourceFetcher = resourceFetcher
        secretRepositoryOrEventStore = eventStore
        uploadSettingsOrResultProcessor = resultProcessor
        timeSourceOrPlayer = player
        this.errorReporter = errorReporter
        // A count of one means a single countDown() from stop() or finish() is enough to release
        // the wait in start().
        preconditionsOrLatch = CountDownLatch(1)
        jobNameOrError = "unknown"
        // Starts true. Only a flag that is still true after the wait lets a result be reported.
        uploaderOrSuccessFlag = AtomicBoolean(true)
        dispatcherOrJobName = JobType.NEW_VIDEO.name
        componentsOrTestData = null
    }

    /**
     * Job 0 returns its job type's name, and job 1 returns the NEW_VIDEO name stored in the shared
     * slot.
     */
    override fun getJobName(): String = when (classId) {
        0 -> jobNameOrError
        else -> dispatcherOrJobName as String
    }

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun start(taskName: String, jobData: String, taskId: Long, isManualExecution: Boolean) {
        when (classId) {
            0 -> {
                val logMerger = dispatcherOrJobName as Dispatcher
                // The base start runs before any check, so even a run that bails out early has
                // passed through it.
                super.start(taskName, jobData, taskId, isManualExecution)
                // Every early exit goes through finish(), which for job 0 still reports a status
                // result with code 2, the same code the full upload path reports.
                if (!(preconditionsOrLatch as JobPreconditions).isSatisfied()) {
                    finish(taskId, taskName)
                } else if (!(uploadSettingsOrResultProcessor as UploadSettings).isUploadEnabled()) {
                    finish(taskId, taskName)
                } else {
                    val components = componentsOrTestData as ComponentProvider
                    // The upload goes ahead if either of the two connection queries reports
                    // CONNECTED. It only stops when neither does.
                    if (components.connectionState(0, 0) != ConnectionState.CONNECTED &&
                        components.connectionState(1, 1) != ConnectionState.CONNECTED
                    ) {
                        finish(taskId, taskName)
                    } else {
                        val apiSecret = (secretRepositoryOrEventStore as ApiSecretRepository).getApiSecret()
                        if (apiSecret == null) {
                            StringBuilder("[").append(taskName).append(':').append(taskId).append("] API secret is null")
                            finish(taskId, taskName)
                        } else if (!config.remoteConfig.loggingConfig.enabled) {
                            finish(taskId, taskName)
                        } else {
                            try {
                                val logsDirectory = (contextOrResourceFetcher as Context).filesDir.absolutePath + "/logs/"
                                val logsFile = File(logsDirectory + "mlvis-logs.json")
                                // The current time in milliseconds goes into the export file name,
                                // so separate runs write to separate files inside the same logs
                                // directory.
                                val exportFile = File(logsDirectory + "mlvis-" + System.currentTimeMillis() + ".json")
                                // The merger is called with the export file first and the log file
                                // second. After this, the upload only happens if the export file
                                // exists.
                                logMerger.a(exportFile, logsFile)
                                if (exportFile.exists()) {
                                    (uploaderOrSuccessFlag as LogFileUploader).upload(exportFile)
                                }
                                // Both files are deleted after an upload attempt. If the upload
                                // throws, the catch skips these deletions and both files stay on
                                // disk.
                                if (logsFile.exists()) {
                                    logsFile.delete()
                                }
                                if (exportFile.exists()) {
                                    exportFile.delete()
                                }
                            } catch (e: Exception) {
                                // The exception is swallowed, and finish() below still runs, so a
                                // failed upload is reported the same way as a successful one.
                                StringBuilder("[").append(taskName).append(':').append(taskId).append("] failed")
                            }
                            finish(taskId, taskName)
                        }
                    }
                }
            }

            else -> {
                super.start(taskName, jobData, taskId, isManualExecution)
                val resultProcessor = uploadSettingsOrResultProcessor as a4.f
                // Registers this job on the result processor so that stop() can find it through
                // the player and release its latch.
                resultProcessor.a_5 = this
                val videoConfig = config.remoteConfig.videoConfig
                // The generator is seeded with taskId, so the same task id always draws the same
                // number, which lies between 1 and 100.
                val testProbability = Random(taskId).nextInt(100) + 1
                Logger2.log("VideoResourceFetcher", arrayOf("testProbability is $testProbability"))
                val iterable = videoConfig.tests.sortedWith(o0.a(12))
                // Turn the per-item probabilities into cumulative thresholds
                var lastInt = 0
                // Each test's probability becomes a running total. For example, weights 20, 30 and
                // 50 become 20, 50 and 100, so a draw of 35 selects the second test.
                val sortedTests = iterable.map {
                    val cumulative = it.copy(probability = lastInt + it.probability)
                    lastInt = cumulative.probability
                    cumulative
                }
                Logger2.log("VideoResourceFetcher", arrayOf("sortedTests - $sortedTests"))
                // If the totals never reach the draw (say they sum to 80 and the draw is 90), a
                // test is picked at random instead. An empty test list makes random() throw.
                val videoConfigItem = sortedTests.find { testProbability <= it.probability }
                    ?: sortedTests.random(kotlin.random.Random.Default)
                Logger2.log("VideoResourceFetcher", arrayOf("videoConfigItem: $videoConfigItem"))
                val platformName = (videoConfigItem.platform as String).uppercase(Locale.US)
                // Takes the first platform whose identifier contains the uppercased name, compared
                // case-sensitively. If none matches, UNKNOWN is used.
                val platform = VideoPlatform.values().firstOrNull { it.identifier().contains(platformName, false) }
                    ?: VideoPlatform.UNKNOWN
                // The platform with ordinal 0 always plays a fixed built-in clip. Every other
                // platform plays the URL from the chosen config item.
                val videoUrl = when (platform.ordinal) {
                    0 -> "https://video-cdn.example/video/360_clipped.mp4"
                    1, 2, 4, 5, 6, 7 -> videoConfigItem.url
                    // Unknown video routine: keep the configured resource
                    else -> videoConfigItem.url
                }
                val videoTimeout = videoConfig.timeoutMs
                val videoResource = VideoResource(videoUrl, videoTimeout, platform)
                val services = SdkServices.instance
                services.testListenerRegistry().listeners.get(TestType.VIDEO)
                Logger2.log("NewVideoJob", arrayOf("[$taskName:$taskId] Get events from headless player"))
                // Prepares a Looper on the calling thread if it has none yet. If one still cannot
                // be obtained, the job finishes with an error and returns.
                var looper = Looper.myLooper()
                if (looper == null) {
                    Looper.prepare()
                    looper = Looper.myLooper()
                }
                if (looper == null) {
                    Logger2.logMessage("NewVideoJob", "[$taskName:$taskId] Prepared looper is null")
                    finish(taskId, taskName)
                    return
                }

                val player = timeSourceOrPlayer as Retrofit.Builder
                Logger2.log("HeadlessVideoPlayer", arrayOf("Initialise player"))
                // The player thread stored on the player object is reused. Only when none is
                // stored is a new one created, given the player's exception handler, started and
                // saved back.
                var playerThread = player.callAdapterFactories as HandlerThread?
                if (playerThread == null) {
                    playerThread = HandlerThread("headless-player-thread")
                    playerThread.uncaughtExceptionHandler = player.baseUrl as PlayerExceptionHandler
                    playerThread.start()
                    player.callAdapterFactories = playerThread
                }
                val playerLooper = playerThread.looper
                val components = player.platform as ComponentProvider
                val eventTimer = EventTimer(0)
                val handler = Handler(playerLooper)
                val source = ExoPlayerVideoPlayerSource(
                    components.context,
                    components.timeSource,
                    eventTimer,
                    handler,
                    components.playerListener,
                    components.executor,
                    components.qualityTracker,
                    components.clock
                )
                source.headlessPlayer = player
                source.videoResource = videoResource
                // Resets the event timer and records the initialisation start time before
                // initialise() runs, so the logged start and end events bracket the setup.
                eventTimer.reset()
                VideoPlayerSource.logEvent(source, "NEW VIDEO TEST START")
                source.initialisationStartTime = SystemClock.elapsedRealtime()
                VideoPlayerSource.logEvent(source, "START_INITIALISATION")
                source.initialise(videoResource)
                VideoPlayerSource.logEvent(source, "END_INITIALISATION")
                // Stores the source on the player object. stop() later reads it from there to
                // interrupt and release playback.
                player.converterFactories = source
                source.headlessPlayer = player

                Logger2.log("HeadlessVideoPlayer", arrayOf("Play video"))
                val playerSource = player.converterFactories as ExoPlayerVideoPlayerSource?
                if (playerSource != null) {
                    Logger2.log("ExoPlayerVideoPlayerSource", arrayOf("Play player source"))
                    // The media source and the ExoPlayer must both have been set by initialise();
                    // if either is missing, start throws here.
                    val mediaSource: ProgressiveMediaSource = playerSource.mediaSource
                        ?: throw IllegalStateException("Video player media source must be initialised before playing")
                    val exoPlayer: ExoPlayerImpl = playerSource.player
                        ?: throw IllegalStateException("Video player must be initialised before playing")
                    exoPlayer.`prepare$1`(mediaSource)
                    val resourceUrl = playerSource.videoResource?.url
                    // When the resource has no URL, an error is logged and the player is torn
                    // down: the source is detached, the thread is quit and both slots are cleared.
                    // The ready time and playWhenReady below are still set.
                    if (resourceUrl == null) {
                        val headlessPlayer = playerSource.headlessPlayer
                        if (headlessPlayer != null) {
                            Logger2.logError(
                                "HeadlessVideoPlayer",
                                "onPlayerError",
                                IllegalStateException("Video resource is null")
                            )
                            val activeSource = headlessPlayer.converterFactories as ExoPlayerVideoPlayerSource?
                            if (activeSource != null) {
                                activeSource.headlessPlayer = null
                            }
                            headlessPlayer.converterFactories = null
                            val activeThread = headlessPlayer.callAdapterFactories as HandlerThread?
                            activeThread?.quit()
                            headlessPlayer.callAdapterFactories = null
                        }
                    } else {
                        // The URL and the source are handed to the source's executor, so that work
                        // runs off this thread.
                        playerSource.executor.execute(`g$$ExternalSyntheticLambda1`(15, playerSource, resourceUrl))
                    }
                    playerSource.playerReadyTime = SystemClock.elapsedRealtime()
                    VideoPlayerSource.logEvent(playerSource, "PLAYER_READY")
                    exoPlayer.playWhenReady = true
                    if (playerSource.headlessPlayer != null) {
                        Logger2.log("HeadlessVideoPlayer", arrayOf("onPlayerStarted"))
                    }
                }

                // For example, a 20000 ms timeout gives a 30000 ms wait. The code continues the
                // same way whether the latch was counted down or the time ran out.
                val waitTime = (videoTimeout * 1.5).toLong()
                (preconditionsOrLatch as CountDownLatch).await(waitTime, TimeUnit.MILLISECONDS)
                Logger2.log("NewVideoJob", arrayOf("[$taskName:$taskId] finish job"))
                this.taskId = taskId
                this.taskName = taskName
                // State 4 is set here before the outcome is known. If the error path runs,
                // finish() then overwrites it with 5.
                this.state = 4
                // Unregisters the job from the result processor, so a later stop() no longer
                // reaches this instance.
                resultProcessor.a_5 = null
                services.testListenerRegistry().listeners.get(TestType.VIDEO)
                val testData = componentsOrTestData as VideoTestData?
                val successFlag = uploaderOrSuccessFlag as AtomicBoolean
                // Reporting needs both test data and a flag that neither stop() nor finish() has
                // cleared.
                if (testData != null && successFlag.get()) {
                    val events = testData.events
                    // Only the timing values, URL, network description, events, traffic events and
                    // duration come from the test data. Every other field is filled with fixed
                    // values such as -1, empty strings or false.
                    val result = VideoTestResult.Payload(
                        resolvedTaskId(), this.taskId, resolvedTaskName(), dispatcherOrJobName as String, dataEndpoint,
                        testData.initialisationTime, testData.bufferingTime, testData.playingTime,
                        -1L, -1L, -1L, -1L, testData.videoUrl, "", testData.networkInfo.describe(), "", "",
                        -1L, false, "", false, events, testData.trafficEvents, testData.testDuration, -1L, "-", -1, -1, "",
                        -1, -1, -1.0, -1.0, -1.0, -1, -1, -1, "", -1, -1L, "", "", false, "", false, "", false
                    )
                    val eventStore = secretRepositoryOrEventStore as Retrofit.Builder
                    // The events and the traffic events are stored under the task id before the
                    // result goes to the listener.
                    eventStore.c(this.taskId, events)
                    eventStore.a(this.taskId, testData.trafficEvents)
                    listener?.onResult(dispatcherOrJobName as String, result)
                } else {
                    Logger2.logMessage("NewVideoJob", "[" + resolvedTaskName() + ":" + this.taskId + "] Video test was not a success.")
                    Logger2.logMessage("NewVideoJob", "[" + resolvedTaskName() + ":" + this.taskId + "] isSuccess: " + successFlag.get())
                    Logger2.logMessage(
                        "NewVideoJob",
                        "[" + resolvedTaskName() + ":" + this.taskId + "] videoTestData is null: " + (testData == null)
                    )
                    // Reports the failure through finish(), which sets state 5 and calls onError.
                    finish(this.taskId, resolvedTaskName())
                }
            }
        }
    }

    /**
     * Only job 1 does extra work on stop. Job 0 simply defers to the base class.
     */
    override fun stop(taskId: Long, taskName: String) {
        when (classId) {
            1 -> {
                Logger2.logMessage("NewVideoJob", "[$taskName:$taskId] Stop job")
                super.stop(taskId, taskName)
                (uploaderOrSuccessFlag as AtomicBoolean).set(false)
                SdkServices.instance.testListenerRegistry().listeners.get(TestType.VIDEO)
                val player = timeSourceOrPlayer as Retrofit.Builder
                Logger2.log("HeadlessVideoPlayer", arrayOf("Force stop player"))
                val playerSource = player.converterFactories as ExoPlayerVideoPlayerSource?
                if (playerSource != null) {
                    VideoPlayerSource.logEvent(playerSource, "INTENTIONAL_INTERRUPT")
                    val headlessPlayer = playerSource.headlessPlayer
                    if (headlessPlayer != null) {
                        Logger2.log("HeadlessVideoPlayer", arrayOf("onVideoTestStopped"))
                        // The result processor is read from the player object. Only a job still
                        // registered on it (see start) gets its latch released.
                        val resultProcessor = headlessPlayer.callFactory as a4.f
                        Logger2.log("VideoTestResultProcessor", arrayOf("notifyTestInterrupted"))
                        val job = resultProcessor.a_5 as NewVideoJob?
                        if (job != null) {
                            val testData = resultProcessor.b_3 as VideoTestData?
                            Logger2.logWarning(
                                "NewVideoJob",
                                arrayOf("[" + job.resolvedTaskName() + ":" + job.taskId + "] Test interrupted - " + testData)
                            )
                            (job.uploaderOrSuccessFlag as AtomicBoolean).set(false)
                            // Passes the processor's current test data to the job. Because the
                            // flag is already false, start() still takes the failure branch.
                            job.componentsOrTestData = testData
                            (job.preconditionsOrLatch as CountDownLatch).countDown()
                        }
                    }
                    // The source is released whether or not a headless player or a registered job
                    // was found.
                    playerSource.release()
                }
            }

            else -> super.stop(taskId, taskName)
        }
    }

    /**
     * Records the task id and name and the final state, then notifies the listener. Job 0 reports
     * a status result, while job 1 reports an error.
     */
    fun finish(taskId: Long, taskName: String) {
        when (classId) {
            0 -> {
                this.taskId = taskId
                this.taskName = taskName
                this.state = 4
                // Status code 2 goes out with the task name, the task id and the current time in
                // milliseconds.
                val result = JobStatusResult(2, taskName, taskId, System.currentTimeMillis())
                listener?.onResult(jobNameOrError, result)
            }

            else -> {
                // Clearing the flag and counting down the latch ensure that a start() still
                // waiting ends early and does not report a success.
                Logger2.logMessage("NewVideoJob", "[$taskName:$taskId] error")
                (uploaderOrSuccessFlag as AtomicBoolean).set(false)
                listener?.onError(dispatcherOrJobName as String, jobNameOrError)
                this.taskId = taskId
                this.taskName = taskName
                // State 5 marks the error outcome, in contrast to the state 4 set on the other
                // paths.
                this.state = 5
                (preconditionsOrLatch as CountDownLatch).countDown()
            }
        }
    }
}
