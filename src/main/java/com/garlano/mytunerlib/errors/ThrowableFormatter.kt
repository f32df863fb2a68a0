package com.garlano.mytunerlib.errors

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

/**
 * Utility for formatting [Throwable] instances and their stack traces into strings.
 *
 * Handles:
 * - null, or a cause chain containing an [UnknownHostException] → returns empty
 * - [StackOverflowError] → drops the frames from index 5 on that repeat the frame at index 2
 */
object ThrowableFormatter {

    fun formatStackTrace(e: Throwable?): String {
        if (e == null) return ""

        // The whole cause chain is walked, so a host lookup failure wrapped at any depth still
        // yields an empty string.
        var current: Throwable? = e
        while (current != null) {
            if (current is UnknownHostException) return ""
            current = current.cause
        }

        if (e is StackOverflowError) {
            val firstRepeatedFrame = e.stackTrace.getOrNull(2)
            if (firstRepeatedFrame != null) {
                val stackTrace = e.stackTrace
                // Frames 0 to 4 are always kept. Later frames that match frame 2 in class, method,
                // file and line are dropped, so deep recursion prints only a few frames.
                val newStackTrace = stackTrace.mapIndexedNotNull { index, element ->
                    if (index > 4
                        && element.className == firstRepeatedFrame.className
                        && element.lineNumber == firstRepeatedFrame.lineNumber
                        && element.methodName == firstRepeatedFrame.methodName
                        && element.fileName == firstRepeatedFrame.fileName) {
                        null
                    } else {
                        element
                    }
                }.toTypedArray()
                // The shortened trace is set on the passed throwable itself and stays on it after
                // this call.
                e.stackTrace = newStackTrace
            }
        }

        val writer = StringWriter()
        PrintWriter(writer).use { pw ->
            e.printStackTrace(pw)
            pw.flush()
        }
        return writer.toString()
    }
}
