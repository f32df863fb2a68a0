/*
 * Implements many unrelated callback interfaces in one class, each method casting target to the
 * type it needs and working on that object. The callbacks cover Glide URI loading, ping and UDP
 * test progress, ad redirection, DASH loading errors, snackbar window insets, Firebase session
 * settings, crash handling and settings parsing, plus a helper that keeps a zip archive of log
 * files. classId chooses the behaviour only in onStarted, onUserBackFromAd and
 * onUserRedirectedToAd. A target of the wrong type makes the cast throw ClassCastException at call
 * time.
 */
package com.tappx.bridge

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory
import com.welnevo.Logger2
import com.welnevo.PingSenderListener
import com.welnevo.ResultInput
import com.welnevo.SettingsSource
import com.welnevo.TestListener
import com.welnevo.TimeSource
import com.welnevo.UdpJob
import com.welnevo.UdpSocketState
import com.welnevo.UdpTestTask
import com.criteo.publisher.CriteoBannerEventController
import com.criteo.publisher.advancednative.AdViewClickHandler
import com.criteo.publisher.advancednative.ClickHelper
import com.criteo.publisher.advancednative.`ClickHelper$1`
import com.criteo.publisher.advancednative.CriteoNativeAdListener
import com.criteo.publisher.adview.RedirectionListener
import com.facebook.ProfileCache
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd.NativeAdMapperListener
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.`DashMediaSource$1`
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.upstream.Loader
import com.google.android.exoplayer2.upstream.LoaderErrorThrower
import com.google.android.exoplayer2.util.Log
import com.google.android.material.button.MaterialButton.OnPressedChangeListener
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.common.`CrashlyticsController$2`
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.firebase.sessions.settings.SettingsProvider
import com.google.gson.JsonSerializationContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ConcurrentModificationException
import java.util.concurrent.TimeoutException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared adapter for many callback roles; [classId] picks the role where one method serves several,
 * and [target] is the object the callbacks act on.
 */
