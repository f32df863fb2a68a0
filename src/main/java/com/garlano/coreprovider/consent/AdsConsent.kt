package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.notgdpr.NotGdprConsentActivity
import com.garlano.coreprovider.consent.iab.IABTCFUtils
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.coreprovider.consent.tcfextensions.TcfExtensions
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayList
import java.util.Collections

abstract class AdsConsent(val application: Application) {
    enum class PreloadState { NONE, PRELOADING, FINISHED, ERROR }

    private val mutableConsentListeners = Collections.synchronizedList(mutableListOf<AdsConsentListener>())
    /**
     * Returns a copy, so listeners may add or remove themselves while a notification loop runs.
     */
    val consentListeners get() = mutableConsentListeners.toList()

    fun addConsentListener(listener: AdsConsentListener) {
        // No duplicate check: a listener added twice is notified twice.
        mutableConsentListeners += listener
    }

    abstract fun preloadConsentInfo(activity: Activity?)
    abstract fun loadAndShowConsentPopup(activity: Activity?, forceRequest: Boolean)
    fun canRequestAds(): Boolean {
        return hasUserRepliedToConsentOrNotRequired()
    }

    abstract fun needsUserConsent(): Boolean

    fun showNotGdprConsentScreen(activity: Activity) {
        activity.startActivity(NotGdprConsentActivity.intent(activity))
    }

    val cmpConsentString: String
        get() {
            val prefs = PreferenceManager.getDefaultSharedPreferences(application)
            // A missing TC string is reported as an empty string, never null.
            return prefs.getString("IABTCF_TCString", null) ?: ""
        }
    val cmpAdditionalConsent: TcfGoogleAdditionalConsent?
        get() {
            val prefs = PreferenceManager.getDefaultSharedPreferences(application)
            // An absent key gives null instead of decoding anything.
            val consentStringRaw = prefs.getString("IABTCF_AddtlConsent", null)
            return if (consentStringRaw == null) {
                null
            } else {
                TcfExtensions.decodeGoogleAdditionalConsent(consentStringRaw)
            }
        }
    abstract fun hasUserRepliedToConsentOrNotRequired(): Boolean

    //region Non Gdpr
    fun hasUserConsentedToDataTracking(): Boolean {
        return legacyAdPreferences.legacyHasConsentedPersonalizedAds()
    }

    fun changeConsentForNotGdprUsers(consent: Boolean) {
        legacyAdPreferences.setLegacyConsentedPersonalizedAds(consent)
        // The preference is written at once, but listeners are told later on the main thread.
        Handler(Looper.getMainLooper()).post {
            for (listener in consentListeners) {
                listener.onConsentChangedOutsideGdpr(consent)
            }
        }
    }

    /**
     * null means "do not flag". That is the result when location is unknown or the user is inside
     * the consent region. Otherwise true means no legacy consent.
     */
    fun flagNonPersonalizedAds(): Boolean? {
        if (!isUserLocationKnown) {
            return null // Do not flag the requests
        }
        if (isUserInsideConsentRegion) {
            return null
        }
        return !legacyAdPreferences.legacyHasConsentedPersonalizedAds()
    }

    //endregion
    fun gdprUserConsentedToTcfPersonalizedAds(): Boolean? {
        return IABTCFUtils.canShowPersonalizedAds(application)
    }

    fun removeConsentListener(listener: AdsConsentListener) {
        mutableConsentListeners.remove(listener)
    }

    fun notifyConsentPopupDisplayed(isUserInsideConsentRegion: Boolean) {
        for (listener in consentListeners) {
            listener.onCmpPopupDisplayed(isUserInsideConsentRegion)
        }
    }

    abstract fun notifyObtainedConsent(consented: Boolean)

    /**
     * Gets whether user location has been identified and user has been classified
     * as "Inside consent region" or "Outside consent region"
     */
    abstract val isUserLocationKnown: Boolean

    abstract val isUserInsideConsentRegion: Boolean
    /**
     * A missing key reads as 0, and negative stored values are clamped to 0.
     */
    val timestampFromLastConsent: Long
        get() = PreferenceManager.getDefaultSharedPreferences(application)
            .getLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", 0L)
            .coerceAtLeast(0L)

    // region Preload lifecycle management
    private val preloadLock = Any()

