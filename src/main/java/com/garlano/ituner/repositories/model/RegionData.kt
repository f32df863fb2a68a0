package com.garlano.ituner.repositories.model

/** A region of the user's country (a city of the catalogue) with its number of stations. */
data class RegionData(val id: Long, val name: String, val stationsCount: Int)
