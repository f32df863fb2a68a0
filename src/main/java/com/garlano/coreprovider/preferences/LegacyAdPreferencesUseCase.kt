package com.garlano.coreprovider.preferences

import android.app.Application
import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * Personalised-ads choice of users outside the consent region (opt-out: allowed until they refuse).
 */
class LegacyAdPreferencesUseCase(application: Application) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(application)

    fun legacyHasConsentedPersonalizedAds(): Boolean = prefs.getBoolean(KEY, true)

    fun setLegacyConsentedPersonalizedAds(consent: Boolean) {
        prefs.edit { putBoolean(KEY, consent) }
    }

    private companion object {
        const val KEY = "pref_key_personalized_ads_consent"
    }
}
