/*
 * Loads a native ad for a mediation request, taking the ad unit id from the "parameter" server
 * parameter and the context from the configuration. Construct it with the configuration and
 * callback, then call loadAd. Only load failures are passed back to the mediation callback. Loaded
 * ads go to an empty handler, so nothing here ever reports success.
 */
package net.soltalin.sdk.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class PremiumUnifiedNativeAd {

    private final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback;
    private final MediationNativeAdConfiguration mediationNativeAdConfiguration;

    public PremiumUnifiedNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        this.mediationNativeAdConfiguration = mediationNativeAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    public void loadAd(){
        Bundle serverParameters = mediationNativeAdConfiguration.getServerParameters();
        // Bundle.getString returns null when the key is absent, and that null id is passed on to
        // the builder unchanged.
        String id = serverParameters.getString("parameter");
        SoltaLinUtils.logDebug("load nativeAd adUnitId => "+id);

        AdLoader.Builder builder = new AdLoader.Builder(mediationNativeAdConfiguration.getContext(),id);
        // Loaded native ads are ignored
        builder.forNativeAd(nativeAd -> {
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mediationAdLoadCallback.onFailure(loadAdError);
            }
        });

        NativeAdOptions options = new NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(options);

        AdLoader adLoader = builder.build();
        // Builds a request with default settings; its result arrives later through the listener
        // registered above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
