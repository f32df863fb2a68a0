/*
 * Sets up two ad SDKs. AdMob is configured and started on the calling thread, while MibeFen setup
 * is posted to a background HandlerThread that starts lazily on first use. initSdks applies test
 * device ids before initializing AdMob and then silences ad audio. initMibeFen hands off to
 * privateInitMibeFen, which builds the MibeFen configuration from the key and params.
 */
package com.garlano.coreprovider.ads

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.garlano.coreprovider.ads.mibefen.MibeFenParams
import com.garlano.coreprovider.test.AdMobTestDevices
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.AHSdkDebug
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.InitializationFailureReason
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener

import com.google.android.gms.ads.MobileAds

/**
 * Default implementation of the [AdsSdkInitializer].
 */
object DefaultAdsSdkInitializer: AdsSdkInitializer {
    // Background thread on which MibeFen is initialized
    private val mibeFenThread by lazy { HandlerThread("MibeFenThread").apply { start() } }

    /**
     * Initializes the AdMob SDK.
     *
     * @param context the Android Context.
     */
    override fun initSdks(context: Context) {
        // Copies the current request configuration through its builder, so only the test device
        // list changes and its other settings stay.
        val requestConfiguration = MobileAds.getRequestConfiguration()
            .toBuilder()
            .setTestDeviceIds(AdMobTestDevices.getTestDevices(context)).build()

        MobileAds.setRequestConfiguration(requestConfiguration)

        MobileAds.initialize(context)
        // Ad audio is silenced in two ways: volume set to zero and the muted flag set.
        MobileAds.setAppVolume(0f)
        MobileAds.setAppMuted(true)
    }

    override fun initMibeFen(application: Application, appKey: String, params: MibeFenParams) {
        // An empty key skips MibeFen setup entirely.
        if (appKey.isEmpty()) return
        // Each call makes a new Handler on the one shared thread, so MibeFen setups run off the
        // caller's thread, in the order they were posted.
        val mibeFenHandler = Handler(mibeFenThread.looper)
        mibeFenHandler.post {
            privateInitMibeFen(application, appKey, params)
        }
    }

    /**
     * blockAllAds takes effect only when isDebug is true; for example, getDebugMode(false, true)
     * yields AHSdkDebug(false).
     */
    private fun getDebugMode(isDebug: Boolean, blockAllAds: Boolean = false): AHSdkDebug {
        return if (isDebug) {
            AHSdkDebug(true).withBlockAll(blockAllAds)
        } else {
            AHSdkDebug(false)
        }
    }

    private fun privateInitMibeFen(application: Application, appKey: String, params: MibeFenParams) {
        val builder = AHSdkConfiguration.Builder(appKey)
            .withDebugConfig(getDebugMode(false))
            .withMuteAd(params.muteSound)

        val interstitialSecondsLimit = params.interstitialSecondsLimit
        // The time limit is added only when it is non-null and positive; null, 0 or negative
        // values leave the builder unchanged.
        if (interstitialSecondsLimit != null && interstitialSecondsLimit > 0) {
            builder.withInterstitialAdTimeLimit(interstitialSecondsLimit)
        }
        MibeFen.initialize(application, builder.build(), object : OnMibeFenInitializationCompleteListener {
            override fun onSuccess() {}

            override fun onFailure(reason: InitializationFailureReason) {}
        })
    }

    override fun changeConsent(consent: String) {}
}
