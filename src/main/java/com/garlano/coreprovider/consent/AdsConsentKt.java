/*
 * Suspends a coroutine until the consent component reports that its preload request has started,
 * by turning that listener callback into the resume of a cancellable continuation.
 */
package com.garlano.coreprovider.consent;

import com.garlano.coreprovider.consent.listeners.PreloadConsentListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class AdsConsentKt {
    public static final String KEY_CMP_LAST_ANSWER_TIMESTAMP = "CMP_CONSENT_LAST_ANSWER_TIMESTAMP";

    public static final Object waitForPreloadStarted(AdsConsent adsConsent, Continuation<? super Unit> continuation) {
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation cancellableContinuation = cancellableContinuationImpl;
        cancellableContinuationImpl.initCancellability();
        // Only onRequestStarted resumes the caller and onRequestFinished does nothing, so if the
        // start callback never fires, the caller stays suspended until its coroutine is cancelled.
        adsConsent.observePreload(new PreloadConsentListener() {
            @Override
            public void onRequestFinished(boolean isSuccess, boolean canRequestAds, boolean isPersonalized) {
            }

            @Override
            public void onRequestStarted() {
                CancellableContinuation cancellableContinuation2 = cancellableContinuation;
                Unit unit = Unit.INSTANCE;
                cancellableContinuation2.resumeWith(unit);
            }
        });
        // getResult gives COROUTINE_SUSPENDED while the listener has not yet resumed, and that
        // value tells the caller to suspend; if the listener already fired during observePreload,
        // Unit is returned at once.
        Object result = cancellableContinuationImpl.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
