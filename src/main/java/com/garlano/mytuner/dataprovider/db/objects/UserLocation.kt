package com.garlano.mytuner.dataprovider.db.objects

import java.io.Serializable

/** Where the user is: a country of the catalogue and a position. */
data class UserLocation(
    val countryId: Long,
    val countryCode: String,
    val latitude: Double,
    val longitude: Double
) : Serializable
