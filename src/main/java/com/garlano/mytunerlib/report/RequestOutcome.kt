package com.garlano.mytunerlib.report

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/** The result of one report request, as HttpRequestCoroutine gives it. */
sealed class RequestOutcome

data class SuccessResult(
    val body: String?,
    val time: Long,
    val timestampMillis: Long,
    val tag: String,
    val elapsedMillis: Long,
    val extras: Set<Any>,
) : RequestOutcome()

data class FailureResult(
    val time: Long,
    val error: Throwable,
    val timestampMillis: Long,
    val tag: String,
    val elapsedMillis: Long,
) : RequestOutcome()

/** Resumes the waiting request coroutine with the call's response or failure. */
class ResponseCallback(private val continuation: CancellableContinuation<Response>) : Callback {
    override fun onResponse(call: Call, response: Response) = continuation.resume(response)

    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resumeWith(Result.failure(e))
    }
}
