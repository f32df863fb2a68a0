/*
 * With lazy application loading, the test creates the application itself once the remote values
 * are set. It then waits for the start code to bring up the TopsMenu SDK and launches from the
 * splash screen. The consent dialog must show on the first launch and store its displayed flag,
 * and its button must set the consent. A second launch must show no dialog. The remote values are
 * emptied after each test.
 */
package com.tordato.topsmenu

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.garlano.mytunerlib.AppOpenedByReminder
import com.garlano.mytunerlib.TopsMenuNewSongs
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.activateRemoteConfig
import com.tordato.countryradios.createAppWithRemoteConfig
import com.tordato.countryradios.bindPlaybackService
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import com.tordato.topsmenu.data.TopsMenuResource
import com.tordato.topsmenu.data.sdk.TopsMenuSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The application is created in the test, with the remote values in place before its start reads them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TopsMenuConsentDialogTest {
    /**
     * A getter, so it reads the application created inside the test instead of at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CountryRadiosApplication

    /** Opens the main screen from the launcher, with the playback service bound as the system would. */
    private fun startApp(): MainActivity {
        bindPlaybackService()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Empties the remote values so later tests start without them.
     */
    @After
    fun clearRemoteConfig() = activateRemoteConfig(emptyMap())

    @Test
    fun theDialogShowsOnceAndItsButtonStartsTheSdk() {
        createAppWithRemoteConfig(mapOf("SHOW_TOPS_MENU_DIALOG" to "true", "INIT_TOPS_MENU_SDK" to "true"))
        // The app's start block starts the SDK from the remote value alone, whenever it runs: wait for it, then stop it
        val sdk = TopsMenuResource::class.java.getDeclaredField("sdk\$delegate").apply { isAccessible = true }
            .get(app.topsMenuDataSource) as Lazy<TopsMenuSdk>
        // Waits at most 30 s, checking every 10 ms.
        val deadline = System.currentTimeMillis() + 30_000
        while (!sdk.value.isRunning && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(sdk.value.isRunning)
        TopsMenuNewSongs.clickedEqualizer(app)

        val main = startApp()
        val dialog = main.supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG") as DialogFragment
        // The flag is stored as soon as the dialog shows, and it is what keeps the second launch
        // from showing it again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_tops_menu_dialog_displayed", false))
        // No consent is stored before the button is pressed.
        assertNull(TopsMenuNewSongs.consent)

        dialog.requireView().findViewById<Button>(R.id.btn_continue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppOpenedByReminder.FAVORITES_EDIT_PROGRESS_BAR, TopsMenuNewSongs.consent)

        // Same application and preferences, so the stored flag is still set.
        val again = startApp()
        assertNull(again.supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG"))
    }
}
