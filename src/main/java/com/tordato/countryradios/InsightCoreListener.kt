package com.tordato.countryradios

import com.garlano.coreprovider.consent.listeners.PreloadConsentListener

/**
 * Follows the consent-info request: its start runs the app's insight request check, and a
 * successful answer inside the consent region passes the TCF consent on to OpenSignal.
 */
class InsightCoreListener(private val app: CountryRadiosApplication) : PreloadConsentListener {
    override fun onRequestStarted() {
        app.insightCoreRequestStarted()
    }

    override fun onRequestFinished(isSuccess: Boolean, isUserInsideConsentRegion: Boolean, isConsentRequired: Boolean) {
        if (isSuccess && isUserInsideConsentRegion) app.updateOpenSignalConsent()
    }
}
