package com.garlano.mytunerlib.codec

import com.google.gson.JsonObject

/**
 * Encodes and decodes values written as decimal byte codes joined by a separator character,
 * stored under a key made of the reversed decimal byte codes of the original key.
 */
object NumericCipher {

    /**
     * Provider for the current key map used when decoding.
     */
    @Volatile
    var keyMapProvider: () -> Map<String, String> = { defaultCipherKeyMap() }

    /** Characters used as random filler in encoded values. */
    val digits: CharRange by lazy { defaultDigits() }

    /** Character that separates the byte codes in encoded values. */
    val separatorChar: Char by lazy { defaultSeparatorChar() }

    /** Decodes to Int using the current key map. */
    fun decodeInt(code: Int): Int = decodeWithMap(code.toString(), keyMapProvider()).toInt()

    /** Decodes the given code to its plain-text value. */
    fun decode(code: String): String = decodeWithMap(code, keyMapProvider())

    /** Decodes a code against an explicit key map; throws if the map has no entry for it. */
    fun decodeWithMap(code: String, cipherMap: Map<String, String>): String {
        // The lookup key is built the same way as in encodeMap. For example, "ab" gives bytes 97
        // and 98, joined as "9798", reversed to "8979".
        val sum = code.toByteArray(Charsets.UTF_8).map { it.toInt() }.joinToString(separator = "")
        val reverse = sum.reversed()

        // A missing key throws a plain Throwable that carries the code. Non-ASCII UTF-8 bytes have
        // negative codes, which is why '-' survives the filter below.
        val d = cipherMap[reverse] ?: throw Throwable(code)

        // Keep only digits, separators and signs; everything else is filler.
        val value = d.filter { it.isDigit() || it == separatorChar || it == '-' }
            .split(separatorChar).filter { it.isNotEmpty() }
            .map { it.toInt().toByte() }
            .toByteArray().toString(Charsets.UTF_8)
        return value
    }

    /** Decodes a code, falling back to `default` on any failure. */
    fun decodeOrDefault(code: String, default: String): String = try {
        // Any failure yields default, whether it is a missing key or a piece that does not parse
        // as a number.
        decode(code)
    } catch (e: Throwable) {
        default
    }

    /** Encodes a (key -> plain-text value) map into its encoded form. */
    fun encodeMap(value: JsonObject): LinkedHashMap<String, String> {
        // A LinkedHashMap keeps the keys in the JsonObject's order.
        val map: LinkedHashMap<String, String> = linkedMapOf()
        value.keySet().forEach { key ->
            val sum = key.toByteArray(Charsets.UTF_8).map { it.toInt() }.joinToString(separator = "")
            val reverse = sum.reversed()

            // asString throws for objects, arrays and JSON null, which fails the whole map.
            val bytes = value[key].asString.toByteArray(Charsets.UTF_8)
            // For example, "hi" gives 104 and 105. Every code except the last is followed by the
            // separator, and each gets one random filler character.
            val b = bytes.mapIndexed { index, byte ->
                "${byte.toInt()}${if (index != bytes.size - 1) separatorChar else ""}"
            }
            val r = listOf(digits.toList().filter { it != separatorChar }.random())
            map[reverse] = b.map { byte ->
                "$byte${digits.random()}"
            }.plus(r).joinToString(separator = "")
        }
        return map
    }
}
