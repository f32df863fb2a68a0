/*
 * Provides a two-button toggle that switches a listing between grid and list layout. Construction
 * inflates the layout into this view, looks up both image buttons and throws if either is absent,
 * then starts in list mode. Both button clicks go through changeState, which keeps exactly one
 * button selected and notifies the listener only when asked to.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import com.garlano.android.inflater
import com.tordato.countryradios.databinding.CrIncludeListFormatAlternativeBinding
import com.tordato.radios.ar.R

class ListingTypeAlternativeView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs, 0, 0) {

    fun interface OnListTypeSelected {
        fun onTypeSelected(isGridType: Boolean)
    }

    var selectedListener: OnListTypeSelected? = null

    private val binding: CrIncludeListFormatAlternativeBinding
    private var useGrid: Boolean = false

    init {
        context.inflater.inflate(R.layout.cr_include_list_format_alternative, this)
        val grid = ViewBindings.findChildViewById<ImageButton>(this, R.id.ib_listing_type_grid)
        val list = ViewBindings.findChildViewById<ImageButton>(this, R.id.ib_listing_type_list)
        // Binding needs both buttons, so a missing one stops construction right away.
        if (grid == null || list == null) {
            // When both buttons are missing, the grid ID is the one reported.
            val missingId = if (grid == null) {
                R.id.ib_listing_type_grid
            } else {
                R.id.ib_listing_type_list
            }
            val missing = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missing")
        }

        binding = CrIncludeListFormatAlternativeBinding(this, grid, list)
        // useGrid is still false here, so the list button starts selected and no event is sent.
        changeState(useGrid, false)

        list.setOnClickListener {
            changeState(false, true)
        }
        grid.setOnClickListener {
            changeState(true, true)
        }
    }

    /**
     * Passing fireEvent as false lets callers restore a mode without a callback; when true, the
     * listener is told the mode even if it did not change.
     */
    fun changeState(useGrid: Boolean, fireEvent: Boolean) {
        this.useGrid = useGrid
        binding.ibListingTypeList.isSelected = !useGrid
        binding.ibListingTypeGrid.isSelected = useGrid

        if (fireEvent) {
            selectedListener?.onTypeSelected(useGrid)
        }
    }

    /**
     * Disabling a LinearLayout does not disable its children, so both buttons are set directly to
     * block their clicks.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.ibListingTypeList.isEnabled = enabled
        binding.ibListingTypeGrid.isEnabled = enabled
        super.setEnabled(enabled)
    }

    /**
     * Equivalent to assigning selectedListener; null removes the callback.
     */
    fun setOnListTypeSelected(selectedListener: OnListTypeSelected?) {
        this.selectedListener = selectedListener
    }
}
