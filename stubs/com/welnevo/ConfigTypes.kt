// Stand-ins for the measurement SDK's ("welnevo") config types and helpers that ConfigJsonMapper uses; the
// SDK's own classes are not in the first commit.
package com.welnevo

import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class ServerLocation(val latitude: Double, val longitude: Double, val server: String)

class CrossTaskDelayConfig(val delay: Long, val triggers: List<String>, val group: String)

class AdaptiveConfig(
    val minDurationForQualityIncreaseMs: Int,
    val maxDurationForQualityDecreaseMs: Int,
    val minDurationToRetainAfterDiscardMs: Int,
    val bandwidthFraction: Float,
    val initialBitrateEstimate: Long,
    val slidingWindowMaxWeight: Int,
    val bandwidthOverride: Int,
    val initialBitrateEstimateWifi: Long,
    val initialBitrateEstimate2G: Long,
    val initialBitrateEstimate3G: Long,
    val initialBitrateEstimateLTE: Long,
    val initialBitrateEstimate5G: Long,
    val initialBitrateEstimate5GNSA: Long,
    val initialBitrateEstimate5GSA: Long,
    val initialBitrateEstimate5GMmWave: Long,
    val liveTargetOffsetMs: Long,
    val liveMinOffsetMs: Long,
    val liveMaxOffsetMs: Long,
    val ignoreDeviceScreenResolution: Boolean,
    val liveMinPlaybackSpeed: Float,
    val liveMaxPlaybackSpeed: Float,
)

object Logger2 {
    fun error(tag: String, e: Throwable) = Timber.tag(tag).e(e)

    fun errorWithMessage(tag: String, message: String, e: Throwable) = Timber.tag(tag).e(e, message)
}

/** JSON helpers: the *OrNull readers give null for a missing or null key and throw JSONException for a wrong type. */
object IoUtils {
    fun defaultJsonObject(errorReporter: ReportMapper) = JSONObject()

    fun toJsonArray(list: List<String>) = JSONArray(list)

    fun jsonArrayToList(array: JSONArray): List<String> = (0 until array.length()).map { array.getString(it) }

    fun intOrNull(key: String, json: JSONObject): Int? = if (json.isNull(key)) null else json.getInt(key)

    fun longOrNull(key: String, json: JSONObject): Long? = if (json.isNull(key)) null else json.getLong(key)

    fun floatOrNull(key: String, json: JSONObject): Float? = if (json.isNull(key)) null else json.getDouble(key).toFloat()

    fun booleanOrNull(key: String, json: JSONObject): Boolean? = if (json.isNull(key)) null else json.getBoolean(key)
}
