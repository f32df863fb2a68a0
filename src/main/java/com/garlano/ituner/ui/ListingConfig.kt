package com.garlano.ituner.ui

import android.content.Context
import kotlin.math.max

/**
 * The station grid measured for this screen: as many columns of about [ITEM_DP] as fit (two at
 * least), square items, and [SPACING_DP] between them.
 */
class ListingConfig(context: Context) {
    private val metrics = context.resources.displayMetrics
    private val spacing = (SPACING_DP * metrics.density).toInt()
    private val spanCount = max(2, (metrics.widthPixels / metrics.density / ITEM_DP).toInt())
    private val itemWidth = (metrics.widthPixels - spacing * (spanCount + 1)) / spanCount

    fun getSpanCount() = spanCount
    fun getItemWidth() = itemWidth
    fun getItemHeight() = itemWidth
    fun getItemSpacing() = spacing

    private companion object {
        const val ITEM_DP = 120
        const val SPACING_DP = 8
    }
}

/** The same grid for the filter lists. */
class GridConfig(private val listingConfig: ListingConfig) {
    fun spanCount() = listingConfig.getSpanCount()
    fun itemWidth() = listingConfig.getItemWidth()
    fun itemHeight() = listingConfig.getItemHeight()
    fun itemMargin() = listingConfig.getItemSpacing()
}