class ListenerAdapter(
    val target: Any?,
    val classId: Int,
) : ModelLoaderFactory<Uri, InputStream>,
    LocalUriFetcherFactory<InputStream>,
    PingSenderListener,
    RedirectionListener,
    NativeAdMapperListener,
    LoaderErrorThrower,
    HlsDataSourceFactory,
    Loader.Callback<Loader.Loadable>, OnPressedChangeListener, OnApplyWindowInsetsListener, SettingsProvider, JsonSerializationContext, ShutdownCallback, Reporter {

    /**
     * Uses the app's manifest meta-data bundle as target, or Bundle.EMPTY when the app declares
     * none. With an empty bundle the three session settings getters return null instead of
     * failing. GET_META_DATA is needed for metaData to be filled in.
     */
    constructor(context: Context) : this(
        context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).metaData ?: Bundle.EMPTY,
        27,
    )

    /** Adds [file] to the log archive, replacing an earlier entry of the same name. */
    @Throws(IOException::class)
    fun zipLogFile(file: File): File {
        // Needs target to be the Application; the archive lives under its private files directory.
        val app: Application = target as Application
        val logPath = app.filesDir.absolutePath + "/logs/"
        // The archive path is filesDir/logs/mlvis.zip, and the logs directory must already exist
        // because FileOutputStream does not create parent directories.
        val logZip = File("${logPath}mlvis.zip")
        // First call: the new archive holds just this one file.
        if (!logZip.exists()) {
            val fin = FileInputStream(file)
            val zos = ZipOutputStream(FileOutputStream(logZip))
            copyToZip(zos, file, fin)
            fin.close()
            zos.close()
        } else {
            // The existing archive is moved to a temporary name so a fresh archive can be written
            // under the original name while the old entries are read back.
            val deletable = File("${logPath}temp-mlvis.zip")
            // A leftover temporary archive is removed first so the rename does not collide with
            // it.
            if (deletable.exists()) {
                deletable.delete()
            }
            logZip.renameTo(deletable)

            // 2^10 gives a 1024-byte copy buffer.
            val buffer = ByteArray(2.0.pow(10.0).toInt())
            val zis = ZipInputStream(FileInputStream(deletable))
            val zos = ZipOutputStream(FileOutputStream(logZip))
            var entry: ZipEntry? = zis.nextEntry

            while (entry != null) {
                val baseName = entry.name
                // An entry with the same name as the new file is dropped so the new copy replaces
                // it. Adding app.log to an archive holding app.log and net.log gives net.log
                // followed by the new app.log.
                val shouldSkip = file.name != baseName
                // Entries that report a compressed size of 0 are not carried over. Entries of
                // unknown size report -1, so they are still copied.
                if (entry.compressedSize != 0L && shouldSkip) {
                    zos.putNextEntry(ZipEntry(baseName))
                    var len: Int
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies one entry only.
                    while ((zis.read(buffer).also { len = it }) > 0) {
                        zos.write(buffer, 0, len)
                    }
                    zos.closeEntry()
                }
                // If reading the next entry header throws, the copy stops there instead of
                // failing. Any later old entries are lost, but the new file is still added.
                entry = try {
                    zis.nextEntry
                } catch (e: Exception) {
                    null
                }
            }

            // The new file is written last, after all surviving old entries.
            val fis = FileInputStream(file)
            copyToZip(zos, file, fis)
            fis.close()
            zis.close()
            zos.close()
            // The temporary archive is deleted only after both zip streams are closed.
            deletable.delete()
        }
        return logZip
    }

    /**
     * Streams the URI's content through the ContentResolver held in target.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(0, uri, target as ContentResolver)
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        // Passes this adapter as the fetcher factory, so the UriLoader's fetchers come from
        // build(uri) above and target must be a ContentResolver.
        return UriLoader(this)
    }

    override fun onStarted() {
        // Only classId 0 marks the PingManager done; every other id just logs.
        when (classId) {
            0 -> PingManager.setDone(target as PingManager, true)
            else -> Logger2.debug("PingSenderListener", arrayOf<Any>("onPingStarted() called"))
        }
    }

    /**
     * The result argument is ignored; the listener is only told that the work finished.
     */
    override fun onCompleted(result: Any?) {
        (target as ResultListener).onResult()
    }

    override fun onPingProgress(payload: ResultInput?) {
        Logger2.debug("PingSenderListener", arrayOf<Any>("onPingProgress() with payload: $payload"))
        // The progress reporter is read before the null check, so target must be a UdpJob even
        // when payload is null.
        val progressReporter: ProfileCache = (target as UdpJob).progressReporter
        if (payload == null) {
            Logger2.warn("UdpJob", "Send progress payload is null")
        } else {
            // Progress is forwarded only while the task is enabled, and only if it has a listener.
            val task: UdpTestTask = progressReporter.sharedPreferences as UdpTestTask
            if (task.enabled) {
                val udpTestResult = UdpTestTask.createResult(task, true, payload)
                val callback: TestListener? = task.listener
                callback?.onTestProgress(task.testType, udpTestResult)
            }
        }
    }

    override fun onPingResult(result: ArrayList<*>) {
        Logger2.debug(
            "PingSenderListener",
            arrayOf<Any>("onPingResult() called with: result size = [" + result.size + "]")
        )
        result.toString()
        Logger2.trace()
        val udpJob = target as UdpJob
        // Each payload stores its value at its own index in the job's results. A later payload
        // with the same index overwrites the earlier one.
        val results = result as java.util.ArrayList<ResultInput>
        for (payload in results) {
            udpJob.results[payload.index] = payload.value
        }
        // The count goes down only after every value is stored, so whatever waits on the latch
        // sees the complete results.
        udpJob.latch.countDown()
    }

    override fun onPingError(e: Exception) {
        Logger2.debug(
            "PingSenderListener",
            arrayOf<Any>("onPingError() called with: exception = [$e]")
        )
        val udpJob = target as UdpJob
        // Reports the error together with whatever result buildResult can make so far. Unlike
        // onPingResult, this path leaves the latch alone.
        udpJob.jobListener.onJobError(e, udpJob.buildResult())
    }

    private fun onRedirectionFailedCriteoBannerEventController2() {}

    private fun onRedirectionFailedAdViewClickHandler1() {
        // not used
    }

    private fun onUserBackFromAdCriteoBannerEventController2() {
        // not used
    }

    override val samplingRate: Double?
        get() {
            // Each settings getter checks key presence first. A bundle without the key yields
            // null, not the Bundle default of 0.0 or false, so callers can tell "not set" from a
            // set value.
            return (target as Bundle).let {
                if (it.containsKey("firebase_sessions_sampling_rate"))
                    it.getDouble("firebase_sessions_sampling_rate")
                else null
            }
        }

    override val sessionEnabled: Boolean?
        get() {
            return (target as Bundle).let {
                if (it.containsKey("firebase_sessions_enabled"))
                    it.getBoolean("firebase_sessions_enabled")
                else null
            }
        }

    override val sessionRestartTimeout: Duration?
        get() {
            return (target as Bundle).let {
                if (it.containsKey("firebase_sessions_sessions_restart_timeout"))
                    // The manifest value is read as whole seconds; 1800 becomes a Duration of 30
                    // minutes.
                    it.getInt("firebase_sessions_sessions_restart_timeout").toDuration(
                        DurationUnit.SECONDS)
                else null
            }
        }

    override fun maybeThrowError() {
        // The loader's own error is rethrown first; the stored manifest fatal error, if any, is
        // thrown only when the loader has none.
        with(target as DashMediaSource) {
            loader.maybeThrowError()
            manifestFatalError?.let { throw it }
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Copies the bottom, left and right system insets into the bar's margin fields, then
        // applies them with updateMargins. The insets are returned unconsumed, so other listeners
        // still receive them.
        val bottomDecorHeight = insets.systemWindowInsetBottom
        (target as BaseTransientBottomBar<*>).apply {
            extraBottomMarginWindowInset = bottomDecorHeight
            extraLeftMarginWindowInset = insets.systemWindowInsetLeft
            extraRightMarginWindowInset = insets.systemWindowInsetRight
            updateMargins()
        }
        return insets
    }

    override fun onLoadCanceled(
        loadable: Loader.Loadable?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        released: Boolean,
    ) {
        // Do nothing.
    }

    override fun onLoadCompleted(
        loadable: Loader.Loadable?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
    ) {
        (target as `DashMediaSource$1`?)?.apply {
            // Reads Log.isInitialized while holding Log.valueLock. If it is false, an IOException
            // wrapping a ConcurrentModificationException goes to onUtcTimestampResolutionError;
            // otherwise onInitialized runs. A null target does nothing.
            val isInitialized = synchronized(Log.valueLock) {
                Log.isInitialized
            }
            if (!isInitialized) {
                val e = IOException(ConcurrentModificationException())
                `this$0`.onUtcTimestampResolutionError(e)
            } else {
                onInitialized()
            }
        }
    }

    override fun onLoadError(
        loadable: Loader.Loadable?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): Loader.LoadErrorAction {
        (target as `DashMediaSource$1`?)?.apply {
            // Every load error is passed straight on, and DONT_RETRY stops the Loader from
            // retrying whatever errorCount is.
            `this$0`.onUtcTimestampResolutionError(error)
        }
        return Loader.DONT_RETRY
    }

    override fun onRedirectionFailed() {
        when (classId) {
            else -> {
            }
        }
    }

    /**
     * All handling runs while holding the controller's monitor, so concurrent uncaught exceptions
     * are processed one at a time. The debug message is logged only when the FirebaseCrashlytics
     * tag is loggable at DEBUG.
     */
    fun onUncaughtException(settingsSource: SettingsSource, thread: Thread, ex: Throwable) {
        with(target as CrashlyticsController) {
            synchronized(this) {
                val msg = "Handling uncaught exception \"$ex\" from thread ${thread.name}"
                if (android.util.Log.isLoggable("FirebaseCrashlytics", android.util.Log.DEBUG)) {
                    android.util.Log.d("FirebaseCrashlytics", msg, null)
                }

                val timestampMillis : Long = System.currentTimeMillis()

                // The timestamp is taken before the task is submitted, so the task records when
                // handling began rather than when it runs.
                val task = this.backgroundWorker.submitTask(`CrashlyticsController$2`(this, timestampMillis, ex, thread, settingsSource))
                try {
                    // Blocks until the background task finishes, even on the main thread. A
                    // timeout or any other exception is logged and not rethrown, so this method
                    // returns normally.
                    Utils.awaitEvenIfOnMainThread(task)
                } catch (tex: TimeoutException) {
                    val errorMsg = "Cannot send reports. Timed out while fetching settings."
                    android.util.Log.e("FirebaseCrashlytics", errorMsg, null)
                } catch (ex2: Exception) {
                    android.util.Log.e(
                        "FirebaseCrashlytics",
                        "Error handling uncaught exception",
                        ex2
                    )
                }
            }
        }
    }

    override fun onUserBackFromAd() {
        // classId 9 ignores the back-from-ad event. Other ids notify the native ad listener on the
        // UI executor with code 2, and nothing happens when listenerRef holds no listener.
        when (classId) {
            9 -> {
            }
            else -> {
                with(target as AdViewClickHandler) {
                    val helper : ClickHelper = this.helper
                    val listener : CriteoNativeAdListener? = listenerRef.get()
                    if (listener != null) {
                        helper.runOnUiThreadExecutor.executeAsync(`ClickHelper$1`(listener, 2))
                    }
                }
            }
        }
    }

    override fun onUserRedirectedToAd() {
        when (classId) {
            // classId 9 sends code 4 to a banner event controller. Other ids notify the native ad
            // listener on the UI executor with code 1, as onUserBackFromAd does with code 2.
            9 -> (target as CriteoBannerEventController).notifyFor(4)
            else -> {
                with(target as AdViewClickHandler) {
                    val helper : ClickHelper = this.helper
                    val listener : CriteoNativeAdListener? = listenerRef.get()
                    if (listener != null) {
                        helper.runOnUiThreadExecutor.executeAsync(`ClickHelper$1`(listener, 1))
                    }
                }
            }
        }
    }

    override suspend fun updateSettings() {
        Unit
    }

    @Throws(JSONException::class)
    fun parseSettingsJson(json: JSONObject): Settings {
        // getInt throws JSONException when settings_version is missing or not an integer. Version
        // 3 selects the TimeSource transform; any other version logs an error and falls back to
        // UdpSocketState.
        val settingsVersion = json.getInt("settings_version")
        val result : SettingsJsonTransform = if(settingsVersion != 3) {
            val warning = "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values."
            android.util.Log.e(
                "FirebaseCrashlytics",
                warning,
                null
            )
            UdpSocketState(23)
        } else TimeSource(23)

        // Whichever transform was chosen builds Settings from the json, with target cast to
        // TimeSource as its first argument.
        return result.buildFromJson(target as TimeSource, json)
    }

    companion object {
        @JvmStatic
        fun logDataUsage(usedKb: Long, allowedKb: Long, days: Long, listener: TestListener?) {
            // A null listener, or one without a name, is logged as "SDK".
            val testName = listener?.name ?: "SDK"
            Logger2.debug(
                "DataUsageLimitsChecker",
                arrayOf<Any>("Checking data limits for $testName with allowed data ${allowedKb}Kb in $days days")
            )
            // Only logs usage and does not enforce the limit. The percentage uses whole-number
            // Long division, so 512 of 2048 Kb gives 25 and 100 of 300 gives 33. allowedKb must be
            // non-zero.
            Logger2.debug(
                "DataUsageLimitsChecker",
                arrayOf<Any>("$testName consumed ${usedKb}/$allowedKb, ${usedKb * 100 / allowedKb}% of allowed data in this period")
            )
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyToZip(zos: ZipOutputStream, file: File, fis: FileInputStream) {
            // Copies one file into the archive through a 1024-byte buffer. The caller owns both
            // streams, and neither is closed here.
            val buffer = ByteArray(2.0.pow(10.0).toInt())
            // The entry is named only by the file's base name, with no directories. zipLogFile
            // depends on this to replace an older entry by name.
            zos.putNextEntry(ZipEntry(file.name))
            var len: Int
            while ((fis.read(buffer).also { len = it }) > 0) {
                zos.write(buffer, 0, len)
            }
            zos.closeEntry()
        }
    }
}
