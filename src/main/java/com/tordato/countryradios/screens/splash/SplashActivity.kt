/*
 * Refreshes the ads consent information and hands off to MainActivity straight away.
 */
package com.tordato.countryradios.screens.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garlano.ituner.MyApplication
import com.tordato.countryradios.screens.main.MainActivity

/** The launcher: refreshes the consent info, then opens the main screen. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.instance.adsConsent.preloadConsentInfo(this)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps the splash out of the back stack, so Back from the main screen leaves
        // the app.
        finish()
    }
}
