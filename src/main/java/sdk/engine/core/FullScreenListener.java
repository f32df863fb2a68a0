/*
 * Relays Google Mobile Ads full-screen events for one interstitial to the mediation listener and
 * to the publisher's callback, both read from the shared GamInterstitialAdapter. On dismissal,
 * close is reported to mediation at once. The rest waits for pending
 * ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION jobs, then resets the adapter, posts the publisher's
 * dismiss to the main thread and detaches this listener from the ad. A failed show also detaches
 * the listener and drops the ad, but does not reset the adapter.
 */
package sdk.engine.core;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;

public class FullScreenListener extends FullScreenContentCallback {

    private final GamInterstitialAdapter adapter;

    public FullScreenListener(GamInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdClicked();
        }
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdClosed();
        }
        // The cleanup runs only after the event manager's jobs of this type have finished, so
        // adapter state is not reset while they are still running.
        adapter.eventManager.awaitJobs(new EventType[]{EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION}, this::cleanupAfterDismiss);
    }

    /**
     * Returns Unit because the event manager takes a Kotlin function. Clearing the ad's callback
     * and the stored ad afterwards stops later SDK events on that ad from reaching this listener.
     */
    private Unit cleanupAfterDismiss() {
        adapter.resetState();
        ThreadUtils.postOnMain(() -> dispatchDismissed());
        if (adapter.adRef.get() != null && adapter.adRef.get().getGamInterstitialAd() != null) {
            adapter.adRef.get().getGamInterstitialAd().setFullScreenContentCallback(null);
        }
        if (adapter.adRef.get() != null) {
            adapter.adRef.get().setInterstitialAd(null);
        }
        return Unit.INSTANCE;
    }

    private void dispatchDismissed() {
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Only the publisher's callback hears about a show failure; the mediation listener is not
        // told.
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }
        if (adapter.adRef.get() != null && adapter.adRef.get().getGamInterstitialAd() != null) {
            adapter.adRef.get().getGamInterstitialAd().setFullScreenContentCallback(null);
        }
        if (adapter.adRef.get() != null) {
            adapter.adRef.get().setInterstitialAd(null);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The shown state is recorded before either listener is notified.
        adapter.lifecycleTracker.markShown();
        if (adapter.mediationListener != null) {
            adapter.mediationListener.onAdDisplayed(adapter.loadTracker.getAdInfo());
        }
        if (adapter.fullScreenCallback != null) {
            adapter.fullScreenCallback.onAdShowedFullScreenContent();
        }
    }
}
