package com.garlano.ituner.media.service2.dependencies.timestatistics

import android.os.SystemClock
import com.garlano.ituner.analytics.AnalyticsManager
import com.garlano.ituner.usagetracker.AppUsageTrackerModule

/** Adds the time between a play start and its end to the user's total listening time, and tells analytics. */
class UpdatePlayTimeUseCaseImpl(
    private val appUsageTrackerModule: AppUsageTrackerModule,
    private val analyticsManager: AnalyticsManager,
) {
    private var startedAt: Long? = null

    fun onPlayStarted() {
        if (startedAt == null) startedAt = SystemClock.elapsedRealtime()
    }

    fun onPlayEnded() {
        val start = startedAt ?: return
        startedAt = null
        appUsageTrackerModule.addPlayTimeSeconds((SystemClock.elapsedRealtime() - start) / 1000)
        analyticsManager.setUserProperty("listening_minutes", (appUsageTrackerModule.getTotalPlayTimeSeconds() / 60).toString())
    }
}
