/*
 * Drives the app from the splash screen to the main screen, switches the bottom navigation to the
 * locals tab and checks the sample cities with their station counts. It then taps one city and
 * checks the city's stations screen. The main looper is idled after each step so navigation and
 * list loading finish before the next assertion reads views.
 */
package com.tordato.countryradios.screens.locals

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.countryradios.bindPlaybackService
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.splash.SplashActivity
import com.tordato.radios.ar.R
import locals.LocalsCityRadiosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalsProxyFragmentTest {
    /**
     * Reads every adapter item as its toString text, including items with no row laid out on
     * screen; an empty adapter gives an empty list.
     */
    private fun ListView.texts() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    @Test
    fun localsListsTheCountryCitiesThenACityStations() {
        bindPlaybackService()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main screen is built from the intent the splash screen started, so it opens with
        // whatever extras the splash put on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.localsProxyFragment
        shadowOf(Looper.getMainLooper()).idle()

        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is LocalsProxyFragment)
        // The cities list has no id of its own; it is taken as the first child of the container.
        val cities = main.findViewById<android.view.View>(R.id.cr_locals_cities).let { it as android.view.ViewGroup }
            .getChildAt(0) as ListView
        assertEquals(listOf("Buenos Aires (4)", "Córdoba (2)", "Mendoza (1)", "Rosario (1)"), cities.texts())

        // Position 1 is the second row, "Córdoba (2)", so the next screen must be titled Córdoba
        // and list two stations.
        cities.performItemClick(cities, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val stations = host.childFragmentManager.primaryNavigationFragment as LocalsCityRadiosFragment
        assertEquals(R.id.localsCityRadiosFragment, host.navController.currentDestination?.id)
        assertEquals("Córdoba", stations.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Radio Sierras", "Córdoba Deportes"), (stations.view as android.view.ViewGroup).getChildAt(1).let { it as ListView }.texts())
    }
}
