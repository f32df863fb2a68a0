package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * Consent from the IAB TCF values that a CMP keeps in the default shared preferences: the region is
 * IABTCF_gdprApplies (unknown until a CMP has stored it), the reply is the TC string. No CMP form
 * ships in this build, so inside the region the reply comes from the CMP that writes those values;
 * outside it, or while no region is stored, the app's own not-GDPR screen asks.
 */
class DefaultAdsConsent(application: Application) : AdsConsent(application) {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(application)

    override val isUserLocationKnown: Boolean
        get() = prefs.contains("IABTCF_gdprApplies")

    override val isUserInsideConsentRegion: Boolean
        get() = prefs.getInt("IABTCF_gdprApplies", 0) == 1

    override fun needsUserConsent(): Boolean = isUserInsideConsentRegion && cmpConsentString.isEmpty()

    override fun hasUserRepliedToConsentOrNotRequired(): Boolean = isUserLocationKnown && !needsUserConsent()

    /** The stored values are the consent info: the preload fails while no CMP has stored a region. */
    override fun preloadConsentInfo(activity: Activity?) {
        notifyPreloadStarted()
        notifyPreloadFinished(isUserLocationKnown, needsUserConsent())
    }

    override fun loadAndShowConsentPopup(activity: Activity?, forceRequest: Boolean) {
        if (activity == null || !forceRequest || isUserInsideConsentRegion) return
        notifyConsentPopupDisplayed(false)
        showNotGdprConsentScreen(activity)
    }

    override fun notifyObtainedConsent(consented: Boolean) {
        prefs.edit { putLong(AdsConsentKt.KEY_CMP_LAST_ANSWER_TIMESTAMP, System.currentTimeMillis()) }
    }
}
