/*
 * Shows two buttons; either one records the choice with AdsConsent, reports it as obtained consent
 * and closes the screen. Callers start it with the intent that the companion builds.
 */
package com.garlano.coreprovider.ads.notgdpr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.garlano.coreprovider.consent.AdsConsent
import com.tordato.radios.ar.R

/**
 * Lets a user outside the consent region allow or refuse personalised ads.
 */
class NotGdprConsentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_gdpr_consent)
        findViewById<Button>(R.id.btn_allow_personalized_ads).setOnClickListener { answer(true) }
        findViewById<Button>(R.id.btn_refuse_personalized_ads).setOnClickListener { answer(false) }
    }

    /**
     * Both buttons end here: the choice is stored, then reported, and only then does the screen
     * close.
     */
    private fun answer(consent: Boolean) {
        AdsConsent.instance.changeConsentForNotGdprUsers(consent)
        AdsConsent.instance.notifyObtainedConsent(consent)
        finish()
    }

    companion object {
        /**
         * An explicit intent for this screen; the caller launches it.
         */
        fun intent(activity: Activity) = Intent(activity, NotGdprConsentActivity::class.java)
    }
}
