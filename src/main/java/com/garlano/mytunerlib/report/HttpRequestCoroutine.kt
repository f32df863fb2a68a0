/*
 * Runs one OkHttp call as a suspending operation and returns its outcome as a result object rather
 * than throwing. The call is enqueued through the Firebase Performance wrapper with the
 * continuation handed to ResponseCallback, and cancelling the coroutine cancels the call. A
 * successful response gives a SuccessResult with the parsed body, while an unsuccessful response
 * or an error caught by runCatching gives a FailureResult with the tag and timings.
 */
package com.garlano.mytunerlib.report

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HttpRequestCoroutine(
    private val tag: String,
    private val timeSource: () -> Number,
    private val bodyParser: (String) -> String,
    private val client: OkHttpClient,
    private val request: Request
) {
    suspend operator fun CoroutineScope.invoke(): Any {
        val timestampMillis = System.currentTimeMillis()
        val startTime = System.currentTimeMillis()
        return runCatching {
            val startedAt = System.currentTimeMillis()
            val call = client.newCall(request)
            val response: Response = suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                FirebasePerfOkHttpClient.enqueue(call, ResponseCallback(continuation))
            }
            // Measures only the wait for the response, before the body is read.
            val closeElapser = System.currentTimeMillis() - startedAt
            response.use {
                // The body is read once; if there is none, raw is null and a failure falls back to
                // the status message.
                val raw = it.body?.string()

                when (it.isSuccessful) {
                    true -> SuccessResult(
                        raw?.let(bodyParser), timeSource().toLong(),
                        timestampMillis, tag, closeElapser, emptySet(),
                    )

                    false -> FailureResult(
                        timeSource().toLong(),
                        Throwable(raw ?: it.message),
                        timestampMillis, tag, closeElapser,
                    )
                }
            }
        }.let {
            val resultTime = System.currentTimeMillis() - startTime
            // Throws if the scope was cancelled, so getOrElse never turns a cancellation into a
            // FailureResult.
            ensureActive()
            // Failures are reported as a result, not thrown.
            it.getOrElse { error ->
                FailureResult(
                    timeSource().toLong(),
                    error,
                    timestampMillis, tag, resultTime
                )
            }
        }
    }
}
