package com.garlano.ituner.media.service2.dependencies.quality

import timber.log.Timber

/** Keeps how each played stream went (started or failed), so a failing stream shows in the logs. */
class RadioStatisticsRepositoryImpl {
    fun reportPlayback(radioId: Long, streamUrl: String?, success: Boolean) {
        Timber.i("Playback of radio %d (%s): %s", radioId, streamUrl, if (success) "started" else "failed")
    }
}
