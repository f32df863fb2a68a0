package com.tordato.countryradios

object CountryRadiosBillingSkus {
    /** The in-app products that unlock the app. */
    val APP_UNLOCK_SKUS = listOf("com.tordato.radios.ar.unlock")
}
