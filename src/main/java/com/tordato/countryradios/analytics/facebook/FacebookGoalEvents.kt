/*
 * Starts the Facebook SDK with the given app id and client token and logs a one-time
 * lifetime-value goal event. activateApp must run before events are logged. The once-only rule
 * rests on a flag kept in the default shared preferences.
 */
package com.tordato.countryradios.analytics.facebook

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

class FacebookGoalEvents(
    private val context: Context,
    private val facebookAppId: String,
    private val facebookClientToken: String
) {
    /**
     * A blank id or token counts as missing, and goal events are then skipped.
     */
    fun hasFacebookIds(): Boolean = facebookAppId.isNotBlank() && facebookClientToken.isNotBlank()

    fun activateApp(application: Application) {
        FacebookSdk.setApplicationId(facebookAppId)
        FacebookSdk.setClientToken(facebookClientToken)
        // The ids are set first so that initialization and activation use them.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(application)
        AppEventsLogger.activateApp(application, facebookAppId)
    }

    /** Logs the goal event once, the first time the ad revenue of this user reaches 0.10. */
    fun checkLtvReachedTenCents(ltv: Double) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Returns early for any value below 0.10 (0.099 returns, 0.10 logs), once the flag is set,
        // or without ids.
        if (ltv < 0.10 || prefs.getBoolean(PREF_LTV_TEN_CENTS_SENT, false) || !hasFacebookIds()) return
        AppEventsLogger.newLogger(context, facebookAppId).logEvent(EVENT_LTV_TEN_CENTS)
        // The flag is written only after logging, so later calls with a higher value do nothing.
        prefs.edit { putBoolean(PREF_LTV_TEN_CENTS_SENT, true) }
    }

    private companion object {
        const val PREF_LTV_TEN_CENTS_SENT = "pref_fb_ltv_ten_cents_sent"
        const val EVENT_LTV_TEN_CENTS = "ltv_reached_ten_cents"
    }
}
