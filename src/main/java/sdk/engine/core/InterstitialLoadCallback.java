/*
 * Receives AdMob interstitial load results for one AdMobInterstitialWrapper. A successful load is
 * re-posted through SdkUtils.run. The wrapper is then marked loaded, and response and adapter
 * details are gathered into a listener. Verification parameters and collected events are stored,
 * and either the ad listener or the not-verified listener is notified before the publisher's
 * callback. A failed load is only passed on to the publisher's callback, if one is set.
 */
package sdk.engine.core;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    /**
     * The wrapper whose state this callback reads and updates, always through its static
     * accessors.
     */
    public final AdMobInterstitialWrapper owner;

    // Entry point used by the synthetic Runnable to handle a loaded ad.
    public static void $r8$lambda$t6iGSckYjrBqMBy60p2rCRESOu0(InterstitialLoadCallback callback, InterstitialAd interstitialAd) {
        callback.handleAdLoaded(interstitialAd);
    }

    public InterstitialLoadCallback(AdMobInterstitialWrapper owner) {
        this.owner = owner;
    }

    private void handleAdLoaded(InterstitialAd interstitialAd) {
        AdMobInterstitialWrapper.markAdLoaded(owner);

        // Uses the AdMob SDK name when no ad is given.
        final String adapterClassName =
                (interstitialAd != null)
                        ? interstitialAd.getResponseInfo().getMediationAdapterClassName()
                        : AdSdk.ADMOB.getName();

        AdListener2 listener = owner.createAdListener(
                (InterstitialAd) AdMobInterstitialWrapper.getAdReference(owner).get(), (String) null, (Object) null);
        AdMobInfoCollector.collectResponseInfo(interstitialAd.getResponseInfo(), listener);
        AdMobInfoCollector.collectAdInfo(interstitialAd, listener, adapterClassName);

        // Verification data is built from the target reference, the listener and the adapter name,
        // so it depends on the collection steps above having run first.
        AdMobInterstitialWrapper.setVerificationParams(owner, VerificationParams.Companion.from(
                AdMobInterstitialWrapper.buildVerificationData(
                        owner, AdMobInterstitialWrapper.getTargetReference(owner).get(), listener, adapterClassName)));

        // When the wrapper reports that processing should stop, none of the listeners, the
        // publisher callback or onLoadHandled is reached.
        if (AdMobInterstitialWrapper.shouldStopProcessing(
                owner, AdMobInterstitialWrapper.getAdInspector(owner), AdFormat.INTERSTITIAL)) return;

        AdMobInterstitialWrapper.setCollectedEvents(owner, AdMobInterstitialWrapper.getEventCollector(owner).collect());
        // Without an ad listener, the ad is reported as not verified, with reason
        // AD_NETWORK_NOT_SUPPORTED and AdSdk.NONE.
        if (AdMobInterstitialWrapper.getAdListener(owner) != null) {
            AdMobInterstitialWrapper.requireAdListener(owner)
                    .onAdLoaded(AdMobInterstitialWrapper.getLoadedAdReference(owner).get());
        } else {
            AdMobInterstitialWrapper.getNotVerifiedListener(owner).onAdNotVerified(
                    AdMobInterstitialWrapper.getUnverifiedAdReference(owner).get(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.NONE,
                    AdMobInterstitialWrapper.getAdUnitKey(owner),
                    DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
                    null,
                    AdMobInterstitialWrapper.getAdditionalInfo(owner)
            );
        }

        if (AdMobInterstitialWrapper.getPublisherCallback(owner) != null) {
            AdMobInterstitialWrapper.getPublisherCallback(owner).onAdLoaded(interstitialAd);
        }

        // Stores the ad's full-screen callback on the wrapper before onLoadHandled signals that
        // handling is finished.
        AdMobInterstitialWrapper.setFullScreenContentCallback(owner, interstitialAd.getFullScreenContentCallback());

        owner.onLoadHandled();
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // The super call runs first, and the rest of the handling is deferred through
        // SdkUtils.run.
        SdkUtils.run(() -> handleAdLoaded(interstitialAd));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (AdMobInterstitialWrapper.getPublisherCallback(owner) != null) {
            AdMobInterstitialWrapper.getPublisherCallback(owner).onAdFailedToLoad(loadAdError);
        }
    }
}
