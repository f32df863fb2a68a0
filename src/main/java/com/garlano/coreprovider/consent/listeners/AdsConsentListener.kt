package com.garlano.coreprovider.consent.listeners

/**
 * Told when consent changes outside GDPR and when the CMP popup is shown.
 */
interface AdsConsentListener {
    fun onConsentChangedOutsideGdpr(consent: Boolean)
    fun onCmpPopupDisplayed(isUserInsideConsentRegion: Boolean)
}
