/*
 * Tells whether a serialized JSON entry holds a placeholder value that a caller, such as the
 * abnormal-ads list serializer, removes.
 */
package sdk.engine.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

internal object SentinelValueFilter {
    fun isSentinelValue(entry: MutableMap.MutableEntry<String, JsonElement>): Boolean {
        return when {
            entry.value is JsonPrimitive && (entry.value as JsonPrimitive).isNumber -> {
                // Only numbers held as Int or Long match, so a -1.0 or a lazily parsed -1 is kept.
                when (val num = (entry.value as JsonPrimitive).asNumber) {
                    is Int -> num == -1
                    is Long -> num == -1L
                    else -> false
                }
            }

            // Empty arrays count as placeholders; empty objects and empty strings are kept.
            entry.value is JsonArray && (entry.value as JsonArray).isEmpty -> {
                true
            }

            else -> false
        }

    }
}
