/*
 * Logs the new volume and whether a key changed it, and stores the volume under the crash
 * reporter's user_volume key.
 */
package com.garlano.ituner.usecases.volume

import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import timber.log.Timber

/** Records a music-volume change made while the service runs. */
class UserVolumeChangedUseCase(private val crashReporter: CrashReporterImpl) {
    operator fun invoke(normalizedVolume: Float, byKey: Boolean) {
        Timber.i("User volume changed to %.2f (byKey=%b)", normalizedVolume, byKey)
        crashReporter.setCustomKey("user_volume", normalizedVolume)
    }
}
