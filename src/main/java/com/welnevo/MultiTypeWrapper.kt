/*
 * Holds many unrelated roles in one class: a constructor picks the role through classId and fills
 * the three untyped slots primary, secondary and tertiary with that role's state. Most methods
 * cast those slots to the types their role needs, so a method called on an instance built for
 * another role fails with ClassCastException or reads the wrong state. Some roles need calls in
 * order: the section reader must get init before consume, the HTTP client opens a connection
 * before reading its body, and the codec adapter must start before buffer lookups on API levels
 * below 21. The class implements subtitle, image reader, object pool, bid listener, execution
 * pipeline, section reader and codec adapter contracts directly, with each contract served only by
 * instances whose slots match it.
 */
package com.welnevo

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.util.Base64
import android.view.Choreographer
import android.view.Surface
import android.webkit.URLUtil
import androidx.core.util.Pools
import androidx.dynamicanimation.animation.`AnimationHandler$FrameCallbackProvider16$1`
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.decoder.CryptoInfo
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.webvtt.WebvttCueInfo
import androidx.media3.extractor.ts.TsPayloadReader
import androidx.mediarouter.media.GlobalMediaRouter
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.android.volley.ExecutorDelivery
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.engine.Engine
import com.bumptech.glide.load.engine.EngineJob
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.ImageReader
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.request.ResourceCallback
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.pool.FactoryPools
import com.criteo.publisher.Bid
import com.criteo.publisher.BidListener
import com.criteo.publisher.BidResponseListener
import com.criteo.publisher.ConsumableBidLoader
import com.criteo.publisher.csm.`MetricDirectory$1`
import com.criteo.publisher.logging.LogMessage
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.CdbResponseSlot
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.SilenceSkippingAudioProcessor
import com.google.android.exoplayer2.audio.SonicAudioProcessor
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.tappx.bridge.a4
import com.tappx.bridge.a8
import com.tappx.bridge.g0
import com.tappx.bridge.s5
import io.grpc.internal.`InternalSubchannel$7`
import io.grpc.okhttp.internal.proxy.HttpUrl
import kotlin.jvm.internal.Ref
import okhttp3.internal.connection.Exchange
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.net.ssl.HttpsURLConnection

/**
 * Every listed interface is declared, but a call works only on an instance whose constructor
 * filled the slots that method casts; the others throw on the first cast.
 */
