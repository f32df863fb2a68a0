package com.tordato.countryradios

import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener

/**
 * Follows the consent-info request: its start runs the app's insight request check, and a
 * successful answer inside the consent region passes the TCF consent on to OpenSignal, as an answer
 * given outside the region is passed on.
 */
class InsightCoreListener(private val app: CountryRadiosApplication) : PreloadConsentListener, AdsConsentListener {
    override fun onRequestStarted() {
        app.insightCoreRequestStarted()
    }

    override fun onRequestFinished(isSuccess: Boolean, isUserInsideConsentRegion: Boolean, isConsentRequired: Boolean) {
        if (isSuccess && isUserInsideConsentRegion) app.updateOpenSignalConsent()
    }

    override fun onConsentChangedOutsideGdpr(consent: Boolean) = app.onConsentChangedOutsideGdpr(consent)

    override fun onCmpPopupDisplayed(isUserInsideConsentRegion: Boolean) = Unit
}
