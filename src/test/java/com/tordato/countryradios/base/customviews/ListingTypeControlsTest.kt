/*
 * Checks the two grid/list choosers. The alternative view starts with its list button selected,
 * keeps exactly one selected on a click and reports a click through selectedListener, while
 * changeState(false, false) reports nothing. ListingTypeMenuController turns actions on two menu
 * items into calls to onListTypeChanged: true for the grid item, false for the list item.
 */
package com.tordato.countryradios.base.customviews

import android.view.View
import android.widget.PopupMenu
import com.tordato.countryradios.screens.common.listingtype.ListingTypeMenuController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListingTypeControlsTest {
    private val context = org.robolectric.RuntimeEnvironment.getApplication()

    @Test
    fun alternativeViewKeepsOneButtonSelected() {
        // An empty attribute set builds the view with its defaults.
        val view = ListingTypeAlternativeView(context, Robolectric.buildAttributeSet().build())
        val events = mutableListOf<Boolean>()
        view.selectedListener = object : ListingTypeAlternativeView.OnListTypeSelected {
            override fun onTypeSelected(isGridType: Boolean) { events += isGridType }
        }
        val grid = view.findViewById<View>(com.tordato.radios.ar.R.id.ib_listing_type_grid)
        val list = view.findViewById<View>(com.tordato.radios.ar.R.id.ib_listing_type_list)
        assertTrue(list.isSelected && !grid.isSelected)
        grid.performClick()
        assertTrue(grid.isSelected && !list.isSelected)
        // Changes the buttons from code; the assertion below shows it adds no event.
        view.changeState(false, false)
        assertEquals(listOf(true), events)
        view.isEnabled = false
        // Disabling the view disables both buttons.
        assertFalse(grid.isEnabled || list.isEnabled)
    }

    @Test
    fun menuControllerRoutesBothItems() {
        val menu = PopupMenu(context, View(context)).menu
        // Ids 1 (list) and 2 (grid) are the ones performIdentifierAction triggers below.
        val listItem = menu.add(0, 1, 0, "list")
        val gridItem = menu.add(0, 2, 0, "grid")
        val events = mutableListOf<Boolean>()
        ListingTypeMenuController(listItem, gridItem).onListTypeChanged =
            ListingTypeMenuController.OnListTypeChanged { events += it }
        // performIdentifierAction returns true only if the item's action was handled.
        assertTrue(menu.performIdentifierAction(2, 0))
        assertTrue(menu.performIdentifierAction(1, 0))
        assertEquals(listOf(true, false), events)
    }
}
