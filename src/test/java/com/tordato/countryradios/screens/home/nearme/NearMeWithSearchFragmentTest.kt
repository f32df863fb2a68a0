/*
 * Tests the Near me screen, opened from the bottom navigation through startAt.
 * answerLocationRequest checks that the screen asked for coarse location only, grants it in the
 * application's shadow when asked to and hands the result to the activity. The first test stubs a
 * network location in Madrid, then checks the stations before and after the grant and the header's
 * title and list button. The second denies the request and expects the default country's stations
 * to stay.
 */
package com.tordato.countryradios.screens.home.nearme

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.rowTexts
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearMeWithSearchFragmentTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application

    /** Answers the location permission request that opening Near me made. */
    private fun MainActivity.answerLocationRequest(granted: Boolean) {
        // The last permission request the activity made; the assertion below fails if it asked for
        // anything besides coarse location.
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        // Granting in the shadow makes later permission checks pass; a denial leaves the
        // permission ungranted.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        idle()
    }

    @Test
    fun listsNearestStationsAndHeaderControlsWork() {
        val madrid = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 40.42; longitude = -3.70; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            // The provider and its last location are set before the screen opens, so it can read
            // them once permission is given.
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            setLastKnownLocation(LocationManager.NETWORK_PROVIDER, madrid)
        }

        // with no permission, the default country's (Buenos Aires) stations; once given, the nearest
        val main = startAt(R.id.nearMeWithSearchFragment)
        // Only the first two rows are compared.
        assertEquals(listOf("Radio Pampa Noticias", "FM Obelisco"), main.rowTexts(R.id.cr_near_me_recycler, R.id.cr_item_title).take(2))
        main.answerLocationRequest(granted = true)
        assertEquals(listOf("Madrid Pop", "Onda Noticias"), main.rowTexts(R.id.cr_near_me_recycler, R.id.cr_item_title).take(2))

        val header = main.findViewById<MainActivityDynamicHeader>(R.id.cr_header)
        assertEquals(app.getString(R.string.cr_near_me), header.findViewById<TextView>(R.id.cr_header_title).text.toString())
        // the list button of the grid/list control: the choice is saved and the list follows it
        header.listingType.findViewById<android.view.View>(R.id.ib_listing_type_list).performClick()
        idle()
        // The default true is the opposite of the expected value, so false can only come from the
        // saved choice.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_key_best_list_is_grid), true))
        val adapter = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.cr_near_me_recycler).adapter as adapters.PlayablesAdapter
        // The adapter switched to list mode without the screen being reopened.
        assertFalse(adapter.isGridMode)
    }

    @Test
    fun refusingTheLocationKeepsTheDefaultCountryStations() {
        val main = startAt(R.id.nearMeWithSearchFragment)
        main.answerLocationRequest(granted = false)
        // The denial leaves the same first two rows as before the request.
        assertEquals(listOf("Radio Pampa Noticias", "FM Obelisco"), main.rowTexts(R.id.cr_near_me_recycler, R.id.cr_item_title).take(2))
    }
}
