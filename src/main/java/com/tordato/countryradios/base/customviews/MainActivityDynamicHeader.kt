/*
 * Inflates the header layout into this LinearLayout and exposes its settings button, search button
 * and listing-type view. The three views are found once in init, so they are ready as soon as the
 * header is built from XML.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import com.tordato.countryradios.R

/** The top screens' header: title, grid/list choice, search and settings buttons. */
class MainActivityDynamicHeader(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val btnSettings: ImageButton
    val btnSearch: ImageButton
    val listingType: ListingTypeAlternativeView

    init {
        // Inflating with this as root attaches the layout's children to the header itself, and the
        // lookups below must follow it.
        LayoutInflater.from(context).inflate(R.layout.cr_view_dynamic_header, this)
        btnSettings = findViewById(R.id.cr_header_settings)
        btnSearch = findViewById(R.id.cr_header_search)
        listingType = findViewById(R.id.cr_header_listing_type)
    }

    /**
     * Wraps the Kotlin lambda so callers need no View parameter.
     */
    fun setOnSearchClickListener(listener: () -> Unit) = btnSearch.setOnClickListener { listener() }
}
