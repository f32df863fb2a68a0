package com.tordato.countryradios.screens.home.nearme

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.preference.PreferenceManager
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.idle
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
    @Test
    fun listsNearestStationsAndHeaderControlsWork() {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val madrid = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 40.42; longitude = -3.70; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, madrid)

        val main = startAt(R.id.nearMeWithSearchFragment)
        assertEquals(listOf("Madrid Pop", "Onda Noticias"), main.rowTexts(R.id.cr_near_me_recycler, R.id.cr_item_title).take(2))

        val header = main.findViewById<MainActivityDynamicHeader>(R.id.cr_header)
        // the list button of the grid/list control: the choice is saved and the list follows it
        header.listingType.findViewById<android.view.View>(R.id.ib_listing_type_list).performClick()
        idle()
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_key_best_list_is_grid), true))
        val adapter = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.cr_near_me_recycler).adapter as adapters.PlayablesAdapter
        assertFalse(adapter.isGridMode)
    }
}
