/*
 * Converts three kinds of configuration to and from org.json trees: lists of server locations,
 * adaptive bitrate and live-offset settings, and cross-task delay settings. Each type has one
 * method that writes JSON and one that reads it. Every method catches failures, logs them through
 * Logger2 and returns a fallback rather than throwing. The fallbacks differ by method: an empty
 * array or list, IoUtils.defaultJsonObject(errorReporter), an empty JSONObject, a zeroed delay
 * config, or the caller's previous adaptive config. The only held state is errorReporter, and only
 * the adaptive-config write path uses it.
 */
package com.welnevo

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ConfigJsonMapper(
    val errorReporter: ReportMapper
) {
    /**
     * Emits one object per location, in list order, with keys latitude, longitude and server,
     * which are the keys serverLocationsFromJson reads back.
     */
    fun serverLocationsToJson(serverLocations: ArrayList<ServerLocation>): JSONArray {
        return try {
            JSONArray().apply {
                for (serverLocation in serverLocations) {
                    JSONObject()
                        .apply {
                            put("latitude", serverLocation.latitude)
                            put("longitude", serverLocation.longitude)
                            put("server", serverLocation.server)
                            // put takes a single argument here, and none of JSONObject's put
                            // overloads do, so this call goes to the enclosing JSONArray and
                            // appends the finished object to it.
                            put(this)
                        }
                }
            }
        } catch (e: JSONException) {
            Logger2.error("ServerResponseTestServerConfigMapper", e)
            JSONArray()
        }
    }

    /**
     * Writes all 21 AdaptiveConfig fields under the same snake_case keys that
     * adaptiveConfigFromJson reads, so a written object can be read back as the same config.
     */
    fun adaptiveConfigToJson(adaptiveConfig: AdaptiveConfig): JSONObject {
        return try {
            JSONObject().apply {
                put("min_duration_for_quality_increase_ms", adaptiveConfig.minDurationForQualityIncreaseMs)
                put("max_duration_for_quality_decrease_ms", adaptiveConfig.maxDurationForQualityDecreaseMs)
                put("min_duration_to_retain_after_discard_ms", adaptiveConfig.minDurationToRetainAfterDiscardMs)
                put("bandwidth_fraction", adaptiveConfig.bandwidthFraction)
                put("initial_bitrate_estimate", adaptiveConfig.initialBitrateEstimate)
                put("sliding_window_max_weight", adaptiveConfig.slidingWindowMaxWeight)
                put("bandwidth_override", adaptiveConfig.bandwidthOverride)
                put("initial_bitrate_estimate_wifi", adaptiveConfig.initialBitrateEstimateWifi)
                put("initial_bitrate_estimate_2g", adaptiveConfig.initialBitrateEstimate2G)
                put("initial_bitrate_estimate_3g", adaptiveConfig.initialBitrateEstimate3G)
                put("initial_bitrate_estimate_lte", adaptiveConfig.initialBitrateEstimateLTE)
                put("initial_bitrate_estimate_5g", adaptiveConfig.initialBitrateEstimate5G)
                put("initial_bitrate_estimate_5g_sa", adaptiveConfig.initialBitrateEstimate5GSA)
                put("initial_bitrate_estimate_5g_nsa", adaptiveConfig.initialBitrateEstimate5GNSA)
                put("initial_bitrate_estimate_5g_mmwave", adaptiveConfig.initialBitrateEstimate5GMmWave)
                put("live_target_offset_ms", adaptiveConfig.liveTargetOffsetMs)
                put("live_min_offset_ms", adaptiveConfig.liveMinOffsetMs)
                put("live_max_offset_ms", adaptiveConfig.liveMaxOffsetMs)
                put("ignore_device_screen_resolution", adaptiveConfig.ignoreDeviceScreenResolution)
                put("live_min_playback_speed", adaptiveConfig.liveMinPlaybackSpeed)
                put("live_max_playback_speed", adaptiveConfig.liveMaxPlaybackSpeed)
            }
        } catch (e: JSONException) {
            Logger2.error("AdaptiveConfigMapper", e)
            IoUtils.defaultJsonObject(errorReporter)
        }
    }

    /**
     * The delay is stored under "delay_in_ms", not "delay", and crossTaskDelayFromJson reads that
     * key back.
     */
    fun crossTaskDelayToJson(crossTaskDelayConfig: CrossTaskDelayConfig): JSONObject {
        return try {
            JSONObject().apply {
                put("delay_in_ms", crossTaskDelayConfig.delay)
                put("triggers", IoUtils.toJsonArray(crossTaskDelayConfig.triggers))
                put("group", crossTaskDelayConfig.group)
            }
        } catch (e: Exception) {
            Logger2.error("CrossTaskDelayConfigJsonMapper", e)
            JSONObject()
        }
    }

    /**
     * delay_in_ms is required because getLong throws when it is missing or not numeric. triggers
     * and group are optional.
     */
    fun crossTaskDelayFromJson(json: JSONObject): CrossTaskDelayConfig {
        return try {
            CrossTaskDelayConfig(
                delay = json.getLong("delay_in_ms"),
                triggers = json.optJSONArray("triggers")?.let { IoUtils.jsonArrayToList(it) } ?: emptyList(),
                group = json.optString("group") ?: ""
            )
        } catch (e: Exception) {
            // Any failure resets the whole config, even when only one field was bad. For example,
            // {"triggers":["a"],"group":"g"} has no delay, so it returns delay 0, group "" and no
            // triggers.
            Logger2.error("CrossTaskDelayConfigJsonMapper", e)
            CrossTaskDelayConfig(delay = 0L, group = "", triggers = emptyList())
        }
    }

    /**
     * The result is all or nothing: every element must be an object with numeric latitude and
     * longitude and a server string.
     */
    fun serverLocationsFromJson(json: JSONArray): ArrayList<ServerLocation> {
        return ArrayList<ServerLocation>().apply {
            try {
                (0 until json.length()).forEach {
                    val jsonObject = json.getJSONObject(it)
                    add(
                        ServerLocation(
                            latitude = jsonObject.getDouble("latitude"),
                            longitude = jsonObject.getDouble("longitude"),
                            server = jsonObject.getString("server")
                        )
                    )
                }
            } catch (e: JSONException) {
                Logger2.error("ServerResponseTestServerConfigMapper", e)
                // Empties entries already added, so for [valid, {"latitude":1}] the second
                // element's missing longitude makes the caller get an empty list, never a partial
                // one.
                clear()
            }
        }
    }

    fun adaptiveConfigFromJson(
        json: JSONObject?,
        previousAdaptiveConfig: AdaptiveConfig
    ): AdaptiveConfig {
        // A null input returns the same previous instance unchanged.
        if (json == null) return previousAdaptiveConfig
        return try {
            // Each field takes the json value when its IoUtils helper yields one, otherwise the
            // previous config's value. For example, if only bandwidth_fraction yields 0.5, only
            // bandwidthFraction changes.
            AdaptiveConfig(
                minDurationForQualityIncreaseMs =
                IoUtils.intOrNull("min_duration_for_quality_increase_ms", json)
                    ?: previousAdaptiveConfig.minDurationForQualityIncreaseMs,
                maxDurationForQualityDecreaseMs =
                IoUtils.intOrNull("max_duration_for_quality_decrease_ms", json)
                    ?: previousAdaptiveConfig.maxDurationForQualityDecreaseMs,
                minDurationToRetainAfterDiscardMs =
                IoUtils.intOrNull("min_duration_to_retain_after_discard_ms", json)
                    ?: previousAdaptiveConfig.minDurationToRetainAfterDiscardMs,
                bandwidthFraction =
                IoUtils.floatOrNull("bandwidth_fraction", json)
                    ?: previousAdaptiveConfig.bandwidthFraction,
                initialBitrateEstimate =
                IoUtils.longOrNull("initial_bitrate_estimate", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate,
                slidingWindowMaxWeight =
                IoUtils.intOrNull("sliding_window_max_weight", json)
                    ?: previousAdaptiveConfig.slidingWindowMaxWeight,
                bandwidthOverride =
                IoUtils.intOrNull("bandwidth_override", json)
                    ?: previousAdaptiveConfig.bandwidthOverride,
                initialBitrateEstimateWifi =
                IoUtils.longOrNull("initial_bitrate_estimate_wifi", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimateWifi,
                initialBitrateEstimate2G =
                IoUtils.longOrNull("initial_bitrate_estimate_2g", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate2G,
                initialBitrateEstimate3G =
                IoUtils.longOrNull("initial_bitrate_estimate_3g", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate3G,
                initialBitrateEstimateLTE =
                IoUtils.longOrNull("initial_bitrate_estimate_lte", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimateLTE,
                initialBitrateEstimate5G =
                IoUtils.longOrNull("initial_bitrate_estimate_5g", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate5G,
                initialBitrateEstimate5GNSA =
                IoUtils.longOrNull("initial_bitrate_estimate_5g_nsa", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate5GNSA,
                initialBitrateEstimate5GSA =
                IoUtils.longOrNull("initial_bitrate_estimate_5g_sa", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate5GSA,
                initialBitrateEstimate5GMmWave =
                IoUtils.longOrNull("initial_bitrate_estimate_5g_mmwave", json)
                    ?: previousAdaptiveConfig.initialBitrateEstimate5GMmWave,
                liveTargetOffsetMs =
                IoUtils.longOrNull("live_target_offset_ms", json)
                    ?: previousAdaptiveConfig.liveTargetOffsetMs,
                liveMinOffsetMs =
                IoUtils.longOrNull("live_min_offset_ms", json)
                    ?: previousAdaptiveConfig.liveMinOffsetMs,
                liveMaxOffsetMs =
                IoUtils.longOrNull("live_max_offset_ms", json)
                    ?: previousAdaptiveConfig.liveMaxOffsetMs,
                ignoreDeviceScreenResolution =
                IoUtils.booleanOrNull("ignore_device_screen_resolution", json)
                    ?: previousAdaptiveConfig.ignoreDeviceScreenResolution,
                liveMinPlaybackSpeed =
                IoUtils.floatOrNull("live_min_playback_speed", json)
                    ?: previousAdaptiveConfig.liveMinPlaybackSpeed,
                liveMaxPlaybackSpeed =
                IoUtils.floatOrNull("live_max_playback_speed", json)
                    ?: previousAdaptiveConfig.liveMaxPlaybackSpeed
            )
        } catch (e: JSONException) {
            Logger2.errorWithMessage("AdaptiveConfigMapper", "Can't mapTo() to AdaptiveConfig for input: $json", e)
            previousAdaptiveConfig
        }
    }
}
