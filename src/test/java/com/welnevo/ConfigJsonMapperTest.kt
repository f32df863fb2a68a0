/*
 * Checks ConfigJsonMapper's handling of partial and malformed JSON. Partial JSON is merged into an
 * AdaptiveConfig, and a field of the wrong type keeps the previous config object. Server locations
 * and cross-task delays must round-trip and fall back on missing fields. The last case checks the
 * selector's hex formatting of a byte.
 */
package com.welnevo

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigJsonMapperTest {
    private val mapper = ConfigJsonMapper(ReportMapper())
    /**
     * Each numeric field has its own value, so any field carried over from here can be told apart.
     */
    private val previous = AdaptiveConfig(1, 2, 3, 0.7f, 4L, 5, 6, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, false, 0.9f, 1.1f)

    @Test
    fun adaptiveConfigMergesFieldsAndKeepsPreviousOnBadInput() {
        // Only two keys are given; every other field comes from previous.
        val merged = mapper.adaptiveConfigFromJson(JSONObject("""{"bandwidth_fraction":0.5,"live_max_offset_ms":99}"""), previous)
        assertEquals(0.5f, merged.bandwidthFraction)
        assertEquals(99L, merged.liveMaxOffsetMs)
        assertEquals(previous.initialBitrateEstimateLTE, merged.initialBitrateEstimateLTE)
        assertEquals(merged.liveMaxOffsetMs, mapper.adaptiveConfigFromJson(mapper.adaptiveConfigToJson(merged), previous).liveMaxOffsetMs)
        // A string in a numeric field makes the whole parse fall back to the same previous
        // instance, not to a copy.
        assertSame(previous, mapper.adaptiveConfigFromJson(JSONObject("""{"bandwidth_override":"many"}"""), previous))
    }

    @Test
    fun serverLocationsAndDelaysRoundTripOrFallBack() {
        val json = mapper.serverLocationsToJson(arrayListOf(ServerLocation(1.5, 2.5, "a"), ServerLocation(3.0, 4.0, "b")))
        assertEquals(listOf("a", "b"), mapper.serverLocationsFromJson(json).map { it.server })
        // An entry without a server name is dropped, leaving an empty list.
        assertEquals(0, mapper.serverLocationsFromJson(JSONArray("""[{"latitude":1,"longitude":2}]""")).size)
        val delay = mapper.crossTaskDelayFromJson(JSONObject("""{"delay_in_ms":500}"""))
        // A missing group becomes an empty string.
        assertEquals(listOf(500L, ""), listOf(delay.delay, delay.group))
        // A missing delay becomes 0.
        assertEquals(0L, mapper.crossTaskDelayFromJson(JSONObject()).delay)
    }

    @Test
    fun selectorFormatsByteAsTwoHexDigits() = assertEquals("05", SelectorLambda.hexByte.invoke(5.toUByte()))
}
