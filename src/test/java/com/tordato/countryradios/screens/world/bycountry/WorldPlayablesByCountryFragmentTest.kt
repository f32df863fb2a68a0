/*
 * Opens the by-country list from the world screen and checks the countries and the title's station
 * count. It then opens Chile's stations in the filter list screen. After back, the countries and
 * the title must show again in the recreated view.
 */
package com.tordato.countryradios.screens.world.bycountry

import android.widget.TextView
import com.tordato.countryradios.screens.clickRow
import com.tordato.countryradios.screens.currentDestination
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.rowTexts
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesByCountryFragmentTest {
    @Test
    fun pickingACountryShowsItsStations() {
        val main = startAt(R.id.worldPlayablesFragment)
        main.findViewById<android.view.View>(R.id.cr_world_by_country).performClick()
        idle()
        assertEquals(listOf("Argentina", "Chile", "España", "Uruguay"), main.rowTexts(R.id.recycler_view, R.id.cr_item_name))
        // The count is of all stations in the sample, 14, not of the four countries.
        assertEquals("Radio stations by country · 14 stations", main.findViewById<TextView>(R.id.title).text.toString())

        main.clickRow(R.id.recycler_view, R.id.cr_item_name, "Chile")
        assertEquals(R.id.worldPlayablesFilterListFragment, main.currentDestination())
        assertEquals(listOf("Andes Rock", "Santiago Deportes"), main.rowTexts(R.id.recycler_view, R.id.cr_item_title))

        // back on the countries, the recreated list shows them again, and the title its count
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // Only the number of rows is checked after back: all four countries again.
        assertEquals(4, main.rowTexts(R.id.recycler_view, R.id.cr_item_name).size)
        assertEquals("Radio stations by country · 14 stations", main.findViewById<TextView>(R.id.title).text.toString())
    }
}
