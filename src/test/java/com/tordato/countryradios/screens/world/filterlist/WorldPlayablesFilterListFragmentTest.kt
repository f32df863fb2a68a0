/*
 * Opens the Tango genre's station list and checks the toolbar's favourite action. It stays hidden
 * until a station is chosen, then shows as a toolbar icon and stores the station among the
 * database favourites. The unfavourite action then removes it.
 */
package com.tordato.countryradios.screens.world.filterlist

import androidx.appcompat.widget.Toolbar
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.tordato.countryradios.screens.clickRow
import com.tordato.countryradios.screens.idle
import com.tordato.countryradios.screens.startAt
import com.tordato.radios.ar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesFilterListFragmentTest {
    @Test
    fun menuTogglesTheChosenStationAsFavourite() {
        val main = startAt(R.id.worldPlayablesFragment)
        main.findViewById<android.view.View>(R.id.cr_world_by_genre).performClick()
        idle()
        main.clickRow(R.id.recycler_view, R.id.cr_item_name, "Tango")
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        // No station is chosen yet, so there is nothing to mark.
        assertFalse(menu.findItem(R.id.action_favorite).isVisible)

        main.clickRow(R.id.recycler_view, R.id.cr_item_title, "Tango Porteño")
        assertTrue(menu.findItem(R.id.action_favorite).isVisible)
        // as an icon on the toolbar, not in the overflow menu
        assertTrue(main.findViewById<Toolbar>(R.id.toolbar).findViewById<android.view.View>(R.id.action_favorite)?.isShown == true)
        // Runs the menu item as a tap would; idling lets the save finish before the database is
        // read.
        menu.performIdentifierAction(R.id.action_favorite, 0)
        idle()
        val favorites = UserSelectedEntityQueries.getAllFavorites(DaoSessionFactory.get(main))
        // Favourites are read straight from the database, and each must be a Radio for the cast to
        // succeed.
        assertEquals(listOf("Tango Porteño"), favorites.map { (it.selectable as com.garlano.mytuner.dataprovider.db.objects.Radio).name })
        // Once saved, the menu offers unfavourite instead.
        assertTrue(menu.findItem(R.id.action_unfavorite).isVisible)

        menu.performIdentifierAction(R.id.action_unfavorite, 0)
        idle()
        assertTrue(UserSelectedEntityQueries.getAllFavorites(DaoSessionFactory.get(main)).isEmpty())
    }
}
