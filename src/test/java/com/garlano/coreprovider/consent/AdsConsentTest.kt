/*
 * Follows the app's shared ads consent object through its preload and its two consent paths. The
 * not-GDPR screen answers outside the consent region, while inside it the replies a CMP stores as
 * IABTCF_ keys in the default SharedPreferences decide. Both listeners append to one events list,
 * so assertions see the order of callbacks across preload, popup and consent changes. The second
 * test calls the suspend function waitForPreloadStarted with a hand-made continuation to check
 * when it resumes.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.os.Looper
import android.widget.Button
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.ads.notgdpr.NotGdprConsentActivity
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.ituner.MyApplication
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsConsentTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Shared by the preload and consent listeners; the first two entries always come from the
     * first preload, so later checks drop them.
     */
    private val events = mutableListOf<String>()
    private val preloadListener = object : PreloadConsentListener {
        override fun onRequestStarted() {
            events += "started"
        }

        override fun onRequestFinished(isSuccess: Boolean, isUserInsideConsentRegion: Boolean, isConsentRequired: Boolean) {
            events += "finished $isSuccess $isUserInsideConsentRegion $isConsentRequired"
        }
    }

    @Test
    fun consentRegionAndRepliesChangeWhatAdsConsentReports() {
        // The application's instance, so listeners added here stay on it for the rest of this
        // test.
        val consent = app.adsConsent
        consent.addConsentListener(object : AdsConsentListener {
            override fun onConsentChangedOutsideGdpr(consent: Boolean) {
                events += "outside $consent"
            }

            override fun onCmpPopupDisplayed(isUserInsideConsentRegion: Boolean) {
                events += "popup $isUserInsideConsentRegion"
            }
        })
        consent.observePreload(preloadListener)

        // The launcher preloads the consent info; no CMP has stored a region yet
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // With nothing stored, the preload reports failure, outside the region, and no consent
        // required, and ads may not be requested.
        assertEquals(listOf("started", "finished false false false"), events)
        assertFalse(consent.canRequestAds())

        // Outside the region the not-GDPR screen asks; a refusal flags non-personalised ads
        prefs.edit().putInt("IABTCF_gdprApplies", 0).commit()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        consent.loadAndShowConsentPopup(host, true)
        // Builds the screen from the intent loadAndShowConsentPopup started from the host
        // activity.
        val screen = Robolectric.buildActivity(NotGdprConsentActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        screen.findViewById<Button>(R.id.btn_refuse_personalized_ads).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // The popup callback comes first with the user outside the region, then the refusal as
        // consent false.
        assertEquals(listOf("popup false", "outside false"), events.drop(2))
        assertTrue(consent.canRequestAds())
        assertEquals(true, consent.flagNonPersonalizedAds())

        // Inside the region consent is needed until the CMP stores its reply
        prefs.edit().putInt("IABTCF_gdprApplies", 1).commit()
        assertTrue(consent.needsUserConsent())
        assertFalse(consent.canRequestAds())
        // The vendor string is 754 zeros followed by a single 1.
        prefs.edit().putString("IABTCF_TCString", "CPxyz").putString("IABTCF_PurposeConsents", "1101111111")
            .putString("IABTCF_VendorConsents", "1".padStart(755, '0'))
            .putString("IABTCF_AddtlConsent", "2~1.35~dv.9").commit()
        assertTrue(consent.canRequestAds())
        assertNull(consent.flagNonPersonalizedAds())
        // The additional-consent string must parse to provider ids 1 and 35.
        assertEquals(listOf(1, 35), consent.cmpAdditionalConsent?.consentedProviders)
        // Purpose 3 (personalised ads profile) is refused, then given
        assertEquals(false, consent.gdprUserConsentedToTcfPersonalizedAds())
        prefs.edit().putString("IABTCF_PurposeConsents", "1111111111").commit()
        assertEquals(true, consent.gdprUserConsentedToTcfPersonalizedAds())

        // A later preload succeeds, and an observer that comes after it gets the answer replayed
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        events.clear()
        // Events are cleared first, so the replayed callbacks are the only ones recorded for this
        // late observer.
        consent.observePreload(preloadListener)
        shadowOf(Looper.getMainLooper()).idle()
        // The replay reports success, inside the region and no consent required, since the replies
        // are already stored.
        assertEquals(listOf("started", "finished true true false"), events)
    }

    @Test
    fun waitForPreloadStartedResumesWhenThePreloadStartsAndObserversHearStartedFirst() {
        val consent = app.adsConsent
        var resumed: Result<Unit>? = null
        // Calls the suspend function directly with an explicit continuation; with no preload
        // running it must return COROUTINE_SUSPENDED and not resume yet.
        val answer = AdsConsentKt.waitForPreloadStarted(consent, Continuation<Unit>(EmptyCoroutineContext) { resumed = it })
        assertSame(COROUTINE_SUSPENDED, answer)
        assertNull(resumed)
        // Starting a preload resumes the waiting continuation at once, with a successful Result.
        consent.preloadConsentInfo(null)
        assertTrue(resumed!!.isSuccess)

        // an observer that comes while the preload runs hears started before finished
        consent.notifyPreloadStarted()
        consent.observePreload(preloadListener)
        // The observer joined between start and finish, so it must hear started replayed before
        // finished.
        consent.notifyPreloadFinished(true, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the first word is compared, since the finished flags come from this manual call.
        assertEquals(listOf("started", "finished"), events.map { it.substringBefore(' ') })
    }
}
