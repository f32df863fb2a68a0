/*
 * Unit checks for several small helpers: the stack trace formatter, the IPv4-first and IPv6-first
 * address comparators, the chant JSON converter and the request content length interceptor. None
 * of them needs Android, so the class runs as a plain JUnit test.
 */
package com.garlano.mytunerlib.errors

import com.garlano.mytunerlib.database.Ipv4FirstComparator
import com.garlano.mytunerlib.domain.content.music.records.ChantRecord
import com.garlano.mytunerlib.network.ContentLengthInterceptor
import com.garlano.mytunerlib.serialization.ChantJsonConverter
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response
import com.garlano.mytunerlib.database.Ipv6FirstComparator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

class SmallRulesTest {

    @Test
    fun throwableFormatter() {
        // An UnknownHostException anywhere in the cause chain, here two levels deep, makes the
        // formatter return an empty string.
        assertEquals("", ThrowableFormatter.formatStackTrace(IOException(RuntimeException(UnknownHostException("x")))))
        val frame = StackTraceElement("A", "recurse", "A.kt", 7)
        val other = StackTraceElement("B", "call", "B.kt", 1)
        // Eight frames, five of them A.recurse in a row.
        val soe = StackOverflowError().apply { stackTrace = arrayOf(other, other, frame, frame, frame, frame, frame, other) }
        val text = ThrowableFormatter.formatStackTrace(soe)
        assertEquals(3, Regex("A.recurse").findAll(text).count()) // frames 2..4 kept, repeats after 4 dropped
        // The formatter also trims the error's own trace: two of the five repeats are removed, so
        // 8 frames become 6.
        assertEquals(6, soe.stackTrace.size)
        // a short trace is printed as it is
        assertTrue(ThrowableFormatter.formatStackTrace(StackOverflowError().apply { stackTrace = arrayOf() })
            .startsWith("java.lang.StackOverflowError"))
    }

    @Test
    fun addressFamilyComparators() {
        val v4 = InetAddress.getByName("127.0.0.1")
        val v6 = InetAddress.getByName("::1")
        // Each comparator moves its address family first, whatever the input order.
        assertTrue(listOf(v6, v4).sortedWith(Ipv4FirstComparator()).first() is Inet4Address)
        assertTrue(listOf(v4, v6).sortedWith(Ipv6FirstComparator()).first() is Inet6Address)
    }

    @Test
    fun chantRecordsRoundTrip() {
        val json = ChantJsonConverter.toJson(listOf(ChantRecord(3, 1, "A & B")))
        // Fields come out in the order chant, artists, local, and "&" is left unescaped.
        assertEquals("""[{"chant":3,"artists":"A & B","local":1}]""", json)
        val back = ChantJsonConverter.fromJson(json).single()
        // Reading the JSON back restores all three fields.
        assertEquals(listOf(3, 1, "A & B"), listOf(back.chant, back.local, back.artists))
    }

    @Test
    fun contentLengthIsReportedForBodiesOnly() {
        val lengths = mutableListOf<Long>()
        // The second interceptor answers 204 itself, so no request leaves the process.
        val client = OkHttpClient.Builder()
            .addInterceptor(ContentLengthInterceptor { lengths += it })
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("").body("".toResponseBody()).build()
            }.build()
        client.newCall(Request.Builder().url("http://localhost/").post("abcd".toRequestBody()).build()).execute().close()
        client.newCall(Request.Builder().url("http://localhost/").build()).execute().close()
        // Only the POST with its 4-byte body is reported. The GET has no body and adds nothing.
        assertEquals(listOf(4L), lengths)
    }

}
