/*
 * Gives the current wall-clock time in whole Unix seconds, dropping the milliseconds.
 */
package com.garlano.mytuner.dataprovider.helpers

object DateTimeHelpers {
    @JvmStatic
    fun getCurrentTimeInSeconds(): Long = System.currentTimeMillis() / 1000
}
