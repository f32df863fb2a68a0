package sdk.engine.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class SentinelValueFilterTest {
    @Test
    fun dropsMinusOneIntegersAndEmptyArrays() {
        val o = JsonObject().apply {
            addProperty("i", -1); addProperty("l", -1L); addProperty("d", -1.0); addProperty("n", 5)
            add("empty", JsonArray()); add("full", JsonArray().apply { add(1) }); addProperty("s", "-1")
        }
        val dropped = o.entrySet().filter { SentinelValueFilter.isSentinelValue(it as MutableMap.MutableEntry<String, JsonElement>) }.map { it.key }
        assertEquals(listOf("i", "l", "empty"), dropped)
    }
}
