package com.tordato.countryradios

import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.ituner.MyApplication
import com.garlano.monedata.MonedataWrapper

/** Passes a consent answer given outside the GDPR region on to Monedata. */
class MonedataConsentListener : AdsConsentListener {
    override fun onConsentChangedOutsideGdpr(consent: Boolean) {
        MonedataWrapper.onConsentChanged(MyApplication.instance, consent)
    }

    override fun onCmpPopupDisplayed(isUserInsideConsentRegion: Boolean) = Unit
}
