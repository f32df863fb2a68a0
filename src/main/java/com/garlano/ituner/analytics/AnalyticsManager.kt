package com.garlano.ituner.analytics

import timber.log.Timber

/**
 * The app's analytics entry point. No analytics backend is part of this build (the served
 * firebase-analytics holds no classes), so events and user properties go to the log.
 */
class AnalyticsManager {
    fun setUserProperty(name: String, value: String?) {
        Timber.i("analytics user property %s=%s", name, value)
    }
}
