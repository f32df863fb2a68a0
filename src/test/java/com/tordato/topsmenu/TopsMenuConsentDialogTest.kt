package com.tordato.topsmenu

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.garlano.mytunerlib.AppOpenedByReminder
import com.garlano.mytunerlib.TopsMenuNewSongs
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.radios.ar.R
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopsMenuConsentDialogTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Stands in for a Remote Config fetch: puts the values where activated remote values live. */
    private fun activateRemoteConfig(values: Map<String, String>) {
        val appId = FirebaseApp.getInstance().options.applicationId
        val storage = ConfigStorageClient.getInstance(app, "frc_${appId}_firebase_activate.json")
        val put = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(), storage)
            .put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
        while (!put.isComplete) Thread.sleep(10)
    }

    @Test
    fun theDialogShowsOnceAndItsButtonStartsTheSdk() {
        activateRemoteConfig(mapOf("SHOW_TOPS_MENU_DIALOG" to "true", "INIT_TOPS_MENU_SDK" to "true"))
        TopsMenuNewSongs.clickedEqualizer(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG") as DialogFragment
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_tops_menu_dialog_displayed", false))
        assertNull(TopsMenuNewSongs.consent)

        dialog.requireView().findViewById<Button>(R.id.btn_continue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppOpenedByReminder.FAVORITES_EDIT_PROGRESS_BAR, TopsMenuNewSongs.consent)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("TOPS_MENU_DIALOG"))
    }
}
