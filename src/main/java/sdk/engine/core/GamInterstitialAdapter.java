/*
 * Adapts a Google Ad Manager interstitial into the mediation layer. It owns the load callback
 * handed to the SDK, builds ad info and a load tracker when an ad arrives, and installs
 * FullScreenListener so show events reach both mediation and the publisher. A load flows from
 * internalLoadCallback through processLoadedAd to handleAdLoaded on a background task. It then
 * reaches postLoad on the main thread, which forwards the ad to the publisher and swaps in the
 * listener. A force-close event takes the same path as a real dismiss, and releaseResources undoes
 * the subscription and the callback swap.
 */
package sdk.engine.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;

public class GamInterstitialAdapter extends MediatorAdapter<AHGamInterstitialAd> {
	
	@Nullable
	public AdManagerInterstitialAdLoadCallback loadCallback;
	public AdManagerInterstitialAdLoadCallback internalLoadCallback = new AdManagerInterstitialAdLoadCallback() {

		@Override
		public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
			super.onAdLoaded(interstitialAd);
			// Each freshly loaded ad starts from reset tracking state; a load failure is only
			// passed through to the publisher.
			resetState();
			processLoadedAd(interstitialAd);
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			if (loadCallback != null) {
				loadCallback.onAdFailedToLoad(loadAdError);
			}
		}
	};
	/**
	 * Holds the publisher's own callback taken from the ad, so FullScreenListener can forward to
	 * it and releaseResources can put it back.
	 */
	public FullScreenContentCallback fullScreenCallback;
	public FullScreenContentCallback fullScreenListener = new FullScreenListener(this);
	/**
	 * The event data and the force flag are both ignored; a forced close runs the ordinary dismiss
	 * handling.
	 */
	public final EventSubscription<?> forceCloseHandler = new EventSubscription<>(EventType.ON_AD_FORCE_CLOSED, (data) -> refreshAdState(true));

	public GamInterstitialAdapter(@NonNull AdapterInitProperties initProperties) {
		super(initProperties);
		registerForceClose();
		// The init properties' load callback must be an AdManagerInterstitialAdLoadCallback or
		// null, otherwise this cast throws ClassCastException.
		loadCallback = (AdManagerInterstitialAdLoadCallback) initProperties.getLoadCallback();
		initialize();
	}

	@Override
	public void onReset() {

	}

	@Override
	public void attachFullScreenCallback() {
		if (adRef.get() != null && adRef.get().getGamInterstitialAd() != null) {
			adRef.get().getGamInterstitialAd().setFullScreenContentCallback(fullScreenListener);
		}
	}

	public final void updateFullScreenCallback(@Nullable AdManagerInterstitialAd ad) {
		// The listener is installed only when handleAdLoaded produced a mediation listener;
		// otherwise the publisher's callback stays on the ad untouched.
		if (ad != null && mediationListener != null) {
			// Keep the publisher's callback so events can be forwarded to it
			fullScreenCallback = ad.getFullScreenContentCallback();
		attachFullScreenCallback();
		}
	}

	@Nullable
	@Override
	public Object getInternalLoadCallback() {
		return internalLoadCallback;
	}

	public final void registerForceClose() {
		eventManager.addSubscription(forceCloseHandler);
	}

	@Override
	public void processLoadedAd(@Nullable Object ad) {
		lifecycleTracker.markLoaded();
		AdManagerInterstitialAd interstitialAd = (AdManagerInterstitialAd)ad;
		// With no holder, the ad goes straight to the publisher, skipping tracking and the
		// callback swap.
		if (adRef.get() == null) {
			ThreadUtils.postOnMain(() -> {
				notifyLoadSuccess(interstitialAd);
			});
			return;
		}
		// The heavy setup runs off the main thread; its completion receives the task result and
		// hops back to main through postLoad.
		TaskExecutor.getInstance().execute(new BackgroundTask(v -> {
			handleAdLoaded(interstitialAd);
		}), v -> {
			postLoad(interstitialAd, v);
		});
	}

	private void postLoad(AdManagerInterstitialAd interstitialAd, Object responseInfoInternal) {
		ThreadUtils.postOnMain(() -> {
			if (loadCallback != null) {
				loadCallback.onAdLoaded(interstitialAd);
			}
			updateFullScreenCallback(interstitialAd);
		});
	}

	private void handleAdLoaded(AdManagerInterstitialAd interstitialAd) {
		// The holder can be cleared between scheduling and running this task.
		if (adRef == null || adRef.get() == null) {
			return;
		}

		adRef.get().setInterstitialAd(interstitialAd);

		// Uses the mediation adapter class name from the response when present, else the GAM name.
		String adapter;
		if (interstitialAd.getResponseInfo() != null) {
			adapter = interstitialAd.getResponseInfo().getMediationAdapterClassName();
		} else {
			adapter = AdSdk.GAM.getName();
		}

		AdListener2 adListenerProperties = buildAdInfo(adRef.get(), null, null);
		AdInfoHelper.applyResponseInfo(interstitialAd.getResponseInfo(), adListenerProperties);
		AdInfoHelper.applyAdDetails(interstitialAd, adListenerProperties, adapter);
		loadTracker = LoadTrackerProvider.instance.createTracker(buildLoadDetails(adRef.get().getGamInterstitialAd(), adListenerProperties, adapter));
		// Returning here leaves the ad stored but mediationListener unchanged, so the mediation
		// listener is not told of the load.
		if (shouldStopLoading((loadTracker), AdFormat.INTERSTITIAL)) return;
		// The listener kept here is the one FullScreenListener and updateFullScreenCallback check
		// before acting.
		if ((mediationListener = loadTracker.getMediationListener()) != null) {
			mediationListener.onAdLoaded(loadTracker.getAdInfo());
		}
	}

	private void notifyLoadSuccess(AdManagerInterstitialAd interstitialAd) {
		if (loadCallback != null) {
			loadCallback.onAdLoaded(interstitialAd);
		}
	}

	private void onDismissed() {
		fullScreenListener.onAdDismissedFullScreenContent();
	}

	public final Unit refreshAdState(boolean force) {
		// The dismiss runs on the main thread; any exception is logged instead of propagating back
		// to the event manager.
		try {
			ThreadUtils.runOnMain(() -> {
				onDismissed();
			});
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return Unit.INSTANCE;
	}

	@NonNull
	public AdListener2 buildAdInfo(AHGamInterstitialAd gamInterstitialAd,
	                                             String adUnitIdParam,
	                                             Object networkName) {
		InterstitialAd interstitialAd = gamInterstitialAd.getGamInterstitialAd();
		// The ad unit comes from the held ad; adUnitIdParam and networkName are not read, and
		// without an ad the existing adUnitId field is used.
		if (interstitialAd != null) {
			adUnitId = interstitialAd.getAdUnitId();
		}
		// return AdListener2 instance
		return new AdListener2(AdSdk.GAM, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
	}

	@Override
	public void releaseResources() {
		// The event manager may be null, so the subscription is removed only when one exists.
		if (eventManager != null) {
			eventManager.removeSubscription(forceCloseHandler);
		}
		// Give the publisher's own callback back to the ad
		if (adRef.get() != null && adRef.get().getGamInterstitialAd() != null && mediationListener != null) {
			adRef.get().getGamInterstitialAd().setFullScreenContentCallback(fullScreenCallback);
		}
		fullScreenCallback = null;
		internalLoadCallback = null;
		fullScreenListener = null;
		// loadCallback is cleared only after the parent's release has run.
		super.releaseResources();
		loadCallback = null;
	}
}
