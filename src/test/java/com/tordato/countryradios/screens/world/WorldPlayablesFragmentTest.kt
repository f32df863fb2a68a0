/*
 * Opens the world tab and checks the order of the top stations. It then checks that the header's
 * list button turns station cells into full-width rows. The by-country and by-genre entries must
 * each navigate to their screen, with back in between.
 */
package com.tordato.countryradios.screens.world

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.screens.currentDestination
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.rowTexts
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesFragmentTest {
    @Test
    fun showsTopStationsAndOpensByCountryAndByGenre() {
        val main = startAt(R.id.worldPlayablesFragment)
        // the sample's first stations by rank: each country's number one, then the number twos
        assertEquals(listOf("Radio Pampa Noticias", "Montevideo Noticias"),
            main.rowTexts(R.id.cr_recycler_main, R.id.cr_item_title).take(2))

        // the header's list button turns the grid into full-width rows at once
        val list = main.findViewById<RecyclerView>(R.id.cr_recycler_main)
        // rowTexts lays the rows out first. This returns the width of the first child holding a
        // station title, skipping rows without one.
        fun firstStationRowWidth(): Int {
            main.rowTexts(R.id.cr_recycler_main, R.id.cr_item_title)
            return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.cr_item_title) != null }.width
        }
        // In grid mode a station cell is narrower than the list.
        assertNotEquals(list.width, firstStationRowWidth())
        main.findViewById<View>(R.id.ib_listing_type_list).performClick()
        assertEquals(list.width, firstStationRowWidth())

        main.findViewById<android.view.View>(R.id.cr_world_by_country).performClick()
        idle()
        assertEquals(R.id.worldPlayablesByCountryFragment, main.currentDestination())
        // Back returns to the world screen so the genre entry can be clicked.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        main.findViewById<android.view.View>(R.id.cr_world_by_genre).performClick()
        idle()
        assertEquals(R.id.worldPlayablesByGenreFragment, main.currentDestination())
    }
}
