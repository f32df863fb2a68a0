// Stand-in for the tops-menu SDK, whose code is not in the sources: its consent and data types and its
// start/stop call. Starting keeps the consent and features it was given and answers success; stopping clears them.
package com.garlano.mytunerlib

import android.app.Application

/** The consent the tops-menu SDK is started with: granted, refused, or not known. */
enum class AppOpenedByReminder { SAW_PREFERENCES_PAGE, FAVORITES_EDIT_PROGRESS_BAR, NOTIFICATION_COMMAND }

/** The data the tops-menu SDK may collect. */
enum class PreferenceChanged {
    DELETE_PROGRAM_REMINDER, APP_OPENED_BY_CALENDAR_SUBSCRIPTION, APP_PLAYBACK_EVENTS, DELETE_SPORTS_REMINDER
}

/**
 * Start ([errorDescription]) and stop ([clickedEqualizer]) of the tops-menu SDK.
 */
object TopsMenuNewSongs {
    var consent: AppOpenedByReminder? = null
        private set
    var features: List<PreferenceChanged> = emptyList()
        private set
    private var callback: ((Boolean) -> Unit)? = null

    fun errorDescription(
        application: Application,
        consent: AppOpenedByReminder,
        features: List<PreferenceChanged>,
        callback: (Boolean) -> Unit
    ) {
        this.consent = consent
        this.features = features
        this.callback = callback
        callback(true)
    }

    fun clickedEqualizer(application: Application) {
        consent = null
        features = emptyList()
        callback?.invoke(false)
        callback = null
    }
}
