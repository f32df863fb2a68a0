/*
 * Packs many unrelated roles into one class: each constructor stores two untyped values in primary
 * and secondary and sets classId, and each method casts those fields to the types its own role
 * needs. A method called on an instance built for another role therefore fails with a
 * ClassCastException. The roles cover a key-value store over a database helper, job result
 * mapping, Room dependency queries, a grouped most-recent list of pooled values, media stream
 * parsing and seeking, traffic and DHCP readings, and inset handling for a view pager. equals,
 * hashCode and toString switch on classId: 11 acts as a pair and 14 lists the grouped entries. The
 * companion builds sysfs statistics paths and reads the first one that can be read.
 */
package com.welnevo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.DhcpInfo
import android.net.TrafficStats
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pair
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.rtsp.RtspSessionTiming
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.VorbisBitArray
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.ogg.OggPacket
import androidx.media3.extractor.ts.PsDurationReader
import androidx.media3.extractor.ts.SectionPayloadReader
import androidx.media3.extractor.ts.SectionReader
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.extractor.ts.TsPayloadReader
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.model.`WorkTagDao_Impl$1`

import com.android.billingclient.api.BillingResult
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.GroupedLinkedMap
import com.bumptech.glide.load.engine.bitmap_recycle.Poolable
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.util.ByteBufferUtil
import com.bumptech.glide.util.ExceptionCatchingInputStream
import com.facebook.ProfileCache
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.offline.FilterableManifest
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.util.Util
import com.google.common.collect.ImmutableList
import com.google.common.collect.RegularImmutableList
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.tappx.bridge.b4

import io.perfmark.Tag

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.Locale

