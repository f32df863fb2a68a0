/*
 * Verifies Yandex ads, tagging them with the interstitial format. When the base class gives a
 * reason to skip, the ad is reported as not verified and DO_NOT_WAIT is returned. Otherwise an
 * AdListener request is built and a session is started through SessionManager. Its tracker is kept
 * for onVerificationListener, which attaches the ad only after a verify call has produced a
 * tracker.
 */
package sdk.engine.core;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class YandexAdVerifier extends BaseAdVerifier {
    public YandexAdVerifier(VerifierEnvironment environment) {
        super(environment);
    }

    @Override // sdk.engine.core.BaseAdVerifier
    public VerificationStatus verify(Object ad, String adUnitId, AdSdk adSdk, String verificationId, String mediationData, String defaultPlacement, String placement, Map extras, AdVerificationCallback callback) {
        AdVerificationTracker tracker;
        super.verify(ad, adUnitId, adSdk, verificationId, mediationData, defaultPlacement, placement, extras, callback);
        if (reportNotVerified(adSdk, ad)) {
            return VerificationStatus.DO_NOT_WAIT;
        }
        // A null verification id is replaced with an empty string before the request is built.
        if (verificationId == null) {
            verificationId = "";
        }
        // createVerificationRequest does not use the adUnitId passed here; it is set on the
        // request through setExtra instead.
        AdListener adListener = createVerificationRequest(ad, verificationId, adUnitId);
        adListener.setExtra((Object) adUnitId);
        if (placement == null) {
            placement = defaultPlacement;
        }
        adListener.setPlacement(placement);
        aa$$ExternalSyntheticOutline0.m(adListener, extras, this.verificationConfig, mediationData, adSdk);
        // The new session and its tracker overwrite any kept from a previous verify; both stay
        // null if no session is started.
        VerificationSession newSession = SessionManager.instance.start(createSessionParams(ad, adListener, callback));
        this.session = newSession;
        if (newSession != null) {
            tracker = newSession.getTracker();
        } else {
            tracker = null;
        }
        this.tracker = tracker;
        if (tracker != null) {
            VerificationSession currentSession = this.session;
            tracker.onAdLoaded(currentSession != null ? currentSession.getAdObject() : null);
            // The tracker's status is returned as it comes; DO_NOT_WAIT is used only when there is
            // no tracker.
            return tracker.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override // sdk.engine.core.BaseAdVerifier
    public void onVerificationListener(Object ad, String adUnitId, AdSdk adSdk, String verificationId, String mediationData, String defaultPlacement, String placement, Map extras, AdQualityListener adQualityListener) {
        super.onVerificationListener(ad, adUnitId, adSdk, verificationId, mediationData, defaultPlacement, placement, extras, adQualityListener);
        AdVerificationTracker tracker = this.tracker;
        if (tracker != null) {
            tracker.attachAd(ad);
        }
    }

    /**
     * Returns true for any non-null skip reason, even when no callback is set. The callback gets
     * the interstitial format, the SDK's numeric id and name, and the current time in
     * milliseconds.
     */
    public final boolean reportNotVerified(AdSdk adSdk, Object ad) {
        DirectMediationAdNotVerifyReason reason = getNotVerifyReason(adSdk);
        if (reason == null) {
            return false;
        }
        AdVerificationCallback callback = this.callback;
        if (callback != null) {
            callback.onAdNotVerified(ad, AdFormat.INTERSTITIAL, reason, adSdk.getId().intValue(), adSdk.getName(), System.currentTimeMillis());
            return true;
        }
        return true;
    }

    public AdListener createVerificationRequest(Object adProvider, String verificationId, Object extra) {
        return new AdListener(AdSdk.YANDEX, adProvider, AdFormat.INTERSTITIAL, verificationId);
    }
}
