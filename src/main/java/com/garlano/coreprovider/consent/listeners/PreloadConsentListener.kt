package com.garlano.coreprovider.consent.listeners

/**
 * Told when a consent-info request starts and how it ended.
 */
interface PreloadConsentListener {
    fun onRequestStarted()
    fun onRequestFinished(isSuccess: Boolean, isUserInsideConsentRegion: Boolean, isConsentRequired: Boolean)
}
