/*
 * Holds the region id and optional name for the region detail screen.
 */
package com.tordato.countryradios.screens.regions.detail

data class RegionDetailFragmentArgs(
    val argRegionId: Long,
    val argRegionName: String?,
)
