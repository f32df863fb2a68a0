/*
 * Forwards SDK initialisation and consent changes to the Monedata library, passing the caller's
 * context unchanged.
 */
package com.garlano.monedata

import android.content.Context
import io.monedata.Monedata

object MonedataWrapper {
    fun init(context: Context, assetKey: String) {
        Monedata.initialize(context, assetKey)
    }

    fun onConsentChanged(context: Context, consent: Boolean) {
        Monedata.setConsent(context, consent)
    }
}
