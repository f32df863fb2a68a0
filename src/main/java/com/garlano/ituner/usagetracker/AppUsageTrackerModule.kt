/*
 * Keeps usage counters and timestamps in a private preferences file. Every getter defaults to zero
 * when its key is unset, and every setter writes one key with apply, so the write finishes
 * asynchronously.
 */
package com.garlano.ituner.usagetracker

import android.content.Context

/** Stores the app's usage counters (sessions, exits, listening time) in its own preferences file. */
class AppUsageTrackerModule(context: Context) {
    private val prefs = context.getSharedPreferences("app_usage_tracker", Context.MODE_PRIVATE)

    fun getLastExitedAppTimestamp(): Long = prefs.getLong(KEY_LAST_EXITED, 0L)
    fun setLastExitedAppTimestamp(seconds: Long) = prefs.edit().putLong(KEY_LAST_EXITED, seconds).apply()

    fun getLastSessionIndex(): Int = prefs.getInt(KEY_SESSION_INDEX, 0)
    fun setLastSessionIndex(index: Int) = prefs.edit().putInt(KEY_SESSION_INDEX, index).apply()

    fun getPreviousSessionStartTimestamp(): Long = prefs.getLong(KEY_SESSION_START, 0L)
    fun setLastSessionStartTimestamp(seconds: Long) = prefs.edit().putLong(KEY_SESSION_START, seconds).apply()

    /** The end time stored for the current session index. */
    fun getPreviousSessionEndTimestamp(): Long = prefs.getLong(KEY_SESSION_END + getLastSessionIndex(), 0L)
    /**
     * End times are kept per index under the prefix plus the number: index 3 writes
     * session_end_timestamp_3, which getPreviousSessionEndTimestamp reads only while the stored
     * session index is 3.
     */
    fun setLastSessionEndTimestamp(index: Int, seconds: Long) = prefs.edit().putLong(KEY_SESSION_END + index, seconds).apply()

    fun getTotalPlayTimeSeconds(): Long = prefs.getLong(KEY_PLAY_TIME, 0L)
    /**
     * Reads the total and writes back the sum: 120 stored plus 45 gives 165.
     */
    fun addPlayTimeSeconds(seconds: Long) = prefs.edit().putLong(KEY_PLAY_TIME, getTotalPlayTimeSeconds() + seconds).apply()

    private companion object {
        const val KEY_LAST_EXITED = "last_exited_app_timestamp"
        const val KEY_SESSION_INDEX = "last_session_index"
        const val KEY_SESSION_START = "last_session_start_timestamp"
        const val KEY_SESSION_END = "session_end_timestamp_"
        const val KEY_PLAY_TIME = "total_play_time_seconds"
    }
}
