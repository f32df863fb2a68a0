package com.tordato.countryradios.remoteconfig

import android.app.Application
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics.AnalyticsManager

/** The UI settings that remote config decides (list spans and ad placement). */
class CountryRadiosUIRemoteConfig(
    private val application: Application,
    private val analyticsManager: AnalyticsManager
) {
    /** Grid columns: as many as the screen fits. */
    val totalSpan: Int get() = (application as MyApplication).listingConfig.getSpanCount()

    /** Columns an ad row takes: the whole width. */
    val adsSpanLookup: (Int) -> Int = { totalSpan -> totalSpan }

    /** Columns a station takes: one in a grid, the whole width in a list. */
    val contentSpanLookup: (Int, Boolean) -> Int = { totalSpan, isGrid -> if (isGrid) 1 else totalSpan }

    /** Stations between two ad rows. */
    val adapterAdInterval: Int = 6
}
