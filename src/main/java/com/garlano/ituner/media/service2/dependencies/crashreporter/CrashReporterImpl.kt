package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sends the playback service's breadcrumbs and caught errors to Crashlytics. */
object CrashReporterImpl {
    fun log(message: String) = FirebaseCrashlytics.getInstance().log(message)

    fun recordException(t: Throwable) = FirebaseCrashlytics.getInstance().recordException(t)

    fun setCustomKey(key: String, value: Float) = FirebaseCrashlytics.getInstance().setCustomKey(key, value)
}
