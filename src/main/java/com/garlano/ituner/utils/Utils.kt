/*
 * Static helpers for Java callers: a long toast, and the wall-clock time in whole seconds, rounded
 * down.
 */
package com.garlano.ituner.utils

import android.content.Context
import android.widget.Toast

object Utils {
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun getCurrentTimeInSeconds(): Long = System.currentTimeMillis() / 1000
}
