/*
 * Runs one video streaming test as a background job and reports its measurements to the task
 * listener. start() picks a weighted-random video item, detects the hosting platform from its url,
 * builds that platform's resource getters and resolves a playable resource. It then either ends
 * the test early with an error code, or configures a Downloader and its worker threads and sends
 * the player a setup bundle. The calling thread then waits on startLatch, which stop() releases
 * after interrupting the player. finishJob() is reached from both paths, but jobReported lets only
 * the first call send a result or error.
 */
package com.welnevo

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Messenger
import android.os.SystemClock
import com.facebook.ProfileCache
import com.facebook.ads.`AdView$1`
import com.tappx.bridge.a4
import com.tappx.bridge.s5
import com.tappx.bridge.u3
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Dispatcher
import retrofit2.Retrofit

/**
 * The constructor dependencies are kept as properties and read by start() and finishJob(). Only lh
 * is passed straight to BaseTestTask and is not kept here.
 */
class VideoTestJob(
    val platformFactory: TestDependencies,
    val jobScheduler: ReportMapper,
    val timeSource: TimeSource,
    val httpClientBuilder: Retrofit.Builder,
    lh: TaskContinuation,
    val networkProvider: DeviceCapabilities,
    val retrofitBuilder: Retrofit.Builder,
    val cacheFactory: TimeSource,
    val requestFactory: RequestFactory,
    val playerConfig: a4.b,
    val deviceInfo: DeviceInfo,
    val telemetryProvider: TelemetryProvider,
    val remoteConfigProvider: MetadataLoggerProvider?,
    val timeProvider: TimeProvider,
    val sharedAdView: `AdView$1`,
    val connectivityChecker: LibraryVersions,
) : BaseTestTask(lh) {

    /**
     * Holds the measurements that finishJob() reads. While it is null, finishJob() reports
     * defaultResult through onError instead of a result.
     */
    var resultData: TestResult? = null
    /**
     * Set by start() once the downloader is configured. stop() and finishJob() reach the player
     * through it and skip player work while it or its playerTest is null.
     */
    var videoTest: VideoTest? = null
    /**
     * Built with this job and installed as the downloader's returnListener in start(). finishJob()
     * clears that listener.
     */
    val profileCache = ProfileCache(this)
    /**
     * Has a count of one. start() blocks on it after setup, and stop() counts it down, which lets
     * start() go on to finish the job.
     */
    val startLatch = CountDownLatch(1)
    /**
     * The text passed to onError when the job finishes with no resultData.
     */
    var defaultResult: String = "unknown"
    /**
     * Flips to true on the first finishJob() call, so the end of start() and stop() cannot both
     * report.
     */
    private val jobReported = AtomicBoolean(false)
    /**
     * The job type string sent with every result or error to the task listener.
     */
    override val jobType = TestType.VIDEO.name

    /**
     * Runs on the caller's thread and does not return until startLatch is released, then reports
     * the job. taskConfig must be non-null after super.start(), since it is read with !!.
     */
    override fun start(taskId: String, taskName: String, jobTimeoutMs: Long, parameters: Boolean) {
        super.start(taskId, taskName, jobTimeoutMs, parameters)

        val videoConfig = taskConfig!!.testConfig.videoConfig

        val videoTestFactory = platformFactory
        val downloader =
            Downloader(
                videoTestFactory.context,
                deviceInfo,
                requestFactory,
                videoTestFactory.connectionMonitor,
                networkProvider,
                cacheFactory,
                timeSource,
                videoTestFactory.dnsResolverProvider.create(videoTestFactory.dnsSettings),
                videoTestFactory.uploadProcessor,
                playerConfig,
                videoTestFactory.client,
                videoTestFactory.threadFactory,
                retrofitBuilder,
            )
        val videoItems = videoConfig.videoItems
        // Pick a video item by weighted random selection
        val randomPercentage = Random().nextInt(100) + 1
        var selectedIndex = -1
        var percentageSum = 0
        // randomPercentage runs from 1 to 100, and each item's probability is a slice of that
        // range stacked after the earlier slices. With probabilities 30 and 70, a draw of 1–30
        // picks index 0 and a draw of 31–100 picks index 1.
        for (index in videoItems.indices) {
            val probability = videoItems[index].probability
            // A draw lands in this item when it is above the running sum and at most the sum plus
            // this item's probability. An item with probability 0 has an empty slice and is never
            // picked.
            if (randomPercentage > percentageSum && randomPercentage <= probability + percentageSum) {
                selectedIndex = index
                break
            }
            percentageSum += probability
        }
        val selectedVideoConfig = videoItems[selectedIndex]

        // The probability, url, resource id, quality, format and screen override come from the
        // chosen item. The length, timeouts, background flag and parser version come from the
        // shared videoConfig.
        val videoTestConfig =
            VideoConfig(
                selectedVideoConfig.probability,
                selectedVideoConfig.url,
                selectedVideoConfig.resourceId,
                selectedVideoConfig.quality,
                videoConfig.testLengthMs,
                videoConfig.globalTimeoutMs,
                videoConfig.initialisationTimeoutMs,
                videoConfig.bufferingTimeoutMs,
                videoConfig.seekingTimeoutMs,
                videoConfig.videoInfoRequestTimeoutMs,
                videoConfig.isBackgroundTestAllowed,
                videoConfig.youtubeParserVersion,
                selectedVideoConfig.videoFormat,
                selectedVideoConfig.ignoreScreenResolutionProbability,
            )
        // Detect the video platform from the url
        val upperCaseUrl = selectedVideoConfig.url.uppercase(Locale.US)
        // The url is compared upper-cased with Locale.US, so the result does not depend on the
        // device locale. The checks run in this order and the first key found wins, so a url
        // containing both the YouTube key and a CDN key counts as YouTube; a url with no key is
        // UNKNOWN.
        val videoPlatform =
            when {
                upperCaseUrl.contains(Platform.YOUTUBE.key()) -> Platform.YOUTUBE
                upperCaseUrl.contains(Platform.FACEBOOK.key()) -> Platform.FACEBOOK
                upperCaseUrl.contains(Platform.NETFLIX.key()) -> Platform.NETFLIX
                upperCaseUrl.contains(Platform.CLOUDFRONT.key()) -> Platform.CLOUDFRONT
                upperCaseUrl.contains(Platform.CLOUDFLARE.key()) -> Platform.CLOUDFLARE
                upperCaseUrl.contains(Platform.GOOGLECLOUD.key()) -> Platform.GOOGLECLOUD
                upperCaseUrl.contains(Platform.AKAMAI.key()) -> Platform.AKAMAI
                upperCaseUrl.contains(Platform.TWITCH.key()) -> Platform.TWITCH
                else -> Platform.UNKNOWN
            }
        // Only YouTube, Facebook and Twitch get a format. For every other platform it stays null
        // and later becomes a blank string, which sends resolution to the plain VideoResource
        // branch.
        val urlFormat: String? =
            when (videoPlatform) {
                Platform.YOUTUBE -> videoConfig.youtubeUrlFormat
                // Facebook uses a fixed page template with one %s placeholder and Twitch a bare
                // %s, while YouTube takes its template from config.
                Platform.FACEBOOK -> "https://www.facebook.com/facebook/videos/%s"
                Platform.TWITCH -> "%s"
                else -> null
            }
        // The first, second and third values are cast to ConnectionMonitor, NetworkClient and
        // ParserLogger for each getter below. A different runtime type there fails with
        // ClassCastException.
        val getterDependencies = videoTestFactory.resourceGetterDependencies
        // Only YouTube and Facebook get a local getter; every other platform gets null.
        val videoResourceGetter: ResourceGetter? =
            when (videoPlatform) {
                Platform.YOUTUBE -> {
                    val parserVersion = videoConfig.youtubeParserVersion
                    Logger.d(
                        "VideoResourceGetterFactory",
                        "getYoutubeParser() called with: youtubeParserVersion = [$parserVersion]",
                    )
                    // Parser version 4 gets the script parser built from youtubeParserConfig.
                    // Every other version, 5 included, gets TimeSource(6).
                    val videoUrlParser =
                        if (parserVersion != 4) TimeSource(6) else ScriptYoutubeParser(videoConfig.youtubeParserConfig)
                    // The same version field picks the getter. Version 4 uses the script getter
                    // with the cookie and client version, 5 uses the Innertube getter with the
                    // client config, and any other version uses the plain YouTube getter.
                    when (videoConfig.youtubeParserVersion) {
                        4 ->
                            ScriptResourceGetter(
                                getterDependencies.first as ConnectionMonitor,
                                getterDependencies.second as NetworkClient,
                                selectedVideoConfig.quality,
                                selectedVideoConfig.videoFormat,
                                videoUrlParser,
                                s5.a(videoConfig.youtubeCookie, 17),
                                videoConfig.youtubeClientVersion,
                                getterDependencies.third as ParserLogger,
                            )
                        5 ->
                            InnertubeResourceGetter(
                                getterDependencies.first as ConnectionMonitor,
                                getterDependencies.second as NetworkClient,
                                selectedVideoConfig.quality,
                                selectedVideoConfig.videoFormat,
                                videoUrlParser,
                                videoConfig.youtubeClientConfig,
                                getterDependencies.third as ParserLogger,
                            )
                        else ->
                            YoutubeResourceGetter(
                                getterDependencies.first as ConnectionMonitor,
                                getterDependencies.second as NetworkClient,
                                selectedVideoConfig.quality,
                                selectedVideoConfig.videoFormat,
                                videoUrlParser,
                                getterDependencies.third as ParserLogger,
                            )
                    }
                }
                Platform.FACEBOOK ->
                    FbResourceGetter(
                        getterDependencies.first as ConnectionMonitor,
                        getterDependencies.second as NetworkClient,
                        getterDependencies.third as ParserLogger,
                    )
                    .apply {
                        // Only the exact quality "SD" maps to SD. Any other value, such as "HD" or
                        // an adaptive quality, falls back to HD.
                        quality =
                            when (selectedVideoConfig.quality) {
                                "SD" -> FbResourceGetter.Quality.SD
                                else -> FbResourceGetter.Quality.HD
                            }
                    }
                else -> null
            }

        val platformInfo =
            PlatformInfo(
                videoPlatform,
                selectedVideoConfig.quality,
                selectedVideoConfig.resourceId,
            )
        val remoteResolverUrl = videoConfig.remoteResolverUrl
        // Stays null when no remoteConfigProvider was supplied. Otherwise Facebook builds one from
        // the provider's own builder and factory, YouTube and Twitch use fixed instances, and
        // other platforms get null.
        val metadataLogger: MetadataLogger? =
            remoteConfigProvider?.let {
                when (videoPlatform) {
                    Platform.FACEBOOK -> MetadataLoggerProvider(it.httpClientBuilder, it.retrofitFactory)
                    Platform.YOUTUBE -> MetadataParser(7)
                    Platform.TWITCH -> TimeSource(7)
                    else -> null
                }
            }
        val remoteDependencies = videoTestFactory.resourceGetterDependencies
        // A remote getter is built only for YouTube, Facebook and Twitch, and only when the
        // quality contains "ADAPTIVE" or "LIVE". For example, "HD" gives null while "ADAPTIVE_720"
        // gives a getter.
        val remoteResourceGetter: RemoteResourceGetter? =
            when (videoPlatform) {
                Platform.YOUTUBE,
                Platform.FACEBOOK,
                Platform.TWITCH,
                -> {
                    if (
                        !selectedVideoConfig.quality.contains("ADAPTIVE") &&
                            !selectedVideoConfig.quality.contains("LIVE")
                    ) {
                        null
                    } else {
                        RemoteResourceGetter(
                            remoteDependencies.first as ConnectionMonitor,
                            remoteDependencies.second as NetworkClient,
                            telemetryProvider,
                            platformInfo,
                            remoteResolverUrl,
                            metadataLogger,
                            timeProvider,
                            remoteDependencies.third as ParserLogger,
                        )
                    }
                }

                else -> {
                    null
                }
            }
        // Log video test info for debugging
        Logger.d("TestFactory", "videoConfigItem: $selectedVideoConfig")
        Logger.d("TestFactory", "videoTestConfig: $videoTestConfig")
        Logger.d("TestFactory", "videoPlatform: $videoPlatform")
        Logger.d("TestFactory", "urlFormat: $urlFormat")
        Logger.d("TestFactory", "videoResourceGetter: ${videoResourceGetter?.javaClass?.simpleName}")
        Logger.d("TestFactory", "remoteResourceGetter: ${remoteResourceGetter?.javaClass?.simpleName}")

        // The test length, the chosen config and the four buffer values (min, max, for-playback,
        // after-rebuffer, in that order) are set before the test starts. The buffer array later
        // reaches the player under "buffer_array".
        downloader.testLengthMs = videoConfig.testLengthMs
        downloader.testConfig = videoTestConfig
        downloader.bufferConfig =
            intArrayOf(
                videoConfig.minBufferMs,
                videoConfig.maxBufferMs,
                videoConfig.bufferForPlaybackMs,
                videoConfig.bufferForPlaybackAfterRebufferMs,
            )
        var adaptiveConfig = videoConfig.adaptiveConfig
        val ignoreDeviceScreenResolution = adaptiveConfig.ignoreDeviceScreenResolution
        val overrideProbability = selectedVideoConfig.ignoreScreenResolutionProbability
        // A per-item probability in 0..100 replaces the config flag with a fresh draw, which is
        // true when the 1..100 roll is at most the probability. So 0 is always false, 100 is
        // always true, and 40 is true on 40 of 100 rolls. Values outside that range, such as -1,
        // keep the config value.
        if (overrideProbability >= 0 && overrideProbability <= 100) {
            val overrideValue = Random().nextInt(100) + 1 <= overrideProbability
            Logger.d("TestFactory", "Override ignoreDeviceScreenResolution with $overrideValue")
            // copy builds a new instance, so the shared adaptiveConfig keeps its own value and
            // only this downloader sees the override.
            adaptiveConfig = adaptiveConfig.copy(ignoreDeviceScreenResolution = overrideValue)
        } else {
            Logger.d("TestFactory", "IgnoreDeviceScreenResolution is $ignoreDeviceScreenResolution")
        }
        downloader.adaptiveConfig = adaptiveConfig
        downloader.platform = videoPlatform
        downloader.playerName = "EXO-PLAYER-API"

        videoTest =
            VideoTest(
                downloader,
                videoPlatform,
                selectedVideoConfig.resourceId,
                urlFormat,
                videoResourceGetter,
                videoConfig.testLengthMs,
                remoteResourceGetter,
            )
        // The job registers itself as jobListener only when videoTest's playerTest is a
        // Downloader; otherwise the safe cast skips this without error.
        Logger.d("VideoJob", "initialisePlayerReadyListener $downloader")
        (videoTest?.playerTest as? Downloader)?.jobListener = this

        val resolvedUrlFormat = urlFormat ?: ""
        // The remote getter is used first, when one exists, the format is non-blank and
        // isResolvedRemotely holds for this platform and parser version. Failing that, the local
        // getter is used, with a null result replaced by an EmptyVideoResource. Otherwise the
        // resource holds only the resource id, as for Netflix or CDN urls whose format is null.
        val resource: VideoResource =
            if (
                remoteResourceGetter != null &&
                    !resolvedUrlFormat.isBlank() &&
                    PlayerTest.isResolvedRemotely(videoPlatform, videoConfig.youtubeParserVersion)
            ) {
                remoteResourceGetter.resolve(selectedVideoConfig.resourceId, resolvedUrlFormat)
            } else if (videoResourceGetter != null && !resolvedUrlFormat.isBlank()) {
                videoResourceGetter.resolve(selectedVideoConfig.resourceId, resolvedUrlFormat)
                    ?: EmptyVideoResource()
            } else {
                VideoResource(selectedVideoConfig.resourceId)
            }

        // The listener is installed and isFinished cleared before the checks below. The error
        // paths call endTest(), and player setup is skipped once isFinished is set again.
        downloader.returnListener = profileCache
        downloader.isFinished.set(false)
        // 1 = DASH, 2 = PROGRESSIVE, 3 = HLS
        val streamType = downloader.resolveStreamType(resource)
        // Only DASH and HLS need an extra player module, and its presence is tested by class name.
        // Progressive or any other type counts as available.
        val libraryAvailable =
            when (streamType) {
                1 -> TimeSource.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
                3 -> TimeSource.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
                else -> true
            }
        if (!libraryAvailable) {
            // This branch is reached only for types 1 and 3, so the error code becomes
            // "DASH_LIBRARY_UNAVAILABLE" or "HLS_LIBRARY_UNAVAILABLE".
            val streamTypeName =
                when (streamType) {
                    1 -> "DASH"
                    2 -> "PROGRESSIVE"
                    3 -> "HLS"
                    else -> throw NullPointerException()
                }
            downloader.reportError(streamTypeName + "_LIBRARY_UNAVAILABLE")
            downloader.endTest()
        } else if (!resource.hasUrl()) {
            // An empty url gets a separate code when the platform and parser version are of the
            // remotely resolved kind, which keeps remote and local resolution failures apart in
            // reports.
            if (PlayerTest.isResolvedRemotely(downloader.platform, downloader.testConfig.youtubeParserVersion)) {
                downloader.reportError("EMPTY_URL_RESOLVED_REMOTELY")
                downloader.endTest()
            } else {
                downloader.reportError("EMPTY_URL")
                downloader.endTest()
            }
        } else if (!downloader.connectionMonitor.isConnected()) {
            // With no connection the test ends before any thread or player is created. Every error
            // path still falls through to startLatch.await() below.
            downloader.reportError("NO_CONNECTION")
            downloader.endTest()
        } else {
            val resourceUrl = resource.url
            Logger.d(
                "VideoTest",
                "setUpTest() called with: resource = [$resourceUrl] From thread: " +
                    "${Thread.currentThread().id} isMainThread [${Looper.myLooper() == Looper.getMainLooper()}]",
            )
            downloader.resourceUrl = resourceUrl
            // uptimeMillis is monotonic, so durations measured from this start time are not
            // shifted by wall-clock changes.
            downloader.testStartTime = SystemClock.uptimeMillis()
            Logger.d("VideoTest", "VideoTest started called with: url = [$resourceUrl]")
            if (downloader.returnListener != null) {
                Logger.d("VideoJob", "onPlayerPreparing")
            }
            val currentProgressThread = downloader.progressThread
            // A progress thread is created only when none exists or the old one was interrupted,
            // so repeated starts do not stack threads. Priority 10 equals Thread.MAX_PRIORITY.
            if (currentProgressThread == null || currentProgressThread.isInterrupted) {
                val progressThread = downloader.threadFactory.newThread(downloader.progressRunnable)
                downloader.progressThread = progressThread
                progressThread.priority = 10
                progressThread.name = "PROGRESS-UPDATER-THREAD"
                progressThread.start()
            }
            Logger.d("VideoTest", "detectIpAndHost() called with: resource = [$resourceUrl]")
            val hostCallback = PlayerTestCallback(downloader, 1)
            // The task holds its callback only through a WeakReference and runs on the shared
            // AsyncTask thread pool with the resource url as its single argument, so setup does
            // not wait for it.
            val hostDetectionTask = u3.b()
            hostDetectionTask.a = WeakReference(hostCallback)
            hostDetectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resourceUrl)
            downloader.logEvent("START_INITIALISATION", null)
            // The initialisation start time is taken after that task is launched and before the
            // metrics are reset.
            downloader.initialisationStartTime = SystemClock.uptimeMillis()
            downloader.resetMetrics()
            val globalTimeoutMs = downloader.testConfig.globalTimeoutMs
            // A global timeout of 0 or below is skipped. Timeouts are logged through toInt(),
            // which keeps only the low 32 bits of values above Int.MAX_VALUE.
            if (globalTimeoutMs > 0L) {
                downloader.globalTimeoutMs = globalTimeoutMs
                Handler(downloader.timeoutThread.looper).post(PlayerTestRunnable(downloader, 3))
                downloader.logEvent("GLOBAL_TIMEOUT", globalTimeoutMs.toInt())
            }
            downloader.initialisationTimeoutMs = downloader.testConfig.initialisationTimeoutMs
            downloader.logEvent("INITIALISATION_TIMEOUT", downloader.initialisationTimeoutMs.toInt())
            downloader.bufferingTimeoutMs = downloader.testConfig.bufferingTimeoutMs
            downloader.logEvent("BUFFERING_TIMEOUT", downloader.bufferingTimeoutMs.toInt())
            // The seeking timeout is only logged here; unlike the other timeouts, it is not copied
            // onto the downloader.
            downloader.logEvent("SEEKING_TIMEOUT", downloader.testConfig.seekingTimeoutMs.toInt())
            downloader.videoInfoRequestTimeoutMs = downloader.testConfig.videoInfoRequestTimeoutMs
            downloader.logEvent("VIDEO_INFO_REQUEST_TIMEOUT", downloader.videoInfoRequestTimeoutMs.toInt())
            // This runnable is posted to the timeout looper only after every timeout field above
            // is assigned.
            Handler(downloader.timeoutThread.looper).post(PlayerTestRunnable(downloader, 0))

            // The dispatcher is stored on the downloader before b() is called on it.
            val dispatcherListener = DispatcherListener(downloader, downloader.eventLogger, 5)
            val dispatcher = Dispatcher(downloader.connectionMonitor, dispatcherListener, downloader.threadFactory)
            downloader.dispatcher = dispatcher
            dispatcher.b()

            val dnsListener = DnsListener(downloader, downloader.eventLogger, 5)
            val dnsResolver = downloader.dnsResolver
            // The callback is attached before start(), so results produced during start reach the
            // DNS listener.
            dnsResolver.callback = dnsListener
            dnsResolver.start(downloader.context)

            ComponentBundle.sInstance
            val trafficStats = ComponentBundle(TrafficStatsReader(0), `AdView$1`(downloader, 9))
            downloader.trafficStats = trafficStats
            // The bundle's second value holds the traffic-stats thread. A new thread is created
            // and started only when that value is missing or interrupted.
            val trafficStatsThread = trafficStats.second as Thread?
            if (trafficStatsThread == null || trafficStatsThread.isInterrupted) {
                val newThread = downloader.threadFactory.newThread(BackgroundRunnable(trafficStats, 27))
                trafficStats.second = newThread
                newThread.name = "TRAFFIC-STATS-THREAD"
                (trafficStats.second as Thread).start()
            }

            // Player setup is skipped when isFinished has been set since it was cleared above.
            if (!downloader.isFinished.get()) {
                // The builder, handler and messenger are assigned together under playerLock, so
                // code that takes the same lock sees all three set at once.
                synchronized(downloader.playerLock) {
                    downloader.playerBuilder =
                        PlayerBuilder(
                            downloader.context,
                            Looper.getMainLooper(),
                            downloader.requestBuilder,
                            downloader.libraryChecker,
                            downloader.clock,
                        )
                    val threadHelper = downloader.threadHelper
                    val playerThread = HandlerThread("PLAYER-THREAD")
                    // The crash handler is attached before start(), so it covers exceptions thrown
                    // on the player thread from its first moment.
                    playerThread.uncaughtExceptionHandler = threadHelper.`this$0` as CrashHandler
                    playerThread.start()
                    // Messages sent through playerMessenger are handled on PLAYER-THREAD's looper,
                    // not on the main thread.
                    downloader.playerHandler = Downloader.PlayerHandler(downloader, playerThread.looper, 0)
                    downloader.playerMessenger = Messenger(downloader.playerHandler)
                }
                val bufferConfig = downloader.bufferConfig
                val currentAdaptiveConfig = downloader.adaptiveConfig
                val bundle = Bundle()
                bundle.putIntArray("buffer_array", bufferConfig)
                // Adaptive settings go into the bundle only when the quality contains "ADAPTIVE",
                // and the network type observer only when networkTypeMode is 3. Every value stored
                // with putSerializable must be Serializable.
                if (downloader.testConfig.quality.contains("ADAPTIVE")) {
                    bundle.putSerializable("adaptive_configuration", currentAdaptiveConfig)
                    if (downloader.adaptiveConfig.networkTypeMode == 3) {
                        val networkTypeObserver =
                            NetworkTypeObserver.create(downloader.context, downloader.networkTypeProvider)
                        networkTypeObserver.requestBuilder = downloader.requestBuilder
                        bundle.putSerializable("network_type_observer", networkTypeObserver)
                    }
                }
                bundle.putSerializable("video_resource", resource)
                // Message 0, carrying this bundle, hands the resolved resource and buffer settings
                // to the player handler.
                downloader.sendMessage(0, bundle)
            }
        }

        // Blocks until startLatch is counted down, which in this class happens in stop(). The job
        // object was also handed to profileCache and to the downloader as jobListener.
        startLatch.await()

        // jobTimeoutMs and taskId are written back from this call's arguments before the state
        // change, so finishJob() reports with these values.
        this.jobTimeoutMs = jobTimeoutMs
        this.taskId = taskId
        state = 4
        finishJob()
    }

    /**
     * The player is interrupted and the test ended first, and finishJob() reports before
     * super.stop(). startLatch is released last, so the blocked start() then calls finishJob()
     * again, which returns at once because jobReported is already true.
     */
    override fun stop(timeoutTimer: Long, exceptionReason: String) {
        Logger.d("VideoJob", "[$exceptionReason:$timeoutTimer] Stop job")
        val playerTest = videoTest?.playerTest
        // Player work is skipped when start() never created the video test.
        if (playerTest != null) {
            val downloader = playerTest as Downloader
            // Message 10 goes to the player before playWhenReady is cleared and
            // INTENTIONAL_INTERRUPT is logged.
            downloader.sendMessage(10, null)
            downloader.playWhenReady = false
            if (downloader.returnListener != null) {
                Logger.d("VideoJob", "onIntentionalInterrupt")
            }
            downloader.logEvent("INTENTIONAL_INTERRUPT", null)
            downloader.endTest()
        }
        finishJob()
        super.stop(timeoutTimer, exceptionReason)
        startLatch.countDown()
    }

    /**
     * Called from stop() and from the end of start(). compareAndSet makes the check and the flip
     * one atomic step, so only the first caller reports, even across threads.
     */
    fun finishJob() {
        // The job reports once; later calls return without reporting again.
        if (!jobReported.compareAndSet(false, true)) return
        // Clearing returnListener before reporting stops further callbacks into profileCache
        // during and after the report.
        videoTest?.apply { playerTest?.apply { returnListener = null } }
        val result = resultData
        val type = jobType
        // Without measurements the job reports defaultResult ("unknown" unless it was changed)
        // through onError and takes state 5.
        if (result == null) {
            Logger.d("VideoJob", "Video result on finish is null")
            // jobTimeoutMs and the task id are captured before onError and written back after it,
            // so changes a listener makes to them during the callback do not persist.
            val currentJobTimeoutMs = jobTimeoutMs
            val currentTaskId = currentTaskId()
            taskListener?.onError(type, defaultResult)
            jobTimeoutMs = currentJobTimeoutMs
            taskId = currentTaskId
            state = 5
            return
        }
        val id = jobId()
        val currentJobTimeoutMs = jobTimeoutMs
        val currentTaskId = currentTaskId()
        val endpoint = dataEndpoint
        val currentTimeMillis = System.currentTimeMillis()
        // The player library version and DASH/HLS availability are read at report time and sent
        // with every result.
        val exoPlayerVersion = connectivityChecker.versionOf(PlayerLibrary.EXOPLAYER)
        val dashAvailable = `AdView$1`.a(PlayerLibrary.EXOPLAYER_DASH)
        val dashVersion = TimeSource.dashVersion()
        val hlsAvailable = `AdView$1`.a(PlayerLibrary.EXOPLAYER_HLS)
        val hlsVersion = TimeSource.hlsVersion()
        // The arguments are positional and must keep the Data constructor's order. initialBitrate
        // and averageBitrate are multiplied by 1000, so 2.5 becomes 2500.0, while
        // bandwidthEstimate is passed unscaled.
        val resultItem =
            VideoJobResult.Data(
                id,
                currentJobTimeoutMs,
                currentTaskId,
                jobType,
                endpoint,
                currentTimeMillis,
                result.initialisationTimeMs,
                result.timeToFirstFrameMs,
                result.playingTimeMs,
                result.bufferingTimeMs,
                result.bufferingCount,
                result.seekingTimeMs,
                result.events,
                result.platformName,
                result.host,
                result.ip,
                result.resolution,
                result.testDurationMs,
                result.completed,
                result.failureReason,
                result.timedOut,
                result.serverUrl,
                result.serverIp,
                result.rxBytes,
                result.txBytes,
                result.networkTypes,
                result.videoHeight,
                result.videoWidth,
                result.codec,
                result.droppedFrames,
                result.renderedFrames,
                result.initialBitrate * 1000.0,
                result.bandwidthEstimate,
                1000.0 * result.averageBitrate,
                result.qualityIncreaseCount,
                result.qualityDecreaseCount,
                result.playerState,
                result.mimeType,
                result.errorCode,
                result.lastPositionMs,
                result.streamType,
                exoPlayerVersion,
                dashAvailable,
                dashVersion,
                hlsAvailable,
                hlsVersion,
                result.isLive,
            )
        // Both calls take the job timeout, one with the server url and one with the server ip, and
        // both run before the listener receives the result.
        httpClientBuilder.c(jobTimeoutMs, result.serverUrl)
        httpClientBuilder.a(jobTimeoutMs, result.serverIp)
        // When no taskListener is set the result is dropped, yet jobReported stays true, so no
        // later call sends it again.
        taskListener?.onResult(type, resultItem)
    }
}