import kotlin.math.min

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds two values whose meaning depends on [classId]; each constructor sets up one role.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class MultiRoleHolder : DataSource.Factory,
    ParsingLoadable.Parser<Any>,
    SectionPayloadReader,
    OnApplyWindowInsetsListener,
    Downsampler.DecodeCallbacks,
    DataUsageReader,
    TwoWayMapper<Any?, Any?>,
    BinarySearchSeeker.TimestampSeeker,
    com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<Any> {

    /**
     * Role selector. equals, hashCode, toString and the one-argument constructors branch on it,
     * and most typed constructors set a fixed value, for example 12 for the billing pair, 1 for
     * the Room database and 3 for the colour and offset arrays.
     */
    @JvmField
    val classId: Int

    /**
     * First role value. Its type depends on the constructor (DatabaseHelper, RoomDatabase, list
     * head, Messenger, Rect and others), and methods cast it to what their role needs without
     * checking.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role value, also cast by each method. interfaceBytes and getSnapshot fill it lazily,
     * so for those roles null means not computed yet.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both values as given. The caller must pass objects that match the methods it will
     * later call on this instance.
     */
    constructor(classId: Int, primary: Any?, secondary: Any?) {
        this.classId = classId
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Builds a RemoteConfig from a JSON string and returns Success. No exception escapes: a blank
     * string or any failure while parsing comes back as Failure. primary must be the backend
     * settings mapper and secondary the task settings mapper.
     */
    fun parse(s: String): ParseOutcome {
        // Whitespace-only input fails here without reaching the JSON parser.
        if (s.isBlank()) {
            return RemoteConfigResult.Failure(IllegalArgumentException("Cannot construct config from blank string"))
        }
        var result: ParseOutcome
        try {
            val content = JSONObject(s).getJSONObject("content")
            val config = content.getJSONObject("config")
            // The defaults passed to the mappers supply any values the config object leaves out.
            val defaultBackendSettings = ParseOutcome.defaultBackendSettings()
            val defaultTaskSettings = TaskSettings(TaskDefinitions(), TaskPolicy.DEFAULT, true)
            // Backend settings are parsed first because the task settings mapper takes them as an
            // input.
            val backendSettings = (primary as BackendSettingsMapper).parse(config, defaultBackendSettings, true)
            val scheduleInfo = ScheduleInfo(0L, 0L, ScheduleKind.DEFAULT)
            val taskSettings = (secondary as TaskSettingsMapper).parse(
                config,
                defaultTaskSettings,
                backendSettings,
                scheduleInfo
            )
            // getString and getInt throw JSONException when a key is missing or has the wrong
            // type, and the catch below turns that into Failure. cohort_id goes through optString,
            // so its absence does not fail the parse.
            val remoteConfig = RemoteConfig(
                content.getString("lastModifiedAt"),
                content.getInt("metaId"),
                content.getInt("config_id"),
                content.getString("config_hash"),
                content.optString("cohort_id"),
                backendSettings,
                taskSettings
            )
            result = RemoteConfigResult.Success(remoteConfig)
        } catch (e: Exception) {
            // The catch covers Exception, so a ClassCastException from primary or secondary
            // holding other types also becomes Failure.
            result = RemoteConfigResult.Failure(e)
        }
        return result
    }

    /**
     * Device-wide received byte count from TrafficStats since boot.
     */
    override fun totalRxBytes(): Long = TrafficStats.getTotalRxBytes()

    /**
     * Sent plus received bytes for one uid, read through two separate TrafficStats calls, so the
     * two counts are not taken at the same instant.
     */
    override fun uidTotalBytes(uid: Int): Long {
        val uidRxBytes = TrafficStats.getUidRxBytes(uid)
        return TrafficStats.getUidTxBytes(uid) + uidRxBytes
    }

    /**
     * Delegates parsing to the parser in primary, then narrows the manifest to the stream keys in
     * secondary. A null or empty key list returns the full manifest unchanged.
     */
    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): Any {
        val manifest = (primary as com.google.android.exoplayer2.upstream.ParsingLoadable.Parser<*>)
            .parse(uri, inputStream) as FilterableManifest<*>
        val streamKeys = secondary as List<com.google.android.exoplayer2.offline.StreamKey>?
        return if (streamKeys != null && !streamKeys.isEmpty()) {
            // copy gives a filtered manifest that holds only the listed streams.
            manifest.copy(streamKeys) as FilterableManifest<*>
        } else {
            manifest
        }
    }

    /**
     * Sets only the role. Both values stay null and flag is not stored.
     */
    constructor(classId: Int, flag: Boolean) {
        this.classId = classId
    }

    /**
     * Like the other DHCP getters below, this gives null whenever connectionInfo is null, so
     * callers must handle a missing reading.
     */
    fun getDhcpServerAddress(): Int? =
        connectionInfo?.serverAddress

    /**
     * Role 12 stores the list in primary and the billing result in secondary, the reverse of the
     * parameter order.
     */
    constructor(billingResult: BillingResult, list: ArrayList<*>) {
        classId = 12
        primary = list
        secondary = billingResult
    }

    /**
     * Queries the table held in secondary for rows whose id column equals the key and returns the
     * first match or null. It locks on the helper in primary. Callers such as getString already
     * hold that monitor, and JVM monitors are reentrant, so the nested lock does not block.
     */
    fun findEntry(key: String): KeyValueEntry? =
        synchronized(primary as DatabaseHelper) {
            (primary as DatabaseHelper).query(
                secondary as KeyValueTable,
                arrayListOf("id"),
                arrayListOf(key)
            ).firstOrNull() as KeyValueEntry?
        }

    /**
     * Media3 counterpart of the parser above, with the same rule that a null or empty key list
     * returns the manifest as parsed.
     */
    @Throws(IOException::class)
    fun parse(uri: Uri, stream: DataSourceInputStream): Any {
        val manifest = (primary as ParsingLoadable.Parser<*>)
            .parse(uri, stream) as androidx.media3.exoplayer.offline.FilterableManifest<*>
        val streamKeys = secondary as List<androidx.media3.common.StreamKey>?
        return if (streamKeys != null && !streamKeys.isEmpty()) {
            manifest.copy(streamKeys) as androidx.media3.exoplayer.offline.FilterableManifest<*>
        } else {
            manifest
        }
    }

    /**
     * Role 19 holds only the tag. secondary stays null.
     */
    constructor(tag: Tag) {
        classId = 19
        primary = tag
    }

    /**
     * Turns a JobResult into a storable row, serialising it with the mapper held in secondary. A
     * null input or a null serialisation gives null.
     */
    override fun reverseMap(input: Any?): Any? {
        val result = input as JobResult?
        if (result != null) {
            val data = (secondary as TwoWayMapper<Any?, Any?>).map(result) as String?
            if (data != null) {
                val id = result.id()
                val taskId = result.taskId()
                val taskName = result.taskName()
                val jobType = result.jobType()
                // The row timestamp is the moment this mapping runs, not a time taken from the
                // result.
                val currentTimeMillis = System.currentTimeMillis()
                return JobResultRow(taskName, jobType, data, id, taskId, currentTimeMillis)
            }
        }
        return null
    }

    /**
     * Role 1 keeps the database for the dependency queries below. secondary is built from the same
     * database.
     */
    constructor(database: RoomDatabase) {
        classId = 1
        primary = database
        secondary = `WorkTagDao_Impl$1`(database, 1)
    }

    /**
     * Prepares role storage from the id alone. 14 gets an empty list head and a key-to-entry map,
     * 27 a map for getSnapshot, 29 two counters, and any other id an output buffer for encode.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            14 -> {
                // Sentinel head with a null key. get, put, removeLast and toString treat reaching
                // it again as the end of the circular list.
                primary = GroupedLinkedMap.LinkedEntry<Any?, Any?>(null)
                secondary = HashMap<Any?, GroupedLinkedMap.LinkedEntry<Any?, Any?>>()
            }
            27 -> {
                primary = HashMap<Any?, Any?>()
            }
            29 -> {
                primary = java.util.concurrent.atomic.AtomicInteger()
                secondary = java.util.concurrent.atomic.AtomicInteger()
            }
            else -> {
                // 512 is only the starting capacity. The DataOutputStream writes into this same
                // buffer, which lets encode reset it and read the bytes back.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
        }
    }

    fun getDns2(): Int? =
        connectionInfo?.dns2

    /**
     * Returns the stored string for the key, or default when no row matches, and logs a trace on a
     * hit.
     */
    fun getString(key: String, default: String?): String? {
        synchronized(primary as DatabaseHelper) {
            val entry = findEntry(key)
            if (entry != null) {
                SdkLogger.trace()
                return entry.value
            }
        }
        return default
    }

    /**
     * Sent byte count for one uid from TrafficStats.
     */
    override fun uidTxBytes(uid: Int): Long = TrafficStats.getUidTxBytes(uid)

    /**
     * Deletes the rows whose id column equals the key, through the helper and under its lock.
     */
    fun remove(key: String) {
        synchronized(primary as DatabaseHelper) {
            synchronized(primary as DatabaseHelper) {
                (primary as DatabaseHelper).delete(secondary as KeyValueTable, "id", Collections.singletonList(key))
            }
        }
    }

    /**
     * Role 7 keeps the timing, with the list copied into an ImmutableList so later changes to a
     * mutable source would not show through.
     */
    constructor(timing: RtspSessionTiming, list: RegularImmutableList<*>) {
        classId = 7
        primary = timing
        secondary = ImmutableList.copyOf(list)
    }

    fun getGateway(): Int? =
        connectionInfo?.gateway

    /**
     * Role 25: the adjuster converts raw clock values in searchForTimestamp, and the reusable
     * buffer is shared with onSeekFinished.
     */
    constructor(timestampAdjuster: TimestampAdjuster) {
        classId = 25
        primary = timestampAdjuster
        secondary = ByteBufferUtil.SafeArray()
    }

    /**
     * Reads one sysfs traffic counter for the interface type. The result is null when no candidate
     * file could be read and -1 when the file text is not a number.
     */
    override fun interfaceBytes(
        type: InterfaceType,
        direction: TrafficDirection,
        unit: TrafficUnit
    ): Long? {
        val bytes: Long? = when (type) {
            // Cellular names are tried in the order listed, and the first readable file wins.
            InterfaceType.CELL -> readFirstValue(
                statisticsPath("rmnet_data0", direction, unit),
                statisticsPath("rmnet0", direction, unit),
                statisticsPath("rmnet_usb0", direction, unit)
            )

            InterfaceType.WIFI -> {
                // The wifi interface name is cached in secondary, so the reflective lookup runs
                // only while secondary is still null.
                if ((secondary as String?) == null) {
                    // Looks up the wifi interface name through the hidden SystemProperties class
                    val methodNames = arrayOf("get")
                    SdkLogger.debug(
                        "Reflector",
                        "getInteger called with: android.os.SystemProperties, $methodNames, wifi.interface, "
                    )
                    val methodName = methodNames[0]
                    // Starts empty, so any failure below falls through to the eth0 fallback.
                    var value: Any? = ""
                    try {
                        // The method is invoked with a null receiver because it is static. The
                        // property name is passed as its single String argument.
                        value = Class.forName("android.os.SystemProperties").getMethod(methodName, String::class.java)
                            .invoke(null, "wifi.interface")
                    } catch (e: NoSuchMethodException) {
                        SdkLogger.warning("Reflector", e, "Method does not exist")
                    } catch (e: IllegalAccessException) {
                        SdkLogger.error("Reflector", "IllegalAccessException ", e)
                    } catch (e: InvocationTargetException) {
                        SdkLogger.error("Reflector", "InvocationTargetException ", e)
                    } catch (e: ClassNotFoundException) {
                        SdkLogger.error("Reflector", "ClassNotFoundException ", e)
                    } catch (e: NoClassDefFoundError) {
                        SdkLogger.error("Reflector", "ClassNotFoundException ", e)
                    } catch (e: Exception) {
                        SdkLogger.error("Reflector", "Exception ", e)
                    }
                    // A null or empty result from the lookup falls back to eth0, and that fallback
                    // is cached as well.
                    val interfaceName = value as String?
                    secondary = if (TextUtils.isEmpty(interfaceName)) "eth0" else interfaceName
                }
                readFirstValue(statisticsPath(secondary as String, direction, unit))
            }
        }
        return bytes
    }

    /**
     * Role 23 stores private shared preferences and a codec. Any other id keeps the application
     * context, which createDataSource passes to DefaultDataSource, together with a packet object.
     */
    constructor(context: Context, classId: Int) {
        this.classId = classId
        when (classId) {
            23 -> {
                primary = context.getSharedPreferences("odt_storage", 0)
                secondary = StorageCodec(6)
            }
            else -> {
                val packet = OggPacket(1)
                primary = context.applicationContext
                secondary = packet
            }
        }
    }

    /**
     * Role 28 records the development platform. A Unity version resource sets primary to Unity and
     * secondary to the version. Otherwise a readable Flutter asset sets primary to Flutter.
     * Otherwise both fields are null.
     */
    constructor(holder: ContextHolder) {
        classId = 28
        val resourcesIdentifier = CommonUtils.getResourcesIdentifier(
            holder.context as Context,
            "com.google.firebase.crashlytics.unity_version",
            "string"
        )
        val context = holder.context as Context
        // getResourcesIdentifier gives 0 when the resource does not exist, which sends control to
        // the Flutter check.
        if (resourcesIdentifier != 0) {
            primary = "Unity"
            val version = context.resources.getString(resourcesIdentifier)
            secondary = version
            val message = "Unity Editor version is: $version"
            // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is
            // enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // Flutter apps ship this asset; its presence marks the platform
            var isFlutter = false
            if (context.assets != null) {
                isFlutter = try {
                    // The asset is opened only to test that it exists and is closed at once. An
                    // IOException means it is absent.
                    val stream: InputStream? = context.assets.open("flutter_assets/NOTICES.Z")
                    stream?.close()
                    true
                } catch (e: IOException) {
                    false
                }
            }
            if (isFlutter) {
                primary = "Flutter"
                secondary = null
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } else {
                primary = null
                secondary = null
            }
        }
    }

    /**
     * Rebuilds a typed result from a stored row: it picks the result type from the row's type
     * name, deserialises the data through the mapper in secondary and stamps the row id on the
     * result.
     */
    override fun map(input: Any?): Any? {
        val row = input as JobResultRow?
        if (row != null) {
            val jobType = JobType.fromName(row.type)
            val resultMapper = secondary as TwoWayMapper<Any?, Any?>
            val id = row.id
            val data = row.data
            // Every branch follows the same rule. An exception, including a ClassCastException
            // when the data does not match the type, is logged and the method falls through to
            // null. A null result or an unlisted type also gives null.
            when (jobType) {
                JobType.CORE -> {
                    try {
                        val result = resultMapper.reverseMap(data) as CoreResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.DAILY -> {
                    try {
                        val result = resultMapper.reverseMap(data) as DailyResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                // Both speed job types share ThroughputResult, which takes the id through withId
                // rather than copy.
                JobType.DOWNLOAD_SPEED, JobType.UPLOAD_SPEED -> {
                    try {
                        val result = resultMapper.reverseMap(data) as ThroughputResult?
                        if (result != null) {
                            return result.withId(id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.LATENCY -> {
                    try {
                        val result = resultMapper.reverseMap(data) as LatencyResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.CELL_SCAN -> {
                    try {
                        val result = resultMapper.reverseMap(data) as CellScanResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.WIFI_SCAN -> {
                    try {
                        val result = resultMapper.reverseMap(data) as WifiScanResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.TRACEROUTE -> {
                    try {
                        val result = resultMapper.reverseMap(data) as TracerouteResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.VIDEO -> {
                    try {
                        val result = resultMapper.reverseMap(data) as VideoResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.UDP -> {
                    try {
                        val result = resultMapper.reverseMap(data) as UdpResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.HTTP_HEAD_LATENCY -> {
                    try {
                        val result = resultMapper.reverseMap(data) as HttpHeadLatencyResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.ICMP -> {
                    try {
                        val result = resultMapper.reverseMap(data) as IcmpResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.DNS_LOOKUP -> {
                    try {
                        val result = resultMapper.reverseMap(data) as DnsLookupResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.PING -> {
                    try {
                        val result = resultMapper.reverseMap(data) as PingResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.DATA_USAGE -> {
                    try {
                        val result = resultMapper.reverseMap(data) as DataUsageResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.LOCATION -> {
                    try {
                        val result = resultMapper.reverseMap(data) as LocationResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.APPLICATION -> {
                    try {
                        val result = resultMapper.reverseMap(data) as ApplicationResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.SIGNAL_STRENGTH -> {
                    try {
                        val result = resultMapper.reverseMap(data) as SignalStrengthResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.CONNECTION -> {
                    try {
                        val result = resultMapper.reverseMap(data) as ConnectionResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.REFLECTION -> {
                    try {
                        val result = resultMapper.reverseMap(data) as ReflectionResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                JobType.DEVICE_INFO -> {
                    try {
                        val result = resultMapper.reverseMap(data) as DeviceInfoResult?
                        if (result != null) {
                            return result.copy(id = id)
                        }
                    } catch (e: Exception) {
                        SdkLogger.logError("JobResultTableMapper", e)
                    }
                }

                else -> {}
            }
        }
        return null
    }

    /**
     * Role 3 copies colours and their offsets into primitive arrays of the same length. offsetList
     * must hold at least as many items as intList or indexing throws.
     */
    constructor(intList: ArrayList<Int>, offsetList: ArrayList<Float>) {
        classId = 3
        val size = intList.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (index in 0 until size) {
            (primary as IntArray)[index] = intList[index]
            (secondary as FloatArray)[index] = offsetList[index]
        }
    }

    /**
     * Two colours with stops at 0 and 1.
     */
    constructor(fillColorInt: Int, endFillColorInt: Int) {
        classId = 3
        primary = intArrayOf(fillColorInt, endFillColorInt)
        secondary = floatArrayOf(0f, 1f)
    }

    /**
     * Three evenly spaced stops: 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        classId = 3
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0f, 0.5f, 1f)
    }

    /**
     * Role 10: the pager receives inset callbacks, and the Rect is a scratch object that
     * onApplyWindowInsets reuses on every call.
     */
    constructor(viewPager: ViewPager) {
        classId = 10
        secondary = viewPager
        primary = Rect()
    }

    /**
     * Role 9: a 4-byte scratch bit array that consume refills for each 4-byte program entry.
     */
    constructor(tsExtractor: TsExtractor) {
        classId = 9
        secondary = tsExtractor
        primary = VorbisBitArray(ByteArray(4), 4, 1, 0.toByte())
    }

    /**
     * Role 2 wraps the binder in a Messenger for sendRequest and keeps the bundle beside it.
     */
    constructor(binder: IBinder, bundle: Bundle?) {
        classId = 2
        primary = Messenger(binder)
        secondary = bundle
    }

    /**
     * Serialises each test with the mapper in primary into a tests array. On a JSONException the
     * method logs it and returns JSON built from the defaults in secondary instead.
     */
    fun toJson(config: HttpHeadLatencyConfig): JSONObject {
        var json: JSONObject
        try {
            val array = JSONArray()
            for (test in config.tests as List<LatencyTestConfig>) {
                array.put((primary as LatencyTestConfigMapper).toJson(test))
            }
            json = JSONObject()
            json.put("tests", array)
        } catch (e: JSONException) {
            SdkLogger.logWarning("HttpHeadLatencyConfigMapper", e)
            json = ParseOutcome.fallbackJson(secondary as HttpHeadLatencyDefaults)
        }
        return json
    }

    /**
     * A missing key gives false. parseBoolean gives true only for the text true, ignoring case, so
     * any other stored text also reads as false.
     */
    fun getBoolean(key: String): Boolean {
        synchronized(primary as DatabaseHelper) {
            val entry = findEntry(key)
            if (entry != null) {
                SdkLogger.trace()
                return java.lang.Boolean.parseBoolean(entry.value)
            }
        }
        return false
    }

    /**
     * A missing key gives default. Stored text that is not a decimal long throws
     * NumberFormatException to the caller.
     */
    fun getLong(key: String, default: Long?): Long? {
        synchronized(primary as DatabaseHelper) {
            val entry = findEntry(key)
            if (entry != null) {
                SdkLogger.trace()
                return java.lang.Long.parseLong(entry.value)
            }
        }
        return default
    }

    /**
     * Builds content values through the table in secondary and inserts them through the helper,
     * holding the helper lock so this does not interleave with reads.
     */
    fun put(key: String, value: String) {
        synchronized(primary as DatabaseHelper) {
            val contentValues = (secondary as KeyValueTable).toContentValues(KeyValueEntry(key, value))
            (primary as DatabaseHelper).insert(secondary as KeyValueTable, contentValues)
        }
    }

    /**
     * Stored as decimal text, so getLong can read it back. For example, 42 is stored as "42".
     */
    fun put(key: String, value: Long) {
        synchronized(primary as DatabaseHelper) {
            put(key, value.toString())
        }
    }

    /**
     * A null input or a missing or malformed tests array gives default. Entries that the mapper in
     * primary turns into null are skipped. An empty array gives a config with no tests rather than
     * the default.
     */
    fun fromJson(jsonObject: JSONObject?, default: HttpHeadLatencyConfig): HttpHeadLatencyConfig {
        if (jsonObject == null) {
            return default
        }
        var config = default
        try {
            val array = jsonObject.getJSONArray("tests")
            val tests = ArrayList<LatencyTestConfig>()
            val size = array.length()
            if (size > 0) {
                var index = 0
                // Walks indices 0 to size - 1. With size 3 it maps 0, 1 and 2 and breaks once next
                // reaches 3.
                while (true) {
                    val next = index + 1
                    val test = (primary as LatencyTestConfigMapper).fromJson(array.getJSONObject(index))
                    if (test != null) {
                        tests.add(test)
                    }
                    if (next >= size) {
                        break
                    }
                    index = next
                }
            }
            config = HttpHeadLatencyConfig(tests)
        } catch (e: JSONException) {
            SdkLogger.error(
                "HttpHeadLatencyConfigMapper",
                "Can't mapTo() to HttpHeadLatencyConfig for input: $jsonObject",
                e
            )
        }
        return config
    }

    /**
     * Received byte count for one uid from TrafficStats.
     */
    override fun uidRxBytes(uid: Int): Long = TrafficStats.getUidRxBytes(uid)

    /**
     * Device-wide sent byte count from TrafficStats since boot.
     */
    override fun totalTxBytes(): Long = TrafficStats.getTotalTxBytes()

    /**
     * Drops both references. After this, methods that cast the fields to non-null types fail.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    // Reads the program association table and registers a reader for each program map PID
    override fun consume(data: ParsableByteArray) {
        // A first byte other than 0 makes the section be ignored.
        if (data.readUnsignedByte() != 0) { // pointer_field
            return
        }
        if (data.readUnsignedByte() and 0x80 == 0) { // section_syntax_indicator
            return
        }
        // Skips the six header bytes that follow, which leaves only 4-byte program entries.
        data.skipBytes(6)
        // Each entry takes 4 bytes, so 12 remaining bytes give 3 entries. A trailing remainder
        // under 4 bytes is not read.
        val programCount = data.bytesLeft() / 4
        for (i in 0 until programCount) {
            (primary as VorbisBitArray).also {
                data.readBytes(it.data, 0, 4)
                it.setPosition(0)
                // An entry holds a 16-bit program number, 3 skipped bits and then a 13-bit PID.
                val programNumber = it.readBits(16)
                it.skipBits(3)
                if (programNumber == 0) {
                    it.skipBits(13) // network_PID
                } else {
                    val pid = it.readBits(13)
                    val extractor = secondary as TsExtractor
                    // A reader is registered only for a PID not seen before, so a repeated table
                    // neither replaces existing readers nor raises remainingPmts again.
                    if (extractor.tsPayloadReaders.get(pid) == null) {
                        extractor.tsPayloadReaders.put(pid, SectionReader(b4.k.a(extractor, pid)))
                        extractor.remainingPmts++
                    }
                }
            }
        }
        // Outside HLS mode the reader for this table's PID is removed, so the table is handled
        // once. In HLS mode it stays registered.
        if ((secondary as TsExtractor).mode != TsExtractor.MODE_HLS) {
            (secondary as TsExtractor).tsPayloadReaders.remove(TsExtractor.TS_PAT_PID)
        }
    }

    /**
     * Wraps the source from the factory held in secondary in a DefaultDataSource built with the
     * context in primary.
     */
    override fun createDataSource(): DataSource {
        val source = (secondary as DataSource.Factory).createDataSource()
        return DefaultDataSource(primary as Context, source)
    }

    fun getLeaseDuration(): Int? =
        connectionInfo?.leaseDuration

    /**
     * Posts the audio-disabled callback to the listener in secondary on the handler in primary. A
     * null handler means no callback is sent.
     */
    fun disabled(counters: DecoderCounters) {
        synchronized(counters) {}
        val handler = primary as Handler?
        handler?.post {
            (secondary as AudioRendererEventListener).onAudioDisabled(counters)
        }
    }

    fun getIpAddress(): Int? =
        connectionInfo?.ipAddress

    /**
     * Serialises an event message into the shared buffer: scheme id, a 0 byte, value or empty
     * text, a 0 byte, duration and id as 8-byte longs, then the message data. For scheme "a", no
     * value and 3 data bytes that is 1+1+0+1+8+8+3 = 22 bytes.
     */
    fun encode(message: EventMessage): ByteArray {
        val byteArrayOutputStream = primary as ByteArrayOutputStream
        // The reset discards the previous message, because the buffer is reused across calls.
        byteArrayOutputStream.reset()
        val dataOutputStream = secondary as DataOutputStream
        try {
            dataOutputStream.writeBytes(message.schemeIdUri)
            dataOutputStream.writeByte(0)
            val value = message.value
            dataOutputStream.writeBytes(value ?: "")
            dataOutputStream.writeByte(0)
            dataOutputStream.writeLong(message.durationMs)
            dataOutputStream.writeLong(message.id)
            dataOutputStream.write(message.messageData)
            dataOutputStream.flush()
            // toByteArray returns a copy, so the caller's array is not changed by later encodes.
            return byteArrayOutputStream.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * In role 11 only an androidx Pair whose first and second match primary and secondary by
     * identity or equals compares equal. Other roles use identity.
     */
    override fun equals(other: Any?): Boolean =
        when (classId) {
            11 -> {
                var equal = false
                if (other is Pair<*, *>) {
                    val first = other.first
                    val value = primary
                    if (first === value || first != null && first == value) {
                        val secondValue = secondary
                        val second = other.second
                        if (second === secondValue || second != null && second == secondValue) {
                            equal = true
                        }
                    }
                }
                equal
            }
            else -> super.equals(other)
        }

    fun getDns1(): Int? =
        connectionInfo?.dns1

    fun getNetmask(): Int? =
        connectionInfo?.netmask

    // Looks up the entry for the key, moves it to the front and takes its last value
    fun get(key: Poolable): Any? {
        val keyToEntry = secondary as HashMap<Any?, GroupedLinkedMap.LinkedEntry<Any?, Any?>>
        var entry = keyToEntry[key]
        if (entry == null) {
            entry = GroupedLinkedMap.LinkedEntry<Any?, Any?>(key)
            keyToEntry[key] = entry
        } else {
            // The existing entry keeps its stored key, so the duplicate key object passed in is
            // offered back.
            key.offer()
        }
        // Unlinks the entry and splices it after the head. A new entry is self-linked, so the
        // unlink step changes nothing for it.
        val prev = entry.prev
        prev.next = entry.next
        entry.next.prev = prev
        entry.prev = primary as GroupedLinkedMap.LinkedEntry<Any?, Any?>
        entry.next = entry.prev.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        val size = values?.size ?: 0
        // Values come off the end of the list, so the last one put is the first one returned.
        return if (size > 0) {
            entry.values.removeAt(size - 1)
        } else {
            null
        }
    }

    /**
     * Lists the work spec ids that depend on the given prerequisite id. A null id binds SQL NULL,
     * which no row matches with =, so the result is empty.
     */
    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val statement = RoomSQLiteQuery.acquire(
            1,
            "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?"
        )
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, id)
        }
        val database = primary as RoomDatabase
        // Fails fast when called inside a suspending transaction, before the blocking query runs.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement, null)
        val result: ArrayList<String?>
        try {
            result = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                result.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
        } finally {
            cursor.close()
            statement.release()
        }
        return result
    }

    /**
     * Builds a read-only copy of the map in primary on first call and caches it in secondary.
     * Later changes to primary do not show until secondary is set back to null. The lock lets only
     * one copy be built.
     */
    @Synchronized
    fun getSnapshot(): Map<*, *> {
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * Reads DHCP data from the WifiManager in primary only when the check on secondary passes.
     * Otherwise, or with no manager, it gives null.
     */
    val connectionInfo: DhcpInfo?
        get() {
            if ((secondary as ProfileCache).a()) {
                val wifiManager = primary as WifiManager?
                if (wifiManager != null) {
                    return wifiManager.dhcpInfo
                }
            }
            return null
        }

    /**
     * True when no prerequisite of the work spec is in a state other than 2. For two
     * prerequisites, one in state 2 and one not, the count is 1 and the result is false. If the
     * cursor yields no row, the result is false.
     */
    fun hasCompletedAllPrerequisites(workSpecId: String?): Boolean {
        val statement = RoomSQLiteQuery.acquire(
            1,
            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
        )
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        val database = primary as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Role 11 combines the two hashes with xor, treating null as 0, so values that are equal under
     * equals hash the same. When both fields hold the same object the hash is 0.
     */
    override fun hashCode(): Int =
        when (classId) {
            11 -> {
                val first = primary
                val firstHash = first?.hashCode() ?: 0
                val second = secondary
                firstHash xor (second?.hashCode() ?: 0)
            }
            else -> super.hashCode()
        }

    /**
     * Required by the reader interface. This reader needs no track setup, so the call does
     * nothing.
     */
    override fun init(
        timestampAdjuster: androidx.media3.common.util.TimestampAdjuster,
        output: ExtractorOutput,
        idGenerator: TsPayloadReader.TrackIdGenerator
    ) {
        // no-op
    }

    // Lets every child consume the insets and keeps the smallest value per side
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The pager applies the insets first. If it consumed them, they are returned without being
        // passed to children.
        val applied = ViewCompat.onApplyWindowInsets(v, insets)
        if (applied.isConsumed) {
            return applied
        }
        // Starts from the pager's insets and keeps the smallest value any child returns on each
        // side.
        val rect = primary as Rect
        rect.left = applied.systemWindowInsetLeft
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        val viewGroup: ViewGroup = secondary as ViewPager
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            // Every child receives the same insets rather than what the previous child returned.
            // For left insets of 24 where one child returns 0 and another 24, the result is 0.
            val childInsets = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), applied)
            rect.left = min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = min(childInsets.systemWindowInsetBottom, rect.bottom)
        }
        // Returns the insets with the per-side minimums in place of the original values.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    @Throws(IOException::class)
    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapPool) {
        // A non-null exception means reading the wrapped stream failed during decoding. The bitmap
        // goes back to the pool and the exception is rethrown.
        val exception = (secondary as ExceptionCatchingInputStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun onObtainBounds() {
        // Under the stream's lock, sets the mark limit to the current buffer length so the
        // buffered bytes stay covered by the mark.
        val stream = primary as RecyclableBufferedInputStream
        synchronized(stream) {
            stream.marklimit = stream.buf.size
        }
    }

    override fun onSeekFinished() {
        // Points the shared packet buffer at an empty array, which drops the data peeked during
        // the search.
        val bytes = Util.EMPTY_BYTE_ARRAY
        val packetBuffer = secondary as ByteBufferUtil.SafeArray
        packetBuffer.reset(bytes, bytes.size)
    }

    // Adds the value under the key, creating an entry at the back of the list if needed
    fun put(key: Poolable, value: Any?) {
        val keyToEntry = secondary as HashMap<Any?, GroupedLinkedMap.LinkedEntry<Any?, Any?>>
        var entry = keyToEntry[key]
        if (entry == null) {
            entry = GroupedLinkedMap.LinkedEntry<Any?, Any?>(key)
            // The new entry is first self-linked, then spliced in just before the head, which
            // places it at the back of the list.
            entry.next = entry
            entry.prev = entry
            val head = primary as GroupedLinkedMap.LinkedEntry<Any?, Any?>
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            keyToEntry[key] = entry
        } else {
            // As in get, the stored key stays in place and the duplicate key passed in is offered
            // back.
            key.offer()
        }
        // The values list is created on first use. A non-null list from the sentinel constructor
        // is never assumed.
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    // Takes a value from the least recently used entry, dropping entries that are empty
    fun removeLast(): Any? {
        val head = primary as GroupedLinkedMap.LinkedEntry<Any?, Any?>
        var last = head.prev
        // Walks from the back toward the head. A non-null value ends the search. An entry that
        // yields nothing is unlinked, removed from the map and its key offered back. Reaching the
        // head gives null.
        while (true) {
            if (last == head) {
                return null
            }
            var removed: Any? = null
            val values = last.values
            val size = values?.size ?: 0
            if (size > 0) {
                removed = last.values.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            val keyToEntry = secondary as HashMap<Any?, GroupedLinkedMap.LinkedEntry<Any?, Any?>>
            val key = last.key
            keyToEntry.remove(key)
            (key as Poolable).offer()
            // last.prev still points to the previous node, because unlinking changed only the
            // neighbours' pointers.
            last = last.prev
        }
    }

    // Scans pack headers in the peeked range for the system clock reference closest to the target
    @Throws(IOException::class)
    override fun searchForTimestamp(
        input: DefaultExtractorInput,
        l: Long
    ): BinarySearchSeeker.TimestampSearchResult {
        val startPosition: Long = input.position
        // Peeks at most 20000 bytes, or the rest of the stream when less remains.
        val searchForTimestampLength: Int =
            min(20000L, input.streamLength - startPosition).toInt()
        val packetBuffer = secondary as ByteBufferUtil.SafeArray
        packetBuffer.reset(searchForTimestampLength)
        // Peeking does not move the input's read position, so the returned offsets are relative to
        // startPosition.
        input.peekFully(packetBuffer.data, 0, searchForTimestampLength, false)
        var lastPackEndOffset = -1
        var lastScrValueOffset = -1
        // This value is used as the marker for no clock value, both here and when
        // readScrValueFromPack finds none.
        var lastScrValue: Long = -9223372036854775807L
        while (packetBuffer.bytesLeft() >= 4) {
            // Scans byte by byte for a 4-byte start code of 442, and stops once fewer than 4 bytes
            // remain.
            if (peekIntAtPosition(packetBuffer.offset, packetBuffer.data) != 442) {
                packetBuffer.skipBytes(1)
                continue
            }
            packetBuffer.skipBytes(4)
            val scrValue: Long = PsDurationReader.readScrValueFromPack(packetBuffer)
            if (scrValue != -9223372036854775807L) {
                val scrTime: Long = (primary as TimestampAdjuster).adjustTsTimestamp(scrValue)
                // The target has been passed. With no earlier clock value in the window, the
                // result is -1 with this time at startPosition. Otherwise it is type 0 at the
                // offset of the previous clock value.
                if (scrTime > l) {
                    return if (lastScrValue == -9223372036854775807L) {
                        BinarySearchSeeker.TimestampSearchResult(-1, scrTime, startPosition)
                    } else {
                        BinarySearchSeeker.TimestampSearchResult(
                            0,
                            -9223372036854775807L,
                            startPosition + lastScrValueOffset
                        )
                    }
                }
                // A clock within 100000 below the target is close enough, so type 0 is returned at
                // the current offset.
                if (100000L + scrTime > l) {
                    return BinarySearchSeeker.TimestampSearchResult(
                        0,
                        -9223372036854775807L,
                        startPosition + packetBuffer.offset
                    )
                }
                lastScrValueOffset = packetBuffer.offset
                lastScrValue = scrTime
            }
            // Any truncated structure below jumps to the limit, which ends the outer scan.
            val pesOffset: Int = packetBuffer.limit
            run skipPack@{
                if (packetBuffer.bytesLeft() < 10) {
                    packetBuffer.setPosition(pesOffset)
                } else {
                    // Skips 9 more bytes. The low three bits of the next byte give how many filler
                    // bytes to skip after it.
                    packetBuffer.skipBytes(9)
                    val stuffingLength = packetBuffer.readUnsignedByte() and 7
                    if (packetBuffer.bytesLeft() < stuffingLength) {
                        packetBuffer.setPosition(pesOffset)
                    } else {
                        packetBuffer.skipBytes(stuffingLength)
                        if (packetBuffer.bytesLeft() >= 4) {
                            // An optional block with start code 443 carries a 16-bit length and is
                            // skipped whole.
                            if (peekIntAtPosition(packetBuffer.offset, packetBuffer.data) == 443) {
                                packetBuffer.skipBytes(4)
                                val systemHeaderLength: Int = packetBuffer.readUnsignedShort()
                                if (packetBuffer.bytesLeft() < systemHeaderLength) {
                                    packetBuffer.setPosition(pesOffset)
                                    return@skipPack
                                }
                                packetBuffer.skipBytes(systemHeaderLength)
                            }
                            while (packetBuffer.bytesLeft() >= 4) {
                                val nextStartCode = peekIntAtPosition(packetBuffer.offset, packetBuffer.data)
                                // Stops at codes 442 or 441, or at any 4 bytes whose first three
                                // are not 0, 0, 1. Other packets are skipped by their 16-bit
                                // length, clamped to the limit.
                                if (nextStartCode == 442 || nextStartCode == 441 || nextStartCode ushr 8 != 1) {
                                    break
                                }
                                packetBuffer.skipBytes(4)
                                if (packetBuffer.bytesLeft() < 2) {
                                    packetBuffer.setPosition(pesOffset)
                                    break
                                }
                                val pesPacketLength: Int = packetBuffer.readUnsignedShort()
                                packetBuffer.setPosition(
                                    min(packetBuffer.limit, packetBuffer.offset + pesPacketLength)
                                )
                            }
                        } else {
                            packetBuffer.setPosition(pesOffset)
                        }
                    }
                }
            }
            lastPackEndOffset = packetBuffer.offset
        }
        // The target was never passed. A found clock gives -2 with the last time and the end
        // offset of the last pack. Otherwise the result is no timestamp in range.
        return if (lastScrValue != -9223372036854775807L) {
            BinarySearchSeeker.TimestampSearchResult(-2, lastScrValue, startPosition + lastPackEndOffset)
        } else {
            BinarySearchSeeker.TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT
        }
    }

    /**
     * Sends a message with arg1 set to 1 and the given data and reply target through the Messenger
     * in primary. send throws RemoteException when the target is gone.
     */
    @Throws(RemoteException::class)
    fun sendRequest(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (primary as Messenger).send(message)
    }

    override fun toString(): String =
        when (classId) {
            // Role 11 prints both values, for example Pair{a b}.
            11 -> StringBuilder("Pair{").append(primary).append(" ").append(secondary).append("}").toString()
            // Role 14 lists each entry from front to back with its key and value count, for
            // example "GroupedLinkedMap( {k1:2}, {k2:0} )". The trailing comma and space are
            // removed. An empty list prints the name with an empty pair of parentheses.
            14 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as GroupedLinkedMap.LinkedEntry<Any?, Any?>
                var current = head.next
                var hasEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                if (hasEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                builder.append(" )").toString()
            }
            else -> super.toString()
        }

    companion object {
        @JvmStatic
        fun statisticsPath(interfaceName: String, direction: TrafficDirection, unit: TrafficUnit): String {
            val builder = StringBuilder("/sys/class/net/").append(interfaceName).append("/statistics/")
            val directionName = direction.name
            val builder1 = builder.append(directionName.lowercase(Locale.getDefault())).append('_')
            val unitName = unit.name
            return builder1.append(unitName.lowercase(Locale.getDefault())).toString()
        }

        // Returns the value of the first readable file; an unparsable value gives -1
        @JvmStatic
        fun readFirstValue(vararg paths: String): Long? {
            val length = paths.size
            var index = 0
            while (index < length) {
                val path = paths[index]
                // The index advances before the read, so a failed path moves on to the next one.
                index++
                try {
                    var value: Long
                    try {
                        // A file that cannot be read throws to the outer catch and the next path
                        // is tried. For example, if rmnet_data0 is missing and rmnet0 holds 123,
                        // the result is 123 and rmnet_usb0 is not read.
                        value = java.lang.Long.parseLong(FileUtils.readText(File(path)))
                    } catch (e: NumberFormatException) {
                        SdkLogger.debug("DataUsageReaderBelowApi24", e)
                        value = -1L
                    }
                    return value
                } catch (e: Exception) {
                    SdkLogger.debug("DataUsageReaderBelowApi24", e)
                }
            }
            return null
        }

        /** Reads a big-endian int from [data] at [position]. */
        private fun peekIntAtPosition(position: Int, data: ByteArray): Int =
            ((data[position].toInt() and 0xFF) shl 24) or
                ((data[position + 1].toInt() and 0xFF) shl 16) or
                ((data[position + 2].toInt() and 0xFF) shl 8) or
                (data[position + 3].toInt() and 0xFF)
    }
}
