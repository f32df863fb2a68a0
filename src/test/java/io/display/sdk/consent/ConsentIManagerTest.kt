/*
 * Checks that ConsentIManager mirrors IAB keys from default shared preferences. The
 * subject-to-GDPR value "1" maps to CMPGDPREnabled, and changes made after construction are picked
 * up. A stored consent state that names no known state reads as UNKNOWN.
 */
package io.display.sdk.consent

import android.preference.PreferenceManager
import io.display.sdk.consent.iab.SubjectToGdpr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentIManagerTest {
    @Suppress("DEPRECATION")
    @Test
    fun mirrorsIabKeysAndFallsBackToUnknownState() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putString("IABConsent_SubjectToGDPR", "1").commit()
        // "NO_SUCH" is not a ConsentState name.
        context.getSharedPreferences("io.display.sdk", 0).edit().putString("consentState", "NO_SUCH").commit()

        val manager = ConsentIManager(context)
        assertEquals(SubjectToGdpr.CMPGDPREnabled, manager.consentData.get("IABConsent_SubjectToGDPR"))
        assertEquals(ConsentState.UNKNOWN, manager.consentState)

        // Written after construction, so the manager has to follow preference changes, not a
        // snapshot.
        prefs.edit().putString("IABConsent_ConsentString", "abc").putString("IABConsent_SubjectToGDPR", "7").commit()
        assertEquals("abc", manager.consentData.get("IABConsent_ConsentString"))
        assertFalse(manager.consentData.has("IABConsent_SubjectToGDPR")) // no matching value
        prefs.edit().clear().commit() // the null key of clear() is ignored
    }
}