    /**
     * Volatile so preloadState can be read without taking preloadLock.
     */
    @Volatile
    private var state = PreloadState.NONE
    val preloadState: PreloadState
        get() = state
    private val preloadListeners = ArrayList<PreloadConsentListener>()

    fun notifyPreloadStarted() {
        synchronized(preloadLock) { // Synchronize against observers
            // Repeated starts while PRELOADING do not re-notify. After FINISHED or ERROR, only
            // listeners added since the last finish are present.
            if (state != PreloadState.PRELOADING) {
                state = PreloadState.PRELOADING

                // Notify listeners
                for (listener in preloadListeners) {
                    try {
                        listener.onRequestStarted()
                    } catch (t: Throwable) {
                        // One failing listener is recorded and does not stop the others.
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
            }
        }
    }

    fun notifyPreloadFinished(success: Boolean, isConsentRequired: Boolean) {
        // Read once, before taking the lock, so every listener receives the same value.
        val userInsideConsentRegion = this.isUserInsideConsentRegion
        synchronized(preloadLock) {
            state = if (success) PreloadState.FINISHED else PreloadState.ERROR

            // Notify listeners and clean up references for call garbage collection
            for (listener in preloadListeners) {
                // Posted to the main looper, after any started call already posted by observePreload.
                Handler(Looper.getMainLooper()).post {
                    listener.onRequestFinished(success, userInsideConsentRegion, isConsentRequired)
                }
            }
            // Finished listeners are dropped. Later observers take the FINISHED or ERROR branch
            // instead.
            preloadListeners.clear()
        }
    }

    /**
     * Observe the state of the preload. This may be called at any moment of the app's lifecycle.
     *
     *
     * This method might never be called. If that's the case, listener and dependencies are garbage collected.
     *
     *
     * States are ensured to be notified in this order and all notifications are guaranteed to be delivered.
     * Client doesn't necessary need to be subscribed to all states or handle consequently updates, but the order in which
     * they are notified is guaranteed:
     * 1. requestStarted
     * 2. requestFinished
     * There won't be more than one call.
     *
     *
     * Listener methods won't be called on the observer's thread and might be executed in the next looper iteration.
     */
    fun observePreload(listener: PreloadConsentListener) {
        // Main-looper posts run after this method returns and in posting order, so started always
        // precedes finished.
        val postStrategy: (Runnable) -> Unit = { Handler(Looper.getMainLooper()).post(it) }
        synchronized(preloadLock) {
           when (state) {
                // Waits for notifyPreloadStarted, which calls the listener directly rather than
                // posting.
                PreloadState.NONE -> preloadListeners.add(listener)
                PreloadState.PRELOADING -> {
                    // We need to notify requestStarted again in order to ensure integrity to external observers
                    preloadListeners.add(listener)
                    postStrategy(Runnable {
                        try {
                            listener.onRequestStarted()
                        } catch (t: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(t)
                        }
                    })
                }
                PreloadState.FINISHED -> {
                    postStrategy(Runnable {
                        try {
                            listener.onRequestStarted()
                        } catch (t: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(t)
                        }
                    })
                    // Computed now, at observation time, not when the preload finished. Success is
                    // always reported as true.
                    val userInsideConsentRegion = this.isUserInsideConsentRegion
                    val requiresConsent = needsUserConsent()
                    postStrategy(Runnable {
                        listener.onRequestFinished(true, userInsideConsentRegion, requiresConsent)
                    })
                }
                PreloadState.ERROR -> {
                    postStrategy(Runnable {
                        listener.onRequestStarted()
                    })
                    val userInsideConsentRegion = this.isUserInsideConsentRegion
                    postStrategy(Runnable {
                        // ERROR replays with success false and consent required false.
                        listener.onRequestFinished(false, userInsideConsentRegion, false)
                    })
                }
            }
        }
    }
    // endregion

    companion object {
        internal lateinit var instance: AdsConsent
    }

    init {
        // The companion holds the most recently constructed instance, and each later construction
        // replaces it.
        instance = this
    }

    /**
     * Lazy, so the preferences helper is created on first use rather than during construction.
     */
    private val legacyAdPreferences by lazy { LegacyAdPreferencesUseCase(application) }
}
