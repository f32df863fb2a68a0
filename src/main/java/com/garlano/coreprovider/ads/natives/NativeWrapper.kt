/*
 * Loads one native ad by trying each nickname in the factory's current order, one network at a
 * time, and emitting the first successful result; later networks are not tried once one succeeds.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.NativeAdRequest.LoadSuccess
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import io.reactivex.Maybe
import io.reactivex.Observable
import timber.log.Timber

class NativeWrapper(
        private val nativeAdsFactory: NativeAdsFactory,
        private val paidEventListener: AdsPaidEventListener
) {
    /**
     * concatMap subscribes to one network's load at a time, and firstElement stops at the first
     * success. If every network fails, the Maybe completes empty.
     */
    fun loadAd(context: Context, flagNonPersonalized: Boolean?, viewInflater: NativeAdViewInflater): Maybe<LoadSuccess?> =
            Observable.fromIterable(nativeAdsFactory.currentNetworksOrder)
                    .concatMap({
                        var result: Observable<LoadSuccess?> = Observable.empty()
                        // Both a failed load and an exception while creating or starting it become
                        // an empty Observable, so the chain moves on to the next nickname instead
                        // of failing.
                        try {
                            result = nativeAdsFactory
                                    .createNative(it)
                                    .load(context, flagNonPersonalized, viewInflater, paidEventListener)
                                    .toObservable()
                                    .onErrorResumeNext(Observable.empty())
                        } catch (e: Exception) {
                            Timber.tag("NativeWrapper").w("Error while loading native from $it")
                        }
                        result
                    }, 2)
                    .firstElement()
}
