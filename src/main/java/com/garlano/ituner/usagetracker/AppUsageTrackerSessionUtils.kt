/*
 * Tracks app usage sessions through timestamps kept in an AppUsageTrackerModule, in seconds.
 * onSessionStarted starts a new session only after a gap of more than 7200 seconds since the last
 * exit: it logs the old session, then advances the index and stores the new start time.
 * onSessionStopped stores the exit time and the current session's end time. Both write from
 * GlobalScope coroutines on Dispatchers.IO, so the writes finish after the calls return.
 */
package com.garlano.ituner.usagetracker

import com.garlano.ituner.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

object AppUsageTrackerSessionUtils {

    private suspend fun saveLastSession(sessionIndex: Int, startTime: Long, endTime: Long) = coroutineScope {
        // An index of -1 means there is no previous session; such a session, or one whose end is
        // not after its start, is not logged.
        val sessionIndexExists = sessionIndex != -1

        // Log last session
        if (sessionIndexExists && endTime > startTime) {
            Timber.d("Session $sessionIndex saved.")
            Timber.d("\tstart: $startTime")
            Timber.d("\tend: $endTime")
        }
    }

    fun onSessionStarted(usageTracker: AppUsageTrackerModule) {
        val lastExitedAppTimestamp = usageTracker.getLastExitedAppTimestamp()
        val currentTimeInSeconds = Utils.getCurrentTimeInSeconds()

        // A new session starts when the app was left more than two hours ago
        val shouldIncreaseLastSessionIndex = currentTimeInSeconds - lastExitedAppTimestamp > 7200L

        if (shouldIncreaseLastSessionIndex) {
            GlobalScope.launch(Dispatchers.IO) {
                val lastSessionIndex = usageTracker.getLastSessionIndex()
                // For example, index 3 is logged, then 4 is stored with the current time as its
                // start.
                val increasedLastSessionIndex = lastSessionIndex + 1

                val previousSessionStartTime = usageTracker.getPreviousSessionStartTimestamp()
                val previousSessionEndTime = usageTracker.getPreviousSessionEndTimestamp()

                saveLastSession(lastSessionIndex, previousSessionStartTime, previousSessionEndTime)

                usageTracker.setLastSessionIndex(increasedLastSessionIndex)
                usageTracker.setLastSessionStartTimestamp(currentTimeInSeconds)
            }
        }
    }

    fun onSessionStopped(usageTracker: AppUsageTrackerModule) {
        val currentTimeInSeconds = Utils.getCurrentTimeInSeconds()

        GlobalScope.launch(Dispatchers.IO) {
            // Update last exited app time
            usageTracker.setLastExitedAppTimestamp(currentTimeInSeconds)

            // The end time is stored under whichever index is current when this coroutine runs.
            val lastSessionIndex = usageTracker.getLastSessionIndex()

            // Update last session end time
            usageTracker.setLastSessionEndTimestamp(lastSessionIndex, currentTimeInSeconds)
        }
    }

}
