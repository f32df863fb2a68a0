/*
 * Checks that HttpRequestCoroutine turns a 200 response into a SuccessResult with the transformed
 * body and a 500 response into a FailureResult.
 */
package com.garlano.mytunerlib.report

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpRequestCoroutineTest {
    @Test
    fun httpRequestGivesSuccessOrFailureResults() {
        // Fake server: /ok gets 200 with "body", and any other path gets 500 with an empty body.
        // Both carry the message "Server Error".
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val ok = chain.request().url.encodedPath == "/ok"
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(if (ok) 200 else 500).message("Server Error").body((if (ok) "body" else "").toResponseBody()).build()
        }.build()
        fun run(path: String) = runBlocking {
            with(HttpRequestCoroutine("t", { 7 }, { it.uppercase() }, client, Request.Builder().url("http://localhost$path").build())) { invoke() }
        }
        // The body passes through the uppercase lambda, so "body" becomes "BODY".
        assertEquals("BODY", (run("/ok") as SuccessResult).body)
        // The failure's error message is empty, not the response's status message.
        assertEquals("", (run("/fail") as FailureResult).error.message)
    }
}
