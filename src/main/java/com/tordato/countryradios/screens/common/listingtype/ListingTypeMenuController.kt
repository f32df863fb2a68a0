/*
 * Turns two menu items into a list/grid toggle: a click on either reports the chosen type through
 * onListTypeChanged, and updateIcons swaps the selected and unselected icons. Clicks do not change
 * the icons themselves, so whoever handles the callback must call updateIcons with the new state.
 */
package com.tordato.countryradios.screens.common.listingtype

import android.view.MenuItem

import com.tordato.radios.ar.R

class ListingTypeMenuController(
        val useListAction: MenuItem,
        val useGridAction: MenuItem) {

    /**
     * Stays null until the owner assigns it; clicks before that are still consumed but report
     * nothing.
     */
    var onListTypeChanged: OnListTypeChanged? = null

    init {
        useListAction.setOnMenuItemClickListener {
            onListTypeChanged?.onTypeChanged(false)
            true
        }

        useGridAction.setOnMenuItemClickListener {
            onListTypeChanged?.onTypeChanged(true)
            true
        }
    }

    fun updateIcons(isGrid: Boolean) {
        if (isGrid) {
            useListAction.setIcon(R.drawable.icon_listing_type_list_unselected_alternative)
            useGridAction.setIcon(R.drawable.icon_listing_type_grid_selected_alternative)
        } else {
            useListAction.setIcon(R.drawable.icon_listing_type_list_selected_alternative)
            useGridAction.setIcon(R.drawable.icon_listing_type_grid_unselected_alternative)
        }
    }

    fun interface OnListTypeChanged {
        fun onTypeChanged(isGrid: Boolean)
    }
}
