/*
 * Requests one AdMob native ad as an RxJava Maybe and, on success, builds a NativeAdView on the
 * main thread from the caller's inflater and fills it with the ad's assets. load builds the
 * AdLoader, whose load listener may first pass the ad through the MibeFen verification on an IO
 * coroutine and then reaches the plain listener that posts view creation to the main looper. A
 * load failure completes the Maybe empty. Disposing the emitter cancels verification, or destroys
 * an ad that arrives afterwards.
 */
package com.garlano.coreprovider.ads.natives.admob

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.NativeAdRequest.LoadSuccess
import com.garlano.coreprovider.ads.natives.data.NativeAdViewBindings
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.toDomain
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.squareup.picasso.Picasso
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

internal class AdMobNativeAdRequest(val configuration: SimpleAdsConfiguration, private val enableMibeFen: Boolean) : NativeAdRequest() {

    /**
     * Creates a MediaView only when the layout offers a container, filling that container. It then
     * registers the inflated views as the ad's icon, media, headline, call-to-action and price
     * views.
     */
    private fun bindViewsToAdMob(context: Context, adView: NativeAdView, bindings: NativeAdViewBindings) {

        val mediaView = bindings.mediaViewContainer?.let { container ->
            MediaView(context).also {
                container.addView(it, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }

        adView.iconView = bindings.iconView
        adView.mediaView = mediaView
        adView.headlineView = bindings.headlineView
        adView.callToActionView = bindings.callToActionView
        adView.priceView = bindings.priceView
    }

    private fun bindData(bindings: NativeAdViewBindings, ad: NativeAd) {
        bindings.iconFrame?.visibility = if (ad.hasIcon()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        bindings.iconView?.run {
            // Clears any earlier image first. An icon with neither a drawable nor a uri leaves the
            // view blank with its visibility unchanged.
            setImageResource(0)
            val icon = ad.icon
            if (icon == null) {
                visibility = View.GONE
            } else if (icon.drawable != null) {
                setImageDrawable(icon.drawable)
                visibility = View.VISIBLE
            } else if (icon.uri != null) {
                Picasso.get()
                        .load(icon.uri)
                        .into(this)
                visibility = View.VISIBLE
            }
        }

        bindings.mediaViewContainer?.visibility = if (!ad.needsMediaView()) {
            View.GONE
        } else {
            View.VISIBLE
        }


        // Falls back from headline to body to advertiser. A blank headline with body "Sale" shows
        // "Sale", and all three blank clears the text.
        bindings.headlineView?.text =  if (!ad.headline.isNullOrBlank()) {
            ad.headline
        } else if (!ad.body.isNullOrBlank()) {
            ad.body
        } else if (!ad.advertiser.isNullOrBlank()) {
            ad.advertiser
        } else {
            null
        }

        // Only a Button gets the call-to-action text; other view types are registered but left
        // untouched.
        if (bindings.callToActionView is Button) {
            bindings.callToActionView.text = ad.callToAction
        }

        bindings.priceView?.run {
            text = ad.price
            // An empty price hides the view, but a present price does not set it visible again.
            if (ad.price.isNullOrEmpty()) visibility = View.GONE
        }
    }

    private fun createAdListener(emitter: MaybeEmitter<LoadSuccess?>) = object : AdListener() {
        // Failure completes without an error, which lets NativeWrapper move on to the next
        // network.
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Timber.d("onAdFailedToLoad native: ${loadAdError.code}")
            if (!emitter.isDisposed) emitter.onComplete()
        }
    }

    private fun createAdLoadedListener(context: Context, emitter: MaybeEmitter<LoadSuccess?>, adViewInflater: NativeAdViewInflater, paidEventListener: AdsPaidEventListener): OnNativeAdLoadedListener {
        return OnNativeAdLoadedListener { ad ->
            ad.setOnPaidEventListener { value: AdValue ->
                paidEventListener.onPaidEvent(PaidAdType.NATIVE, value.toDomain())
            }

            fun showNewAd() {
                // The view is built on the main looper, since this can be reached from the
                // MibeFen coroutine on Dispatchers.IO.
                Handler(Looper.getMainLooper()).post {
                    // If the subscriber has already gone, the ad is destroyed instead of being
                    // shown.
                    if (emitter.isDisposed) {
                        ad.destroy()
                        return@post
                    }
                    val adView = NativeAdView(context)
                    val nativeAdViewBindings = adViewInflater.inflate(LayoutInflater.from(context), adView, true)
                    bindViewsToAdMob(context, adView, nativeAdViewBindings)
                    adView.setNativeAd(ad)
                    bindData(nativeAdViewBindings, ad)

                    emitter.onSuccess(LoadSuccess(adView))
                }
            }
            showNewAd()
        }
    }

    /**
     * Wraps the plain listener. With the flag off, the ad goes straight to it. With the flag on,
     * the ad, this request, the emitter and that listener are handed to verifyWithMibeFen in a
     * coroutine on Dispatchers.IO.
     */
    private fun createAdLoadedWithMibeFen(context: Context, rxEmitter: MaybeEmitter<LoadSuccess?>, adViewInflater: NativeAdViewInflater, paidEventListener: AdsPaidEventListener): OnNativeAdLoadedListener {
        return OnNativeAdLoadedListener { ad ->
            val callback = createAdLoadedListener(context, rxEmitter, adViewInflater, paidEventListener)

            if (enableMibeFen) {
                val job = GlobalScope.launch(Dispatchers.IO) {
                    verifyWithMibeFen(ad, this@AdMobNativeAdRequest, rxEmitter, callback)
                }

                // Disposing the Maybe cancels the verification job, logging only if it was still
                // running. Errors from cancel are swallowed.
                rxEmitter.setDisposable(Disposables.fromRunnable {
                    if (job.isActive) {
                        Timber.d("Native ad verification by MibeFen was cancelled")
                    }
                    try {
                        job.cancel("Native ad verification cancelled by parent rxJava Emitter")
                    } catch (e: Throwable) {
                        // Failures while cancelling are ignored
                    }
                })
            } else { callback.onNativeAdLoaded(ad) }
        }
    }

    override fun load(context: Context, isNPA: Boolean?, adViewInflater: NativeAdViewInflater, paidEventListener: AdsPaidEventListener): Maybe<LoadSuccess?> {
        // Each subscription builds a new AdLoader and request, so resubscribing fetches a fresh
        // ad. Results arrive only through the listeners.
        return Maybe.create { emitter ->
            val adOptions = NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
            val onNativeAdLoadedListener = createAdLoadedWithMibeFen(context, emitter, adViewInflater, paidEventListener)

            val adLoader = AdLoader.Builder(context, configuration.adUnitId)
                    .forNativeAd(onNativeAdLoadedListener)
                    .withNativeAdOptions(adOptions)
                    .withAdListener(createAdListener(emitter))
                    .build()

            val adRequestBuilder = AdRequest.Builder()
            // Only an explicit true adds the non-personalized extras; false and null send the
            // default request.
            if (isNPA == true) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            // muteAudio must get the builder before build() so whatever it adds is part of this
            // request.
            AppLovinInitializer.muteAudio(adRequestBuilder)

            val adRequest = adRequestBuilder.build()
            adLoader.loadAd(adRequest)
        }
    }

}
