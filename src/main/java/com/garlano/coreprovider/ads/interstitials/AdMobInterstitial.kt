package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf

import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.listeners.AHListener
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.toDomain
import com.google.firebase.perf.metrics.Trace
import com.reklamup.ads.admob.AdmobCustomEventInterstitial

import net.soltalin.sdk.admob.PremiumInterstitialAd

import timber.log.Timber

internal class AdMobInterstitial(
    private val configuration: InterstitialAdsConfiguration,
    internal val enableMibeFen: Boolean,
) : InterstitialBase {

    internal var interstitial: InterstitialAd? = null
    internal val ahInterstitial = AHAdMobInterstitialAd()

    private val nickname get() = configuration.nickname

    /**
     * This only logs. The block decision itself is read from the result in onAdLoaded.
     */
    private val ahListener = AHListener { _, placementId, _, blockReasons ->
        Timber.d("MibeFen - onAdBlocked for: $placementId, reason: ${blockReasons?.joinToString()}")
    }

    /**
     * Start a Firebase Performance trace for an interstitial load, stopped in
     * [InterstitialAdLoadCallback.onAdLoaded]. Returns null if the trace can't be started.
     * Adds `_MIBEFEN` suffix when MibeFen wraps the load.
     */
    private fun beginSuccessTrace(inlineStateSuffix: String): Trace? {
        // For example, nickname "home", suffix "LOW" and MibeFen on give
        // "INTERSTITIAL_SUCCESS_home_LOW_MIBEFEN". An empty suffix adds no extra underscore.
        val name = buildString {
            append("INTERSTITIAL_SUCCESS_").append(nickname)
            if (inlineStateSuffix.isNotEmpty()) append("_").append(inlineStateSuffix)
            if (enableMibeFen) append("_MIBEFEN")
        }
        // A trace that fails to create or start yields null, so the load still goes ahead and the
        // later stop is skipped.
        return runCatching {
            val trace = Trace.create(name)
            trace.start()
            trace
        }.getOrNull()
    }

    /**
     * Builds the [InterstitialAdLoadCallback] shared by both the MibeFen and the
     * direct AdMob load paths. Owns all per-event side effects (paid event, fullscreen
     * wiring, success-trace stop) so both paths stay in sync.
     */
    private fun buildCallback(
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        successTrace: Trace?,
    ) = object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            if (enableMibeFen) {
                val ahResult = MibeFen.getInterstitialResult(ahInterstitial)
                Timber.d("onAdLoaded() for $nickname, MibeFen STATE => ${ahResult.adStateResult}   blockReasons=${ahResult.blockReasons}")
                // A blocked ad is never stored, so show() keeps whatever interstitial was kept
                // before, or returns false if none was.
                if (ahResult.adStateResult == AdStateResult.BLOCKED) {
                    listener.onLoadError()
                    return
                }
            }
            Timber.d("onAdLoaded(), interstitial ready (name=$nickname)")
            // Stop the success trace exactly once, here, on the genuine success path.
            runCatching { successTrace?.stop() }
            ad.onPaidEventListener = OnPaidEventListener { value ->
                paidEventListener.onPaidEvent(PaidAdType.INTERSTITIAL, value.toDomain())
            }
            // The ad is stored before onLoadSuccess, so a show() called from inside the listener
            // finds it.
            interstitial = ad
            listener.onLoadSuccess()
            ad.fullScreenContentCallback = AdFullScreenContentCallback(listener)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Timber.d("onAdFailedToLoad interstitial ($nickname): ${adError.code} ${adError.message}")
            listener.onLoadError()
        }
    }

    override fun load(
        activity: Activity,
        isPersonalizedAds: Boolean?,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener,
        inlineStateSuffix: String,
    ) {
        // Nothing can be loaded without an ad unit id; report a load error.
        if (configuration.adUnitId.isEmpty()) {
            listener.onLoadError()
            return
        }

        val adRequestBuilder = AdRequest.Builder()
        // GDPR
        if (isPersonalizedAds != true) {
            val extras = bundleOf("npa" to "1")
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            adRequestBuilder.addNetworkExtrasBundle(AdmobCustomEventInterstitial::class.java, extras)
            adRequestBuilder.addNetworkExtrasBundle(PremiumInterstitialAd::class.java, extras)
        }
        // Amazon mediation
        val amazonId = configuration.amazonSlotId
        // The Amazon bundle is added only when a slot id is present. Null and empty both skip it.
        if (!amazonId.isNullOrEmpty()) {
            adRequestBuilder.addNetworkExtrasBundle(
                APSAdMobCustomEvent::class.java,
                DTBAdUtil.createAdMobInterstitialRequestBundle(amazonId)
            )
        }
        // This must run before build(), which happens later inside the posted block.
        AppLovinInitializer.muteAudio(adRequestBuilder)

        // Run the whole load on the main thread.
        Handler(Looper.getMainLooper()).post {
            try {
                // Closes on onAdLoaded only; a failed load leaves this trace open.
                val successTrace = beginSuccessTrace(inlineStateSuffix)

                val admobCallback = buildCallback(listener, paidEventListener, successTrace)

                // Wrap the callback with MibeFen when it is enabled.
                val mibeFenCallback: InterstitialAdLoadCallback? = if (enableMibeFen) {
                    // The wrapper returned here replaces admobCallback in the load. The same
                    // ahInterstitial is checked in onAdLoaded and removed in destroy().
                    MibeFen.addInterstitial(
                        AdSdk.ADMOB,
                        ahInterstitial,
                        admobCallback,
                        ahListener,
                    )
                } else {
                    null
                }

                InterstitialAd.load(
                    activity,
                    configuration.adUnitId,
                    adRequestBuilder.build(),
                    mibeFenCallback ?: admobCallback,
                )
            } catch (e: RuntimeException) {
                // Report any unexpected failure as a load error instead of crashing.
                Timber.w(e, "Unexpected error while loading AdMob interstitial")
                listener.onLoadError()
            }
        }
    }

    override fun show(activity: Activity): Boolean {
        // A local copy keeps the null check and the show on one reference even if destroy() clears
        // the field in between.
        val localInterstitial = interstitial
        if (localInterstitial == null) {
            return false
        } else {
            localInterstitial.show(activity)
            return true
        }
    }

    override fun destroy() {
        // After this, show() returns false until a later load succeeds.
        interstitial = null
        MibeFen.removeInterstitial(ahInterstitial)
    }

    override fun toString(): String = "AdMob($nickname)"
}