class MultiTypeWrapper : Subtitle, ImageReader, Pools.Pool<Any>, HttpRequester.Listener, ExecutionPipeline, BidListener,
        SectionPayloadReader, MediaCodecAdapter {
    // Selects which of the merged behaviours this instance implements
    @JvmField
    var classId = 0
    /**
     * Per role: the sniffed extractor, the cancel flag of the HTTP client, the timestamp adjuster,
     * the pre-API-21 input buffers, the current location settings, the Handler for lifecycle
     * events or the pool's resetter.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Per role: the cached SDK credentials, the sorted cue event times, the image rewinder, the
     * running futures map, the listener list, the track output or the pre-API-21 output buffers.
     */
    @JvmField
    var tertiary: Any? = null
    /**
     * Per role: the MediaCodec, the open HTTPS connection, the Context for battery and metrics,
     * the cue list, the Format, the LifecycleRegistry or the pool's factory.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Leaves tertiary null; for the credentials role getSdkCredentials treats a null tertiary as
     * "not loaded yet" and fills it on first success.
     */
    constructor(classId: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.primary = first
        this.secondary = second
    }

    /**
     * The flag is not stored, so all three slots start out null.
     */
    constructor(classId: Int, flag: Boolean) {
        this.classId = classId
    }

    /**
     * Only primary is set; secondary and tertiary stay null.
     */
    constructor(first: Any?, classId: Int) {
        this.classId = classId
        primary = first
    }

    /**
     * Takes the slots in primary, secondary, tertiary order.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Int) {
        this.classId = classId
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * The flag is ignored and the arguments arrive as tertiary, primary, secondary, so callers
     * must match this order rather than the one used by the four-value constructor above.
     */
    constructor(third: Any?, flag: Boolean, first: Any?, second: Any?, classId: Int) {
        this.classId = classId
        tertiary = third
        primary = first
        secondary = second
    }

    /**
     * Id 9 gets two empty immutable lists; any other id gets the location-settings state.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            9 -> {
                primary = Collections.emptyList<Any>()
                secondary = Collections.emptyList<Any>()
            }
            else -> {
                // Starts with every setting false, so updateLocationSettings notifies listeners
                // the first time it reads a state with location enabled.
                secondary = LocationSettings(false, false, false)
                // Listener list that updateLocationSettings locks while notifying; anyone adding
                // or removing listeners should lock the same list.
                tertiary = ArrayList<Any>()
            }
        }
    }

    /**
     * Execution pipeline role: the futures map is keyed by task id and shared by execute, cancel
     * and remove under its own lock.
     */
    constructor(executorService: TaskExecutorService, serviceLocator: ServiceLocator) {
        classId = 22
        primary = executorService
        secondary = serviceLocator
        tertiary = HashMap<String, Future<*>>()
    }

    /**
     * HTTP client role: the connection slot stays null until openConnection, and the flag stays
     * false except while cancelConnection is disconnecting.
     */
    constructor(tracker: s5.a) {
        classId = 21
        primary = null
        secondary = AtomicBoolean(false)
        tertiary = tracker
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so this role must be built on a
     * thread that has one.
     */
    constructor(owner: LifecycleOwner) {
        classId = 4
        primary = LifecycleRegistry(owner)
        secondary = Handler()
    }

    /**
     * WebVTT subtitle role: cue times are stored as interleaved start/end pairs and also as a
     * sorted copy for event-time queries.
     */
    constructor(cueInfos: ArrayList<WebvttCueInfo>) {
        classId = 7
        // The list is copied before wrapping, so later changes to the caller's list do not reach
        // getCues.
        primary = Collections.unmodifiableList(ArrayList(cueInfos))
        // Two slots per cue: index 2i holds the start and 2i+1 the end of cue i.
        secondary = LongArray(cueInfos.size * 2)
        for (i in 0 until cueInfos.size) {
            val info = cueInfos[i]
            val cueTimesUs = secondary as LongArray
            cueTimesUs[i * 2] = info.startTimeUs
            cueTimesUs[i * 2 + 1] = info.endTimeUs
        }
        // Sorting a copy keeps secondary in cue order, which getCues needs to pair times with
        // cues. Example: cues [0, 2000000] and [1000000, 3000000] give secondary [0, 2000000,
        // 1000000, 3000000] and tertiary [0, 1000000, 2000000, 3000000].
        val cueTimesUs = secondary as LongArray
        val sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.size)
        tertiary = sortedCueTimesUs
        Arrays.sort(sortedCueTimesUs)
    }

    /**
     * Section reader role: only the sample MIME type is known now; the track output and adjuster
     * arrive in init.
     */
    constructor(sampleMimeType: String) {
        classId = 28
        val builder = Format.Builder()
        builder.sampleMimeType = sampleMimeType
        primary = Format(builder)
    }

    /**
     * Image reader role over a file descriptor. The pool is checked before the parser list, so
     * with both null the failure comes from the pool check.
     */
    constructor(parcelFileDescriptor: ParcelFileDescriptor, parsers: List<ImageHeaderParser>?, arrayPool: LruArrayPool?) {
        classId = 13
        if (arrayPool == null) {
            throw NullPointerException("Argument must not be null")
        }
        primary = arrayPool
        if (parsers == null) {
            throw NullPointerException("Argument must not be null")
        }
        secondary = parsers
        // The rewinder lets every parser read the descriptor again from its start.
        tertiary = InputStreamRewinder(parcelFileDescriptor)
    }

    /**
     * Audio chain role: the caller's processors come first, then a silence-skipping processor,
     * then a sonic processor; secondary and tertiary give direct access to the last two.
     */
    constructor(processors: Array<AudioProcessor>) {
        classId = 27
        val silenceSkippingAudioProcessor = SilenceSkippingAudioProcessor()
        val sonicAudioProcessor = SonicAudioProcessor()
        // The sonic processor starts at neutral speed and pitch with all formats NOT_SET and empty
        // buffers, and pendingOutputSampleRate -1.
        sonicAudioProcessor.speed = 1.0f
        sonicAudioProcessor.pitch = 1.0f
        val notSet = AudioProcessor.AudioFormat.NOT_SET
        sonicAudioProcessor.pendingInputAudioFormat = notSet
        sonicAudioProcessor.pendingOutputAudioFormat = notSet
        sonicAudioProcessor.inputAudioFormat = notSet
        sonicAudioProcessor.outputAudioFormat = notSet
        val emptyBuffer = AudioProcessor.EMPTY_BUFFER
        sonicAudioProcessor.buffer = emptyBuffer
        sonicAudioProcessor.shortBuffer = emptyBuffer.asShortBuffer()
        sonicAudioProcessor.outputBuffer = emptyBuffer
        sonicAudioProcessor.pendingOutputSampleRate = -1
        // Two extra slots for the appended processors. Example: 3 caller processors give a 5-slot
        // array with silence skipping at index 3 and sonic at index 4.
        val allProcessors = arrayOfNulls<AudioProcessor>(processors.size + 2)
        primary = allProcessors
        System.arraycopy(processors, 0, allProcessors, 0, processors.size)
        secondary = silenceSkippingAudioProcessor
        tertiary = sonicAudioProcessor
        allProcessors[processors.size] = silenceSkippingAudioProcessor
        allProcessors[processors.size + 1] = sonicAudioProcessor
    }

    /**
     * Frame-callback role: the delivery object, the Choreographer of the calling thread and a
     * callback provider that receives this instance.
     */
    constructor(dispatcher: ExecutorDelivery) {
        classId = 3
        primary = dispatcher
        secondary = Choreographer.getInstance()
        tertiary = `AnimationHandler$FrameCallbackProvider16$1`(this)
    }

    /**
     * Glide callback role: the engine job sits in primary and the engine in tertiary, the reverse
     * of the argument order.
     */
    constructor(engine: Engine, callback: ResourceCallback, engineJob: EngineJob) {
        classId = 12
        tertiary = engine
        secondary = callback
        primary = engineJob
    }

    /**
     * Media router role: secondary stays null, as clearVolumeHandling also leaves it.
     */
    constructor(router: GlobalMediaRouter, session: MediaSessionCompat) {
        classId = 8
        tertiary = router
        primary = session
    }

    /**
     * Progress updates are ignored.
     */
    override fun onProgress(progress: Int) {}

    /**
     * Returns null when no PowerManager is present; otherwise it uses isInteractive from API level
     * 20 on and the deprecated isScreenOn below it, with the level read from the
     * DeviceCapabilities in tertiary.
     */
    fun getScreenStatus(): Boolean? {
        val powerManager = primary as PowerManager?
        return if (powerManager == null) {
            Logger2.debug("CurrentScreenStatus", "perform() powerManager is null. Will return null.")
            null
        } else {
            val androidUtils = tertiary as DeviceCapabilities
            if (androidUtils.sdkInt >= 20) {
                powerManager.isInteractive
            } else {
                @Suppress("DEPRECATION")
                powerManager.isScreenOn
            }
        }
    }

    /**
     * Must run before consume: it stores the timestamp adjuster that consume checks, opens the
     * track with the id just generated and publishes the Format built in the constructor before
     * any sample data.
     */
    override fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: ExtractorOutput,
            idGenerator: TsPayloadReader.TrackIdGenerator) {
        secondary = timestampAdjuster
        // The id must be generated before trackId is read; maybeThrowUninitializedError throws if
        // that did not happen.
        idGenerator.generateNewId()
        idGenerator.maybeThrowUninitializedError()
        val output = extractorOutput.track(idGenerator.trackId, 5)
        tertiary = output
        output.format(primary as Format)
    }

    /**
     * Drops the pre-API-21 buffer arrays first, then releases the codec; the adapter cannot be
     * used after this.
     */
    override fun release() {
        secondary = null
        tertiary = null
        (primary as MediaCodec).release()
    }

    /**
     * Hands the buffer back to the codec, rendering it to the surface when render is true.
     */
    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        (primary as MediaCodec).releaseOutputBuffer(index, render)
    }

    /**
     * Lazily loads credentials: a cached value in tertiary is returned at once; otherwise the
     * "sdk_secret" entry is read and decoded through the wrapper in secondary. A missing entry or
     * a failed decode returns null and leaves the cache empty, so the next call tries again.
     */
    fun getSdkCredentials(): LimitsHolder? {
        val limitsHolder: LimitsHolder? = tertiary as LimitsHolder?
        if (limitsHolder != null) {
            return limitsHolder
        }

        val string: String? = (primary as KeyValueStore).getString("sdk_secret", null)
        if (string != null) {
            // Only the decoded secrets are kept here; the string part of the result is not stored
            // by this method.
            val decoded: LimitsHolder? = (secondary as MultiTypeWrapper).decodeSecrets(string).secrets
            if (decoded != null) {
                tertiary = decoded
            }
        }
        return tertiary as LimitsHolder?
    }

    /**
     * Releases the buffer and asks the codec to render it at the given system time in nanoseconds.
     */
    override fun releaseOutputBuffer(index: Int, renderTimeStampNs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, renderTimeStampNs)
    }

    /**
     * Marks a poolable instance as released before the resetter clears it, then hands it to the
     * backing pool and returns what that pool reports.
     */
    override fun release(instance: Any): Boolean {
        if (instance is FactoryPools.Poolable) {
            instance.verifier.isReleased = true
        }
        (secondary as FactoryPools.Resetter<Any>).reset(instance)
        return (tertiary as Pools.Pool<Any>).release(instance)
    }

    /**
     * Opens an extractor input over the data source at position, then picks an extractor once: a
     * single candidate is used without sniffing, otherwise the first whose sniff succeeds wins. On
     * later calls the chosen extractor is kept and only the input in tertiary is replaced.
     */
    @Throws(IOException::class)
    fun init(dataReader: DataSource, uri: Uri, responseHeaders: Map<String, List<String>>, position: Long, length: Long,
            output: androidx.media3.extractor.ExtractorOutput) {
        val input = DefaultExtractorInput(dataReader, position, length)
        tertiary = input
        if (secondary as Extractor? != null) {
            return
        }
        val extractors = (primary as ExtractorsFactory).createExtractors(uri, responseHeaders)
        // With exactly one extractor, sniffing is skipped, so a stream it cannot read fails later
        // while reading rather than here.
        if (extractors.size == 1) {
            secondary = extractors[0]
        } else {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor
                        break
                    }
                } catch (e: EOFException) {
                    // The extractor ran out of data while sniffing; try the next one.
                } finally {
                    // Sniffing may only peek, so the read position must still equal the start
                    // unless an extractor has been chosen; the peek position is reset so the next
                    // sniff, or the chosen extractor, starts from the beginning.
                    Log.checkState(secondary as Extractor? != null || input.position == position)
                    input.peekBufferPosition = 0
                }
            }
            // No sniff matched, so the error names every candidate. Example: two candidates named
            // A and B give "None of the available extractors (A, B) could read the stream."
            if (secondary as Extractor? == null) {
                val classNames = StringBuilder()
                for (i in extractors.indices) {
                    classNames.append(extractors[i].javaClass.simpleName)
                    if (i < extractors.size - 1) {
                        classNames.append(", ")
                    }
                }
                val message = "None of the available extractors (" + classNames.toString() + ") could read the stream."
                throw UnrecognizedInputFormatException(message, null, false, 1)
            }
        }
        (secondary as Extractor).init(output)
    }

    /**
     * Maps a JSON scheduler config, falling back field by field. A null object returns the
     * fallback unchanged; a missing "tasks" array is only logged and then replaced by the fallback
     * tasks.
     */
    @Throws(JSONException::class)
    fun mapSchedulerConfig(json: JSONObject?, fallback: TaskSchedulerConfig, defaults: ConfigDefaults,
            metadata: ConfigMetadata): TaskSchedulerConfig {
        if (json == null) {
            return fallback
        }
        if (json.optJSONArray("tasks") == null) {
            Logger2.info("TaskSchedulerConfigMapper", "JSONObject is missing mandatory data: ")
            Logger2.trace()
        } else {
            Logger2.debug("TaskSchedulerConfigMapper", "Base scheduler config is valid")
        }
        val tasksArray = json.optJSONArray("tasks")
        val taskConfigJson = json.optJSONObject("task_config")
        val taskConfigMapper = secondary as a4.f
        // Any exception while mapping "cross_task_delays" is logged and turns into an empty delay
        // list instead of failing the whole config.
        val taskConfig: TaskConfig = try {
            val delaysArray = taskConfigJson?.optJSONArray("cross_task_delays")
            if (delaysArray == null) {
                TaskConfig(emptyList())
            } else {
                val delays = ArrayList<Any?>()
                for (index in 0 until delaysArray.length()) {
                    val delayJson = delaysArray.getJSONObject(index)
                    delays.add((taskConfigMapper.a as CrossTaskDelayMapper).map(delayJson))
                }
                TaskConfig(delays)
            }
        } catch (e: Exception) {
            Logger2.logException("TaskConfigMapper", e)
            TaskConfig(emptyList())
        }
        val taskItemMapper = primary as TaskItemConfigMapper
        // Entries whose mapper returns null are skipped. Example: three task entries where the
        // second maps to null yield two items; a JSONException in any entry discards all of them
        // and uses the fallback tasks.
        val tasks: List<Any?> = if (tasksArray != null) {
            try {
                val items = ArrayList<TaskItemConfig>()
                for (index in 0 until tasksArray.length()) {
                    val item = taskItemMapper.map(tasksArray.getJSONObject(index), defaults, metadata)
                    if (item != null) {
                        items.add(item)
                    }
                }
                items
            } catch (e: JSONException) {
                Logger2.logException("TaskItemConfigMapper", e)
                taskItemMapper.serviceLocator.crashReporter()
                fallback.tasks
            }
        } else {
            fallback.tasks
        }
        // The telephony flag keeps the fallback's value when the key is absent.
        val useTelephonyCallState = json.optBoolean("use_telephony_call_state", fallback.useTelephonyCallState)
        return TaskSchedulerConfig(taskConfig, tasks, useTelephonyCallState)
    }

    /**
     * Sends body as a POST and returns the response text, or null for an invalid URL or any
     * IOException or RuntimeException. An invalid URL returns before a connection is opened, so
     * neither tracker call happens on that path.
     */
    fun postRequest(url: String, body: String, map: HashMap<String, String>): String? {
        val tracker: s5.a = tertiary as s5.a
        Logger2.debug("NetworkResource", "post() called with: url = [$url], headers = [$map], body = [$body]")
        if (!URLUtil.isValidUrl(url)) {
            Logger2.debug("NetworkResource", "post(): Url is not valid")
            return null
        }

        var value: String? = null
        return try {
            try {
                // openConnection stores the connection in primary, which the following lines,
                // readResponseBody and the finally block all read.
                openConnection(url, "POST", map)
                (primary as HttpsURLConnection).doInput = true
                (primary as HttpsURLConnection).doOutput = true
                (primary as HttpsURLConnection).connect()

                // OutputStreamWriter without a charset argument encodes the body in the platform
                // default charset.
                val outputStreamWriter = OutputStreamWriter((primary as HttpsURLConnection).outputStream)
                outputStreamWriter.write(body)
                outputStreamWriter.flush()
                outputStreamWriter.close()

                value = readResponseBody()
                value
            } catch (e: IOException) {
                Logger2.logException("NetworkResource", e)
                null
            } catch (e2: RuntimeException) {
                Logger2.logException("NetworkResource", e2)
                null
            }
        } finally {
            // Runs on every path after openConnection has been reached; primary may already be
            // null if cancelConnection ran, hence the nullable cast.
            tracker.b(Thread.currentThread())
            val obj = primary as HttpsURLConnection?
            obj?.disconnect()
        }
    }

    /**
     * Drops the task's future without cancelling it; the lock is the same map used by execute and
     * cancel.
     */
    override fun remove(task: TestListener) {
        val futures = tertiary as HashMap<String, Future<*>>
        synchronized(futures) {
            futures.remove(task.id)
        }
    }

    /**
     * Disconnects the current connection and forgets it. The flag is true only while
     * disconnecting, so readResponseBody stops its loop only if it checks the flag during that
     * window.
     */
    fun cancelConnection() {
        val obj = primary as HttpsURLConnection?
        val obj2 = secondary as AtomicBoolean
        if (obj == null) {
            obj2.set(false)
            return
        }
        obj2.set(true)
        (primary as HttpsURLConnection).disconnect()
        primary = null
        obj2.set(false)
    }

    /**
     * Decodes an SDK secret string into credentials and returns it with the string to keep
     * storing. Splitting on "&" into exactly eight parts selects the legacy path; any other count
     * goes through the decoder in primary.
     */
    fun decodeSecrets(secret: String): SecretsRepository.Result {
        var decrypted = ""
        val cryptor = secondary as SecretsCryptor
        val parts = secret.split("&").toTypedArray()
        // Legacy keys hold a base64 AES key followed by seven encrypted fields
        val isLegacy = parts.size == 8
        var secrets: LimitsHolder?
        if (isLegacy) {
            Logger2.debug("Secrets", "Legacy SDK key format detected!")
            // Each field is Base64-decoded, fields 1 to 7 are passed with the field-0 bytes to
            // s5.a.a, and the returned bytes are read as UTF-8; the tutelaApiKey position is
            // filled with an empty string.
            secrets = try {
                val fields = secret.split("&").toTypedArray()
                val key = Base64.decode(fields[0], Base64.NO_WRAP)
                val encryptedClientId = Base64.decode(fields[1], Base64.NO_WRAP)
                val encryptedSecret = Base64.decode(fields[2], Base64.NO_WRAP)
                val encryptedHmac = Base64.decode(fields[3], Base64.NO_WRAP)
                val encryptedCode = Base64.decode(fields[4], Base64.NO_WRAP)
                val encryptedApiUrl = Base64.decode(fields[5], Base64.NO_WRAP)
                val encryptedDataUrl = Base64.decode(fields[6], Base64.NO_WRAP)
                val encryptedSentryUrl = Base64.decode(fields[7], Base64.NO_WRAP)
                val clientId = s5.a.a(key, encryptedClientId)
                val clientSecret = s5.a.a(key, encryptedSecret)
                val hmac = s5.a.a(key, encryptedHmac)
                val code = s5.a.a(key, encryptedCode)
                val apiUrl = s5.a.a(key, encryptedApiUrl)
                val dataUrl = s5.a.a(key, encryptedDataUrl)
                val sentryUrl = s5.a.a(key, encryptedSentryUrl)
                val charset = Charsets.UTF_8
                LimitsHolder(String(hmac, charset), String(clientId, charset), String(clientSecret, charset),
                        String(code, charset), String(sentryUrl, charset), "", String(apiUrl, charset),
                        String(dataUrl, charset))
            } catch (e: Exception) {
                Logger2.warn("SecretsCryptor", e.toString())
                // Only the listed cryptography exceptions become a null result; anything else,
                // such as the IllegalArgumentException that Base64.decode throws on malformed
                // input, is rethrown.
                if (e !is NoSuchPaddingException && e !is NoSuchAlgorithmException && e !is InvalidKeyException
                        && e !is BadPaddingException && e !is InvalidAlgorithmParameterException
                        && e !is IllegalBlockSizeException) {
                    throw e
                }
                null
            }
        } else {
            // Either caught exception leaves decrypted empty, which yields null secrets below.
            try {
                decrypted = (primary as s5.a).a(secret)
            } catch (e: IllegalArgumentException) {
                Logger2.warn("Secrets", "Secrets: Something went wrong with decoding ApiSecret: " + e.localizedMessage)
            } catch (e: IllegalBlockSizeException) {
                Logger2.warn("Secrets", "Secrets: Could not decode ApiSecret: " + e.localizedMessage)
            }
            secrets = if (decrypted.length != 0) {
                // Missing "hmac", "id", "secret", "code", "sentryUrl", "api" or "data" keys throw
                // JSONException out of this method; "tutelaApiKey" is optional and becomes an
                // empty string when absent.
                val json = JSONObject(decrypted)
                val client = json.getJSONObject("client")
                val endpoints = json.getJSONObject("endpoints")
                LimitsHolder(client.getString("hmac"), client.getString("id"), client.getString("secret"),
                        client.getString("code"), client.getString("sentryUrl"), client.optString("tutelaApiKey"),
                        endpoints.getString("api"), endpoints.getString("data"))
            } else {
                null
            }
        }
        Logger2.trace()
        if (isLegacy && secrets != null) {
            val dataUrl = secrets.dataUrl
            if (!dataUrl.contains("https://data-api", false)) {
                Logger2.debug("Secrets", "locally encrypted secret in the incorrect order detected! Fixing the urls")
                val hmac = secrets.hmac
                val clientId = secrets.clientId
                val clientSecret = secrets.secret
                val code = secrets.code
                val apiUrl = secrets.apiUrl
                val sentryUrl = secrets.sentryUrl
                // Passes apiUrl, dataUrl and sentryUrl in the fifth, seventh and eighth
                // constructor positions, where the legacy decode above passes sentryUrl, apiUrl
                // and dataUrl.
                val migrated = LimitsHolder(hmac, clientId, clientSecret, code, apiUrl, secrets.tutelaApiKey, dataUrl,
                        sentryUrl)
                Logger2.debug("Secrets", "api migrated decoded")
                // A fresh random 256-bit AES key is generated for every rewrite, so two calls with
                // the same input produce different strings.
                val reEncrypted: String? = try {
                    val random = SecureRandom()
                    val keyGenerator = KeyGenerator.getInstance("AES")
                    keyGenerator.init(256, random)
                    val key = keyGenerator.generateKey().encoded
                    val charset: Charset = cryptor.charset
                    val encryptedClientId = s5.a.b(key, clientId.toByteArray(charset))
                    val encryptedSecret = s5.a.b(key, clientSecret.toByteArray(charset))
                    val encryptedHmac = s5.a.b(key, hmac.toByteArray(charset))
                    val encryptedCode = s5.a.b(key, code.toByteArray(charset))
                    val encryptedDataUrl = s5.a.b(key, dataUrl.toByteArray(charset))
                    val encryptedSentryUrl = s5.a.b(key, sentryUrl.toByteArray(charset))
                    val encryptedApiUrl = s5.a.b(key, apiUrl.toByteArray(charset))
                    // Output order is key, clientId, secret, hmac, code, dataUrl, sentryUrl,
                    // apiUrl, while the legacy reader above takes fields 5 to 7 as apiUrl,
                    // dataUrl, sentryUrl.
                    String.format(Locale.US, "%s&%s&%s&%s&%s&%s&%s&%s",
                            Base64.encodeToString(key, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedClientId, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedSecret, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedHmac, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedCode, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedDataUrl, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedSentryUrl, Base64.NO_WRAP),
                            Base64.encodeToString(encryptedApiUrl, Base64.NO_WRAP))
                } catch (e: Exception) {
                    Logger2.error("SecretsCryptor", "Error encrypting secret", e)
                    // InvalidAlgorithmParameterException is not in this list, so it is rethrown
                    // here even though the decode path catches it. On a caught failure the
                    // migrated credentials are still returned with a null string.
                    if (e !is NoSuchPaddingException && e !is NoSuchAlgorithmException && e !is InvalidKeyException
                            && e !is BadPaddingException && e !is IllegalBlockSizeException) {
                        throw e
                    }
                    null
                }
                Logger2.debug("Secrets", "re-encrypted")
                return SecretsRepository.Result(reEncrypted, migrated)
            }
        }
        // In every other case the input string is returned unchanged with whatever secrets were
        // decoded, possibly null.
        return SecretsRepository.Result(secret, secrets)
    }

    /**
     * Id 19 reports the battery "present" extra, defaulting to true when the extra is absent and
     * null when no battery intent is available; every other id reports whether the keyguard is
     * locked, or null without a KeyguardManager.
     */
    fun getKeyguardOrBatteryPresent(): Boolean? {
        return if (classId == 19) {
            val intent: Intent? = getBatteryIntent()
            intent?.getBooleanExtra("present", true)
        } else {
            val keyguardManager = secondary as KeyguardManager?
            if (keyguardManager == null) {
                Logger2.debug("CurrentScreenStatus", "perform() keyguardManager is null. Will return null.")
                null
            } else {
                keyguardManager.isKeyguardLocked
            }
        }
    }

    /**
     * GET counterpart of postRequest with the same null results and the same cleanup in finally.
     */
    fun fetch(url: String, map: HashMap<String, String>): String? {
        val tracker: s5.a = tertiary as s5.a
        Logger2.debug("NetworkResource", "fetch() called with: url = [$url], headers = [$map]")
        if (!URLUtil.isValidUrl(url)) {
            Logger2.debug("NetworkResource", "executeRequest: Url is not valid")
            return null
        }

        var value: String? = null
        return try {
            try {
                openConnection(url, "GET", map)
                (primary as HttpsURLConnection).connect()
                value = readResponseBody()
                value
            } catch (e: IOException) {
                Logger2.logException("NetworkResource", e)
                null
            } catch (e2: RuntimeException) {
                Logger2.logException("NetworkResource", e2)
                null
            }
        } finally {
            tracker.b(Thread.currentThread())
            val obj = primary as HttpsURLConnection?
            obj?.disconnect()
        }
    }

    /**
     * Reads the current location settings and notifies listeners only when the location-enabled
     * flag changes. The settings client is called through reflection, and any failure there or
     * while waiting leaves all three settings false.
     */
    fun updateLocationSettings() {
        Logger2.debug("AndroidLocationSettingsRepo", "Update location settings")
        val dataSource = primary as FusedLocationDataSource
        var task: Task<LocationSettingsResponse>? = null
        Logger2.debug("FusedLocationDataSource", "[getLocationSettings]")
        val request = LocationRequest()
        request.setPriority(105)
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        val settingsClient = dataSource.settingsClient
        try {
            task = SettingsClient::class.java.getMethod("checkLocationSettings", LocationSettingsRequest::class.java)
                    .invoke(settingsClient, settingsRequest) as Task<LocationSettingsResponse>
        } catch (e: Exception) {
            Logger2.logException("GooglePlayServicesLocationReflection", e)
        }
        var newSettings = LocationSettings(false, false, false)
        if (task != null) {
            try {
                Logger2.debug("FusedLocationDataSource", "    calling Tasks.await()")
                // Blocks up to 30 seconds; Tasks.await throws when called on the main thread,
                // which the catch below turns into the all-false settings.
                val response = Tasks.await(task, 30L, TimeUnit.SECONDS)
                Logger2.debug("FusedLocationDataSource", "    got response: $response")
                val states = response.locationSettingsStates
                if (states != null) {
                    newSettings = LocationSettings(states.isLocationUsable, states.isGpsUsable,
                            states.isNetworkLocationUsable)
                }
            } catch (e: Exception) {
                Logger2.logException("FusedLocationDataSource", e)
            }
        }
        Logger2.debug("AndroidLocationSettingsRepo", "newSettings: $newSettings")
        Logger2.debug("AndroidLocationSettingsRepo", "locationSettings: " + secondary as LocationSettings)
        if (newSettings == secondary as LocationSettings) {
            Logger2.debug("AndroidLocationSettingsRepo", "Settings are the same. Do nothing.")
            return
        }
        // When only GPS or network usability changed, the method returns before storing, so
        // secondary keeps the older values.
        if (newSettings.locationEnabled == (secondary as LocationSettings).locationEnabled) {
            Logger2.debug("AndroidLocationSettingsRepo", "Settings enabled state is the same. Do nothing.")
            return
        }
        secondary = newSettings
        Logger2.debug("AndroidLocationSettingsRepo", "Settings enabled/disabled updated. $newSettings")
        // Notification runs under the list's lock and once per listener, each getting the same new
        // settings.
        val listeners = tertiary as ArrayList<*>
        synchronized(listeners) {
            for (item in listeners) {
                val listener: g0 = item as LocationSettingsListener
                Logger2.debug("LocationSettingsUpdatedDS",
                        "Location enabled state changed to " + newSettings.locationEnabled)
                listener.d()
            }
        }
    }

    /**
     * Counts the latch down exactly once on every path. A success whose UTF-8 body contains
     * "FBWasLive" or any failure sets the flag false; other successes leave it as it was.
     */
    override fun onResult(result: RequestOutcome) {
        val isLive = secondary as Ref.BooleanRef
        if (result is RequestResult.Success) {
            if (String(result.data, Charsets.UTF_8).contains("FBWasLive", false)) {
                isLive.element = false
                (tertiary as CountDownLatch).countDown()
                return
            }
        }
        if (result is RequestResult.Failure) {
            isLive.element = false
        }
        (tertiary as CountDownLatch).countDown()
    }

    /**
     * Submits the task to the executor and records its future by id; a second submit with the same
     * id replaces the stored future without cancelling the first.
     */
    override fun execute(task: TestListener, ignoreDelay: Boolean) {
        Logger2.debug("ExecServiceExecPipeline", "execute() called with: task = ${task.id}, ignoreDelay = $ignoreDelay")
        val futures = tertiary as HashMap<String, Future<*>>
        synchronized(futures) {
            futures[task.id] = (primary as ExecutorService).submit(
                    TaskExecutionPipeline.TaskRunnable(task, ignoreDelay, secondary as ServiceLocator, true))
        }
    }

    /**
     * Returns null when the device lacks battery properties or no BatteryManager was given;
     * otherwise the manager's raw value is passed through.
     */
    fun getLongProperty(property: Int): Long? {
        if ((tertiary as DeviceCapabilities).hasBatteryProperties()) {
            val batteryManager = secondary as BatteryManager?
            if (batteryManager != null) {
                return batteryManager.getLongProperty(property)
            }
        }
        return null
    }

    /**
     * A started task is stopped directly; in every case its future is cancelled with interruption
     * and removed, so a queued task never starts.
     */
    override fun cancel(task: TestListener) {
        Logger2.debug("ExecServiceExecPipeline", "${task.description()} Cancel task with task state - ${task.state}")
        if (task.state === TaskState.STARTED) {
            Logger2.debug("ExecServiceExecPipeline", "${task.description()} Stopping job")
            task.stop(true)
        } else {
            Logger2.debug("ExecServiceExecPipeline", "${task.description()} Not started. Ignore")
        }
        val futures = tertiary as HashMap<String, Future<*>>
        synchronized(futures) {
            val future: Future<*>? = futures[task.id]
            future?.cancel(true)
            futures.remove(task.id)
        }
    }

    /**
     * Calls the tracker with the current thread, then stores a new instrumented connection in
     * primary. A URL whose connection is not an HttpsURLConnection fails the cast with
     * ClassCastException, which fetch and postRequest catch as a RuntimeException and turn into
     * null.
     */
    @Throws(IOException::class)
    fun openConnection(url: String, method: String, map: HashMap<String, String>) {
        (tertiary as s5.a).a(Thread.currentThread())
        primary = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpsURLConnection
        (primary as HttpsURLConnection).connectTimeout = 1000
        (primary as HttpsURLConnection).readTimeout = 1000
        (primary as HttpsURLConnection).requestMethod = method
        // Every header is added, not set, so a key already present on the connection gets a second
        // value.
        for (entry: String in map.keys) {
            (primary as HttpsURLConnection).addRequestProperty(entry, map[entry])
        }
    }

    /**
     * Reads the connection body in 2048-byte chunks until end of stream or until the cancel flag
     * is seen; a read of 0 bytes just loops again.
     */
    @Throws(IOException::class)
    fun readResponseBody(): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(2048)
        val inputStream = (primary as HttpsURLConnection).inputStream

        do {
            val read = inputStream.read(buffer)
            if (read > 0) {
                byteArrayOutputStream.write(buffer, 0, read)
            }
            if (read == -1) {
                break
            }
        } while (!(secondary as AtomicBoolean).get())

        // ByteArrayOutputStream.toString() decodes with the platform default charset.
        return byteArrayOutputStream.toString()
    }

    /**
     * Reuses a pooled instance when the backing pool has one, otherwise creates one through the
     * factory; level 2 is Log.VERBOSE. Poolable instances are marked as not released before being
     * handed out.
     */
    override fun acquire(): Any? {
        var instance = (tertiary as Pools.Pool<Any>).acquire()
        if (instance == null) {
            instance = (primary as FactoryPools.Factory<Any>).create()
            if (android.util.Log.isLoggable("FactoryPools", 2)) {
                android.util.Log.v("FactoryPools", "Created new " + instance.javaClass.toString())
            }
        }
        if (instance is FactoryPools.Poolable) {
            instance.verifier.isReleased = false
        }
        return instance
    }

    /**
     * Validates the purchase parameters before building the result: exactly one of the SKU list in
     * primary and the product list in tertiary must be non-empty.
     */
    fun build(): Exchange {
        val skuDetailsList = primary as ArrayList<*>?
        val hasSkuDetails = skuDetailsList != null && !skuDetailsList.isEmpty()
        val productDetailsParamsList = tertiary as ArrayList<*>?
        val hasProductDetails = productDetailsParamsList != null && !productDetailsParamsList.isEmpty()
        if (!hasSkuDetails && !hasProductDetails) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        if (hasSkuDetails && hasProductDetails) {
            throw IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.")
        }
        // With more than one SKU, all must share a type and a package name, except that a
        // "play_pass_subs" entry or first entry skips both checks.
        if (hasSkuDetails) {
            if ((primary as ArrayList<*>).contains(null)) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
            val skus = primary as ArrayList<SkuDetails>
            if (skus.size > 1) {
                val first = skus[0]
                val type = first.type
                for (i in 0 until skus.size) {
                    val details = skus[i]
                    if (type != "play_pass_subs" && details.type != "play_pass_subs" && type != details.type) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                val packageName = first.zzb.optString("packageName")
                for (i in 0 until skus.size) {
                    val details = skus[i]
                    if (type != "play_pass_subs" && details.type != "play_pass_subs"
                            && packageName != details.zzb.optString("packageName")) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }
        } else {
            // The null check runs per entry, but entry 0 is already read above; each later entry's
            // zzd must equal the first's or be "play_pass_subs".
            val paramsList = tertiary as ArrayList<BillingFlowParams.ProductDetailsParams>
            val first = paramsList[0]
            for (i in 0 until paramsList.size) {
                val current = paramsList[i]
                if (current == null) {
                    throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                }
                if (i != 0) {
                    val productDetails = current.zza
                    if (productDetails.zzd != first.zza.zzd && productDetails.zzd != "play_pass_subs") {
                        throw IllegalArgumentException("All products should have same ProductType.")
                    }
                }
            }
            val packageName = first.zza.zzb.optString("packageName")
            for (current in paramsList) {
                if (first.zza.zzd != "play_pass_subs" && current.zza.zzd != "play_pass_subs"
                        && packageName != current.zza.zzb.optString("packageName")) {
                    throw IllegalArgumentException("All products must have the same package name.")
                }
            }
        }
        val exchange = Exchange()
        // && binds tighter than ||, so duplex is true when the first entry of whichever list is in
        // use has a non-empty package name.
        exchange.isDuplex = hasSkuDetails
                && !(primary as ArrayList<SkuDetails>)[0].zzb.optString("packageName").isEmpty() || hasProductDetails
                && !(tertiary as ArrayList<BillingFlowParams.ProductDetailsParams>)[0].zza.zzb.optString("packageName")
                .isEmpty()
        exchange.call = null
        exchange.eventListener = null
        val updateParams = secondary as a8.a.a
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldPurchase && hasExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        if (!updateParams.a && !hasOldPurchase && !hasExternalTransactionId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
        }
        val builder = HttpUrl.Builder(1)
        builder.scheme = null
        builder.port = 0
        builder.host = null
        exchange.finder = builder
        val skus = primary as ArrayList<SkuDetails>?
        exchange.connection = if (skus != null) ArrayList(skus) else ArrayList<SkuDetails>()
        exchange.hasFailure = false
        val paramsList = tertiary as ArrayList<BillingFlowParams.ProductDetailsParams>?
        exchange.codec = if (paramsList != null) zzu.zzj(paramsList) else zzu.zzk()
        return exchange
    }

    /**
     * Builds a segment URL from a template: primary holds n+1 literal pieces, secondary n
     * identifier codes and tertiary n format strings. Code 1 appends the representation id, 2 the
     * segment number, 3 the bandwidth and 4 the time; any other code appends nothing.
     */
    fun buildUri(bandwidth: Int, representationId: String, segmentNumber: Long, time: Long): String {
        val stringBuilder = StringBuilder()
        var i = 0
        val secondary = (secondary as List<Int>)
        val primary = (primary as List<String>)
        val tertiary = (tertiary as List<String>)

        while (i < secondary.size) {
            stringBuilder.append(primary[i])
            when (secondary[i]) {
                1 -> stringBuilder.append(representationId)
                // Example: pieces ["seg-", ".m4s"], codes [2] and formats ["%05d"] with segment
                // number 7 give "seg-00007.m4s".
                2 -> stringBuilder.append(java.lang.String.format(Locale.US, tertiary[i], segmentNumber))
                3 -> stringBuilder.append(java.lang.String.format(Locale.US, tertiary[i], bandwidth))
                4 -> stringBuilder.append(java.lang.String.format(Locale.US, tertiary[i], time))
            }
            i++
        }
        // The trailing piece is always appended, so primary must hold one more entry than
        // secondary.
        stringBuilder.append(primary[secondary.size])
        return stringBuilder.toString()
    }

    /**
     * Switches a present session back to local playback using the router's stored value as the
     * legacy stream type, then clears secondary; without a session nothing happens.
     */
    fun clearVolumeHandling() {
        val session = primary as MediaSessionCompat?
        if (session != null) {
            val playbackStream = (tertiary as GlobalMediaRouter).mPlaybackInfo.bitsPerSample
            val impl = session.mImpl
            val builder = AudioAttributes.Builder()
            builder.setLegacyStreamType(playbackStream)
            impl.mSessionFwk.setPlaybackToLocal(builder.build())
            secondary = null
        }
    }

    /**
     * Flags 0 configure the codec as a decoder.
     */
    override fun configure(format: MediaFormat?, surface: Surface?, crypto: MediaCrypto?) {
        (primary as MediaCodec).configure(format, surface, crypto, 0)
    }

    /**
     * Writes one section as a sample. Requires init to have run; while the adjuster's offset is
     * still the unset marker -9223372036854775807 the data is dropped without being read.
     */
    override fun consume(data: ByteBufferUtil.SafeArray) {
        com.google.android.exoplayer2.util.Log.checkStateNotNull(secondary as TimestampAdjuster?)
        val timestampOffsetUs = (secondary as TimestampAdjuster).getTimestampOffsetUs()
        var sampleTimeUs = -9223372036854775807L
        if (timestampOffsetUs == -9223372036854775807L) {
            return
        }
        val format = primary as Format
        // A changed offset is recorded in a new Format, which is published to the track before the
        // sample so the output sees them in order.
        if (timestampOffsetUs != format.subsampleOffsetUs) {
            val builder = format.buildUpon()
            builder.subsampleOffsetUs = timestampOffsetUs
            val newFormat = Format(builder)
            primary = newFormat
            (tertiary as TrackOutput).format(newFormat)
        }
        val sampleSize = data.bytesLeft()
        (tertiary as TrackOutput).sampleData(sampleSize, data)
        val output = tertiary as TrackOutput
        val adjuster = secondary as TimestampAdjuster
        // Sample time is the adjuster's last timestamp plus its offset when known, else its first
        // timestamp unless that is Long.MAX_VALUE, else the unset marker. Example: offset 1000000
        // and last 500000 give 1500000.
        synchronized(adjuster) {
            val lastSampleTimestampUs = adjuster.lastSampleTimestampUs
            if (lastSampleTimestampUs != -9223372036854775807L) {
                sampleTimeUs = adjuster.timestampOffsetUs + lastSampleTimestampUs
            } else {
                val firstSampleTimestampUs = adjuster.firstSampleTimestampUs
                if (firstSampleTimestampUs != Long.MAX_VALUE) {
                    sampleTimeUs = firstSampleTimestampUs
                }
            }
        }
        output.sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null)
    }

    /**
     * Only names the file; getDir creates the "criteo_metrics" folder if missing, but the file
     * itself is not created here.
     */
    fun createMetricFile(name: String): File {
        val fileName = "$name.csm"
        val criteoMetricsFolder = (primary as Context).getDir("criteo_metrics", Context.MODE_PRIVATE)

        return File(criteoMetricsFolder, fileName)
    }

    /**
     * Rewinds the descriptor before decoding, so each call starts at byte 0.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFileDescriptor((tertiary as InputStreamRewinder).rewindAndGet().fileDescriptor, null,
                options)
    }

    /**
     * Timeout 0 makes this non-blocking; MediaCodec returns -1 when no input buffer is free.
     */
    override fun dequeueInputBufferIndex(): Int {
        return (primary as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * Loops past -3, MediaCodec's output-buffers-changed code, so callers never see it; below API
     * 21 the cached output array is refreshed first so getOutputBuffer stays valid.
     */
    override fun dequeueOutputBufferIndex(bufferInfo: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            val codec = primary as MediaCodec
            index = codec.dequeueOutputBuffer(bufferInfo, 0L)
            if (index == -3 && com.google.android.exoplayer2.util.Util.SDK_INT < 21) {
                tertiary = codec.outputBuffers
            }
        } while (index == -3)
        return index
    }

    /**
     * -1 when the extra is absent, null when no battery intent is available.
     */
    fun getPlugged(): Int? {
        return getBatteryIntent()?.getIntExtra("plugged", -1)
    }

    /**
     * Null when the device lacks cycle-count support or no battery intent is available, -1 when
     * the extra is missing.
     */
    fun getCycleCount(): Int? {
        var cycleCount: Int? = null
        val androidUtils = tertiary as DeviceCapabilities
        if (androidUtils.hasBatteryCycleCount()) {
            val batteryIntent: Intent? = getBatteryIntent()
            if (batteryIntent != null) {
                cycleCount = batteryIntent.getIntExtra("android.os.extra.CYCLE_COUNT", -1)
            }
        }
        return cycleCount
    }

    /**
     * Discards all queued buffers in the codec.
     */
    override fun flush() {
        (primary as MediaCodec).flush()
    }

    /**
     * -1 when the extra is absent, null when no battery intent is available.
     */
    fun getBatteryStatus(): Int? {
        return getBatteryIntent()?.getIntExtra("status", -1)
    }

    /**
     * Returns the cues active at timeUs, with the start inclusive and the end exclusive. Cues
     * whose line equals -Float.MAX_VALUE are listed after the others, ordered by start and given
     * lines -1, -2 and so on. Example: unset cues starting at 5 s and 2 s give the 2 s cue line -1
     * and the 5 s cue line -2.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val currentCues = ArrayList<Cue>()
        val cuesWithUnsetLine = ArrayList<WebvttCueInfo>()
        val cueInfos = primary as List<WebvttCueInfo>
        for (i in cueInfos.indices) {
            val cueTimesUs = secondary as LongArray
            if (cueTimesUs[i * 2] <= timeUs && timeUs < cueTimesUs[i * 2 + 1]) {
                val info = cueInfos[i]
                val cue = info.cue
                if (cue.line == -3.4028235E38f) {
                    cuesWithUnsetLine.add(info)
                } else {
                    currentCues.add(cue)
                }
            }
        }
        Collections.sort(cuesWithUnsetLine) { first, second -> java.lang.Long.compare(first.startTimeUs, second.startTimeUs) }
        for (i in cuesWithUnsetLine.indices) {
            val cue = cuesWithUnsetLine[i].cue
            // Copies every cue property except line and line type, which become the stacking line
            // and type 1.
            currentCues.add(Cue(cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap, (-1 - i).toFloat(), 1,
                    cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size,
                    cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees))
        }
        return currentCues
    }

    /**
     * -1 until the extractor init has created an input.
     */
    fun getCurrentInputPosition(): Long {
        val input = tertiary as DefaultExtractorInput?
        return input?.position ?: -1L
    }

    /**
     * Reads the sorted event times; indexes below 0 or at least twice the cue count throw
     * IllegalArgumentException.
     */
    override fun getEventTime(index: Int): Long {
        Log.checkArgument(index >= 0)
        val eventTimesUs = tertiary as LongArray
        Log.checkArgument(index < eventTimesUs.size)
        return eventTimesUs[index]
    }

    /**
     * Two events per cue, counted even when times repeat.
     */
    override fun getEventTimeCount(): Int {
        return (tertiary as LongArray).size
    }

    /**
     * Tries each parser on a fresh stream over the rewound descriptor and returns the first
     * orientation other than -1, or -1 when none finds one.
     */
    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val rewinder = tertiary as InputStreamRewinder
        val arrayPool = primary as LruArrayPool
        val parsers = secondary as List<ImageHeaderParser>
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i]
            var stream: RecyclableBufferedInputStream? = null
            val orientation = try {
                stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor),
                        arrayPool)
                parser.getOrientation(stream, arrayPool)
            } finally {
                // Close failures are swallowed and the descriptor is rewound again, so the next
                // parser or call reads from byte 0 even if this parser threw.
                try {
                    stream?.close()
                } catch (e: IOException) {
                    // Closing failures are ignored.
                }
                rewinder.rewindAndGet()
            }
            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    /**
     * Same parser loop as getImageOrientation, returning the first type other than UNKNOWN, or
     * UNKNOWN.
     */
    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        val rewinder = tertiary as InputStreamRewinder
        val arrayPool = primary as LruArrayPool
        val parsers = secondary as List<ImageHeaderParser>
        val size = parsers.size
        for (i in 0 until size) {
            val parser = parsers[i]
            var stream: RecyclableBufferedInputStream? = null
            val type = try {
                stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor),
                        arrayPool)
                parser.getType(stream)
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    // Closing failures are ignored.
                }
                rewinder.rewindAndGet()
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    /**
     * From API 21 the codec supplies the buffer; below that the array cached by start is indexed,
     * so start must have run first.
     */
    override fun getInputBuffer(index: Int): ByteBuffer? {
        if (com.google.android.exoplayer2.util.Util.SDK_INT >= 21) {
            return (primary as MediaCodec).getInputBuffer(index)
        }
        return (secondary as Array<ByteBuffer>)[index]
    }

    /**
     * A search result past the end of the sorted times means no later event and is returned as -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val eventTimesUs = tertiary as LongArray
        val index = Util.binarySearchCeil(eventTimesUs, timeUs, false)
        return if (index >= eventTimesUs.size) -1 else index
    }

    /**
     * Same split as getInputBuffer, using the output array that start and dequeueOutputBufferIndex
     * keep current.
     */
    override fun getOutputBuffer(index: Int): ByteBuffer? {
        if (com.google.android.exoplayer2.util.Util.SDK_INT >= 21) {
            return (primary as MediaCodec).getOutputBuffer(index)
        }
        return (tertiary as Array<ByteBuffer>)[index]
    }

    /**
     * Reports the codec's current output format.
     */
    override fun getOutputFormat(): MediaFormat {
        return (primary as MediaCodec).outputFormat
    }

    /**
     * Raw extra value: -1 when absent, null when no battery intent is available.
     */
    fun getBatteryScale(): Int? {
        return getBatteryIntent()?.getIntExtra("scale", -1)
    }

    /**
     * Raw extra value with no unit conversion: -1 when absent, null when no battery intent is
     * available.
     */
    fun getBatteryTemperature(): Int? {
        return getBatteryIntent()?.getIntExtra("temperature", -1)
    }

    /**
     * Raw extra value: -1 when absent, null when no battery intent is available.
     */
    fun getBatteryLevel(): Int? {
        return getBatteryIntent()?.getIntExtra("level", -1)
    }

    /**
     * Null when either the intent or the extra is missing.
     */
    fun getBatteryTechnology(): String? {
        return getBatteryIntent()?.getStringExtra("technology")
    }

    /**
     * Raw extra value: -1 when absent, null when no battery intent is available.
     */
    fun getBatteryHealth(): Int? {
        return getBatteryIntent()?.getIntExtra("health", -1)
    }

    /**
     * Lists the metric folder through the MetricDirectory$1 filter; a null listing becomes an
     * empty list.
     */
    fun listFiles(): List<File> {
        return (primary as Context)
                .getDir("criteo_metrics", Context.MODE_PRIVATE)
                .listFiles(`MetricDirectory$1`())?.toList() ?: Collections.emptyList()
    }

    /**
     * Raw extra value: -1 when absent, null when no battery intent is available.
     */
    fun getBatteryVoltage(): Int? {
        return getBatteryIntent()?.getIntExtra("voltage", -1)
    }

    /**
     * Registering a null receiver returns the current sticky battery intent without subscribing to
     * changes; each getter calls this again, so values from separate calls may come from different
     * moments.
     */
    fun getBatteryIntent(): Intent? {
        val intentFilter = IntentFilter("android.intent.action.BATTERY_CHANGED")
        val primaryInternal = primary as Context
        return primaryInternal.registerReceiver(null, intentFilter)
    }

    /**
     * Wraps the slot in a Bid carrying the ad unit's type and the loader's clock.
     */
    override fun onBidResponse(cdbResponseSlot: CdbResponseSlot) {
        responseBid(Bid((primary as AdUnit).adUnitType, (tertiary as ConsumableBidLoader).clock, cdbResponseSlot))
    }

    /**
     * Reports the absence of a bid to the listener as null.
     */
    override fun onNoBid() {
        responseBid(null)
    }

    /**
     * Runs the previously created runnable directly before creating the next, then posts the new
     * one at the front of the Handler's queue.
     */
    fun postDispatchRunnable(event: Lifecycle.Event) {
        val previous = tertiary as `InternalSubchannel$7`?
        previous?.run()
        val runnable = `InternalSubchannel$7`(primary as LifecycleRegistry, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * MediaCodec takes presentation time before flags, the reverse of this method's parameters;
     * the offset is always 0.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (primary as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Passes the framework CryptoInfo with offset 0 and flags 0.
     */
    override fun queueSecureInputBuffer(index: Int, info: CryptoInfo, presentationTimeUs: Long) {
        val frameworkCryptoInfo = info.frameworkCryptoInfo
        (primary as MediaCodec).queueSecureInputBuffer(index, 0, frameworkCryptoInfo, presentationTimeUs, 0)
    }

    /**
     * Logs the bid's hash in hex and its price, or null for both without a bid, then delivers the
     * result through the loader's UI-thread executor rather than on the calling thread.
     */
    fun responseBid(bid: Bid?) {
        val loader = tertiary as ConsumableBidLoader
        val logger = loader.logger
        val message = LogMessage(message = "Getting bid response for " + (primary as AdUnit) + ". Bid: " +
                (if (bid == null) null else Integer.toHexString(bid.hashCode())) + ", price: " +
                (if (bid != null) bid.price else null))
        logger.log(message)
        val listener = secondary as BidResponseListener
        loader.runOnUiThreadExecutor.executeAsync { listener.onResponse(bid) }
    }

    /**
     * The listener receives this adapter rather than the MediaCodec, and the callback runs on the
     * given Handler.
     */
    override fun setOnFrameRenderedListener(listener: MediaCodecVideoRenderer.OnFrameRenderedListenerV23, handler: Handler) {
        (primary as MediaCodec).setOnFrameRenderedListener(MediaCodec.OnFrameRenderedListener { _, presentationTimeUs, nanoTime ->
            listener.onFrameRendered(this, presentationTimeUs, nanoTime)
        }, handler)
    }

    /**
     * MediaCodec.setOutputSurface needs API level 23 or higher.
     */
    override fun setOutputSurface(surface: Surface) {
        (primary as MediaCodec).setOutputSurface(surface)
    }

    /**
     * Passes the Bundle to the running codec unchanged.
     */
    override fun setParameters(bundle: Bundle) {
        (primary as MediaCodec).setParameters(bundle)
    }

    /**
     * Applies only to output rendered to a Surface.
     */
    override fun setVideoScalingMode(scalingMode: Int) {
        (primary as MediaCodec).setVideoScalingMode(scalingMode)
    }

    /**
     * Starts the codec; below API 21 it also caches the buffer arrays that the buffer getters
     * index.
     */
    override fun start() {
        val codec = primary as MediaCodec
        codec.start()
        if (com.google.android.exoplayer2.util.Util.SDK_INT < 21) {
            secondary = codec.inputBuffers
            tertiary = codec.outputBuffers
        }
    }

    /**
     * Nothing to stop here.
     */
    override fun stopGrowingBuffers() {}
}
