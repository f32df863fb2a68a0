/*
 * Picks Rock from the by-genre list and checks the toolbar title and its three stations. After
 * back, the title must show the sample's 14-station count.
 */
package com.tordato.countryradios.screens.world.bygenre

import androidx.appcompat.widget.Toolbar
import com.tordato.countryradios.screens.clickRow
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.rowTexts
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesByGenreFragmentTest {
    @Test
    fun pickingAGenreShowsItsStations() {
        val main = startAt(R.id.worldPlayablesFragment)
        main.findViewById<android.view.View>(R.id.cr_world_by_genre).performClick()
        idle()
        main.clickRow(R.id.recycler_view, R.id.cr_item_name, "Rock")
        assertEquals("Rock", main.findViewById<Toolbar>(R.id.toolbar).title)
        // Checked in the order the screen lists them, not sorted.
        assertEquals(listOf("Andes Rock", "Rock del Plata", "Cuyo FM"), main.rowTexts(R.id.recycler_view, R.id.cr_item_title))

        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("Radio stations by genre · 14 stations", main.findViewById<android.widget.TextView>(R.id.title).text.toString())
    }
}
